/*
 * Reacts to a one-star tap in a RatingDialogFragment by toasting a thank-you message through the
 * stored view's context and logging rate_at_one. It then saves Rate_us as true, closes the dialog
 * without state-loss checks and calls onRated on the fragment's callback when present.
 */
package app.rating;

import android.view.View;
import android.widget.Toast;

import com.phone.manager.clean.security.R;

import kotlin.jvm.internal.Intrinsics;

import app.applist.AnalyticsLogger;
import app.applist.PreferenceStore;

public final class RateOneClickListener implements View.OnClickListener {
    public final View view;
    public final RatingDialogFragment fragment;

    public RateOneClickListener(View view, RatingDialogFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int index = RatingDialogFragment.index;
        Intrinsics.checkNotNullParameter(this.view, "$view");
        RatingDialogFragment ratingDialogFragment = this.fragment;
        Intrinsics.checkNotNullParameter(ratingDialogFragment, "this$0");
        Toast.makeText(this.view.getContext(), ratingDialogFragment.getString(R.string.thanks_for_your_rating), 0).show();
        AnalyticsLogger.logEvent("rate_at_one", "rate_at_one", "rate_at_one");
        PreferenceStore.INSTANCE.getClass();
        PreferenceStore.putBoolean("Rate_us", true);
        // dismissAllowingStateLoss lets the dialog close even once the fragment's instance state
        // has been saved; the callback then fires after dismissal.
        ratingDialogFragment.dismissAllowingStateLoss();
        RatingDialogFragment.Callback callback = ratingDialogFragment.callback;
        if (callback != null) {
            callback.onRated();
        }
    }
}

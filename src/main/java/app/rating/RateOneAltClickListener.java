/*
 * Handles the one-star button of a RatingDialogFragment. It shows the thank-you toast using the
 * captured view's context, logs a rate_at_one event, stores the Rate_us flag, dismisses the dialog
 * and, if a callback is set, notifies it via onRated.
 */
package app.rating;

import android.view.View;
import android.widget.Toast;

import com.phone.manager.clean.security.R;

import kotlin.jvm.internal.Intrinsics;

import app.applist.AnalyticsLogger;
import app.applist.PreferenceStore;

public final class RateOneAltClickListener implements View.OnClickListener {
    public final View view;
    public final RatingDialogFragment fragment;

    public RateOneAltClickListener(View view, RatingDialogFragment fragment) {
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
        // Same stored flag as the five-star path, so either rating leaves identical saved state;
        // only the analytics event differs.
        PreferenceStore.putBoolean("Rate_us", true);
        ratingDialogFragment.dismissAllowingStateLoss();
        RatingDialogFragment.Callback callback = ratingDialogFragment.callback;
        if (callback != null) {
            callback.onRated();
        }
    }
}

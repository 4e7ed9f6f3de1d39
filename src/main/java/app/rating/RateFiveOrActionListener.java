/*
 * One click listener serves two unrelated actions, chosen by the action code given at
 * construction. Code 0 handles the five-star button of a RatingDialogFragment, with first as the
 * clicked view and second as the fragment. Any other code forwards an AppInfo to a
 * RunningAppAdapter's listener, with first as the adapter and second as the app. The objects are
 * cast only in onClick, so a mismatched pair fails there with ClassCastException.
 */
package app.rating;

import android.view.View;
import android.widget.Toast;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.model.AppInfo;

import app.ui2.RunningAppAdapter;

import kotlin.jvm.internal.Intrinsics;

import app.applist.AnalyticsLogger;
import app.applist.PreferenceStore;

public final class RateFiveOrActionListener implements View.OnClickListener {
    public final int action;
    public final Object first;
    public final Object second;

    public RateFiveOrActionListener(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object second = this.second;
        Object first = this.first;
        switch (action) {
            case 0:
                View clickedView = (View) first;
                RatingDialogFragment ratingDialogFragment = (RatingDialogFragment) second;
                int index = RatingDialogFragment.index;
                Intrinsics.checkNotNullParameter(clickedView, "$view");
                Intrinsics.checkNotNullParameter(ratingDialogFragment, "this$0");
                Toast.makeText(clickedView.getContext(), ratingDialogFragment.getString(R.string.thanks_for_your_rating), 0).show();
                AnalyticsLogger.logEvent("rate_at_five", "rate_at_five", "rate_at_five");
                PreferenceStore.INSTANCE.getClass();
                // Persists the same Rate_us flag that the one-star listeners set, so a five-star
                // tap and a one-star tap leave the same stored state.
                PreferenceStore.putBoolean("Rate_us", true);
                // dismissAllowingStateLoss does not throw if the fragment's state was already
                // saved.
                ratingDialogFragment.dismissAllowingStateLoss();
                RatingDialogFragment.Callback callback = ratingDialogFragment.callback;
                if (callback != null) {
                    callback.onRated();
                    return;
                }
                return;
            default:
                RunningAppAdapter runningAppAdapter = (RunningAppAdapter) first;
                AppInfo appInfo = (AppInfo) second;
                Intrinsics.checkNotNullParameter(runningAppAdapter, "this$0");
                Intrinsics.checkNotNullParameter(appInfo, "$appInfo");
                runningAppAdapter.listener.onAppSelected(appInfo);
                return;
        }
    }
}

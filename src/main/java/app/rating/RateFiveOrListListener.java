/*
 * Click listener with two unrelated behaviours picked by the action code. Code 0 handles the
 * five-star button of a RatingDialogFragment: thank-you toast, analytics event, stored Rate_us
 * flag, dismissal and optional callback. Any other code handles a tap on a
 * HomeAdapter.StorageHolder. It looks up the ItemInfo at the holder's current layout position in
 * the adapter's list and passes its path to the adapter's listener.
 */
package app.rating;

import android.view.View;
import android.widget.Toast;

import com.phone.manager.clean.security.R;

import app.home.ui.HomeAdapter;
import app.storage.ItemInfo;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.applist.AnalyticsLogger;
import app.applist.PreferenceStore;

public final class RateFiveOrListListener implements View.OnClickListener {
    public final int action;
    public final Object first;
    public final Object second;

    public RateFiveOrListListener(int action, Object first, Object second) {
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
                PreferenceStore.putBoolean("Rate_us", true);
                // dismissAllowingStateLoss avoids an exception when the fragment's state has
                // already been saved.
                ratingDialogFragment.dismissAllowingStateLoss();
                RatingDialogFragment.Callback callback = ratingDialogFragment.callback;
                // The callback is optional; with none set, the dialog just closes.
                if (callback != null) {
                    callback.onRated();
                    return;
                }
                return;
            default:
                HomeAdapter homeAdapter = (HomeAdapter) first;
                HomeAdapter.StorageHolder storageHolder = (HomeAdapter.StorageHolder) second;
                Intrinsics.checkNotNullParameter(homeAdapter, "this$0");
                Intrinsics.checkNotNullParameter(storageHolder, "this$1");
                // Without a listener or a list there is nowhere to send the click, so it is
                // dropped silently.
                if (homeAdapter.listener != null) {
                    ArrayList<ItemInfo> infos = homeAdapter.infos;
                    if (infos != null) {
                        try {
                            // getLayoutPosition reflects the current layout and can be -1 when the
                            // holder is not laid out. A position of -1 or past the list end throws
                            // IndexOutOfBoundsException, which the catch below turns into a
                            // printed stack trace with no forwarded click.
                            Object item = infos.get(storageHolder.getLayoutPosition());
                            Intrinsics.checkNotNullExpressionValue(item, "infos!![layoutPosition]");
                            HomeAdapter.OnItemActionListener onItemActionListener = homeAdapter.listener;
                            Intrinsics.checkNotNull(onItemActionListener);
                            onItemActionListener.onInfoClick(((ItemInfo) item).path);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}

/*
 * Click listener with three unrelated behaviours picked by the action code. Code 0 handles the
 * five-star button of a RatingDialogFragment, and code 1 passes a FunctionModel to a
 * SuggestionAdapter's listener. Any other code handles a tap on a HomeAdapter.StorageHolder by
 * sending the alternatePath of the ItemInfo at the holder's layout position to the adapter's
 * listener. first and second are untyped and cast in onClick, so each action code must be
 * constructed with its matching pair.
 */
package app.rating;

import android.view.View;
import android.widget.Toast;

import com.phone.manager.clean.security.R;

import app.home.ui.HomeAdapter;
import app.model.FunctionModel;
import app.storage.ItemInfo;
import app.ui2.SuggestionAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.applist.AnalyticsLogger;
import app.applist.PreferenceStore;

public final class RateMultiActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, or anything else for the storage-item case.
     */
    public final int action;
    public final Object first;
    public final Object second;

    public RateMultiActionListener(int action, Object first, Object second) {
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
                // Same Rate_us flag as the other rating listeners set.
                PreferenceStore.putBoolean("Rate_us", true);
                // dismissAllowingStateLoss closes the dialog even after its state has been saved,
                // where a plain dismiss would throw.
                ratingDialogFragment.dismissAllowingStateLoss();
                // The callback runs after dismissal and only when one was set.
                RatingDialogFragment.Callback callback = ratingDialogFragment.callback;
                if (callback != null) {
                    callback.onRated();
                    return;
                }
                return;
            case 1:
                SuggestionAdapter suggestionAdapter = (SuggestionAdapter) first;
                FunctionModel functionModel = (FunctionModel) second;
                Intrinsics.checkNotNullParameter(suggestionAdapter, "this$0");
                Intrinsics.checkNotNullParameter(functionModel, "$functionModel");
                suggestionAdapter.listener.onSuggestionClick(functionModel);
                return;
            default:
                HomeAdapter homeAdapter = (HomeAdapter) first;
                HomeAdapter.StorageHolder storageHolder = (HomeAdapter.StorageHolder) second;
                Intrinsics.checkNotNullParameter(homeAdapter, "this$0");
                Intrinsics.checkNotNullParameter(storageHolder, "this$1");
                // A missing listener or list drops the click silently.
                if (homeAdapter.listener != null) {
                    ArrayList<ItemInfo> infos = homeAdapter.infos;
                    if (infos != null) {
                        try {
                            // A layout position of -1 (holder not laid out) or beyond the list
                            // size throws IndexOutOfBoundsException, which is caught below and
                            // only printed.
                            Object item = infos.get(storageHolder.getLayoutPosition());
                            Intrinsics.checkNotNullExpressionValue(item, "infos!![layoutPosition]");
                            ItemInfo itemInfo = (ItemInfo) item;
                            // Items without an alternate path ignore the click; unlike
                            // RateFiveOrListListener, the primary path is never used here.
                            if (itemInfo.alternatePath != null) {
                                HomeAdapter.OnItemActionListener onItemActionListener = homeAdapter.listener;
                                Intrinsics.checkNotNull(onItemActionListener);
                                onItemActionListener.onInfoClick(itemInfo.alternatePath);
                                return;
                            }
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

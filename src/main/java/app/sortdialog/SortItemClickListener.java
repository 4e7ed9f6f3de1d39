/*
 * Handles a tap on a sort option: it makes that option the only selected one, reports the option's
 * own index to the sheet's listener and closes the sheet.
 */
package app.sortdialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.parcel.ParcelData;

import java.util.List;

public final class SortItemClickListener implements OnItemClickListener {
    public final SortBottomSheet dialog;

    public SortItemClickListener(SortBottomSheet sortBottomSheet) {
        this.dialog = sortBottomSheet;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        SortBottomSheet sortBottomSheet = this.dialog;
        List<ParcelData> list = sortBottomSheet.items;
        // Null items or a position past the end are ignored.
        if (list != null && position < list.size()) {
            ParcelData parcelData = sortBottomSheet.items.get(position);
            // Tapping the option that is already selected does nothing: no callback fires and the
            // sheet stays open.
            if (!parcelData.selected) {
                parcelData.selected = true;
                // Only one entry stays selected
                for (int index = 0; index < sortBottomSheet.items.size(); index++) {
                    if (index != position && sortBottomSheet.items.get(index).selected) {
                        sortBottomSheet.items.get(index).selected = false;
                    }
                }
                SortBottomSheet.SortListener sortListener = sortBottomSheet.listener;
                if (sortListener != null) {
                    // Reports the entry's index field, not its list position; for example, tapping
                    // row 2 of [A, B, C] sends C.index.
                    sortListener.onItemSelected(parcelData.index);
                }
                sortBottomSheet.dismiss();
            }
        }
    }
}

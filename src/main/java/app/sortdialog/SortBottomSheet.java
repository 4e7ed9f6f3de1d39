/*
 * Shows a selectable list of sort options in a bottom sheet and reports the outcome to a
 * SortListener. Callers set items, title and listener before the dialog is built. setupDialog
 * inflates the layout, applies the title and attaches an adapter whose item clicks go to
 * SortItemClickListener. That listener marks the choice and dismisses the sheet, and onDestroy
 * then tells the listener the sheet is gone.
 */
package app.sortdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.phone.manager.clean.security.R;

import java.util.List;

import app.adapter.BigFileTypeAdapter;
import app.bigfile.scan.ItemDividerDecoration;
import app.parcel.ParcelData;

public class SortBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Saved in onAttach and used for the list's layout manager, divider and adapter, so
     * setupDialog relies on attachment having happened first.
     */
    public Context context;
    /**
     * Options shared with the adapter and the click listener; their selection flags are changed in
     * place.
     */
    public List<ParcelData> items;
    public SortListener listener;
    public RecyclerView recyclerView;
    public String title;
    public TextView titleView;

    public interface SortListener {
        void onDismiss();

        void onItemSelected(int i);
    }

    @Override
    public final void onAttach(Context context2) {
        super.onAttach(context2);
        this.context = context2;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 is the normal dialog style, themed here with the bottom-sheet theme.
        setStyle(0, R.style.SelectBottomSheetDialogTheme);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }

    @Override
    public final void setupDialog(Dialog dialog, int i) {
        super.setupDialog(dialog, i);
        dialog.setCanceledOnTouchOutside(true);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_large_file_sort, null);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_big_file_select_type);
        this.titleView = (TextView) inflate.findViewById(R.id.tv_select_type);
        // A null or empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
        }
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.addItemDecoration(new ItemDividerDecoration(this.context));
        BigFileTypeAdapter bigFileTypeAdapter = new BigFileTypeAdapter(this.context, this.items);
        bigFileTypeAdapter.setClickListener(new SortItemClickListener(this));
        this.recyclerView.setAdapter(bigFileTypeAdapter);
        dialog.setContentView(inflate);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, whether after a selection or after a tap outside, so
        // onDismiss does not mean nothing was chosen.
        SortListener sortListener = this.listener;
        if (sortListener != null) {
            sortListener.onDismiss();
        }
    }
}

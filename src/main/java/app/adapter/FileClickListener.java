/*
 * Click listener for one row of either the big-file list (type 0) or the white-list app list (any
 * other type). A click flips the item's flag, asks the adapter to redraw that row, then passes the
 * item to the adapter's listener. The item and adapter are cast without checks, so they must match
 * the type given.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elletor.quickforce.model.AppInfo;

import app.parcel.BigFile;
import app.ui2.WhiteListAdapter;

public final class FileClickListener implements View.OnClickListener {
    // 0: big file item, anything else: white-list app item
    public final int type;
    public final Object item;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public FileClickListener(Object item, RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.item = item;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                BigFile bigFile = (BigFile) this.item;
                BigFileAdapter bigFileAdapter = (BigFileAdapter) this.adapter;
                int filePosition = this.position;
                // XOR with true flips the flag, so true becomes false and false becomes true.
                bigFile.selected ^= true;
                bigFileAdapter.notifyItemChanged(filePosition);
                bigFileAdapter.selectListener.onSelectionChanged(bigFile);
                return;
            default:
                AppInfo appInfo = (AppInfo) this.item;
                WhiteListAdapter whiteListAdapter = (WhiteListAdapter) this.adapter;
                int appPosition = this.position;
                // Same flip as the big-file case, done through the getter and setter.
                appInfo.setWhiteList(!appInfo.isWhiteList());
                whiteListAdapter.notifyItemChanged(appPosition);
                whiteListAdapter.getListener().onAppClick(appInfo);
                return;
        }
    }
}

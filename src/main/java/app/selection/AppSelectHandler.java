/*
 * Click listener for one app row that flips the app's list-select flag, redraws that row and then
 * reports the app to the adapter's selectListener.
 */
package app.selection;

import android.view.View;

import com.elletor.quickforce.model.AppInfo;

public final class AppSelectHandler implements View.OnClickListener {
    public final AppInfo appInfo;
    public final AppListAdapter adapter;
    public final int position;

    public AppSelectHandler(AppInfo appInfo, AppListAdapter adapter, int position) {
        this.appInfo = appInfo;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AppInfo appInfo = this.appInfo;
        AppListAdapter adapter = this.adapter;
        boolean selected = !appInfo.isListAppSelect();
        // The flag is set before the redraw so the row and the listener both see the new value.
        appInfo.setListAppSelect(selected);
        adapter.notifyItemChanged(position);
        adapter.selectListener.onAppSelectChanged(appInfo);
    }
}

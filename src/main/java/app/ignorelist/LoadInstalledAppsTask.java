/*
 * Builds the app list for IgnoreListFragment off the main thread and binds it to the fragment's
 * RecyclerView. doInBackground queries launcher activities, sorts them by label and appends them
 * to owner.apps. onPostExecute hides the progress bar, copies owner.apps into owner.filteredApps
 * and creates the adapter, with the fragment as its listener. The task needs setupViews to have
 * found both views first.
 */
package app.ignorelist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.AppInfoItem;
import ui.notify.IgnoreAdapter;

/**
 * Async task to load installed apps
 */
public final class LoadInstalledAppsTask extends AsyncTask<Void, Void, Void> {

    public final IgnoreListFragment owner;
    public final Context context;

    public LoadInstalledAppsTask(IgnoreListFragment owner, Context context) {
        super();
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final Void doInBackground(Void... params) {
        // With no context nothing is loaded, but onPostExecute still runs and binds an empty list.
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);

            // Each launcher activity is a separate result, so a package with two launcher
            // activities appears twice.
            List<ResolveInfo> installedApps = packageManager.queryIntentActivities(i, 0);
            // Sorting here keeps the list, and any filtered subset, in label order.
            Collections.sort(installedApps, new ResolveInfo.DisplayNameComparator(packageManager));

            for (ResolveInfo info : installedApps) {
                AppInfoItem appItem = new AppInfoItem();
                String appName = info.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                String packageName = info.activityInfo.packageName;
                Drawable appIcon = info.loadIcon(packageManager);

                // The app's own package is left out; its label and icon have already been loaded
                // above.
                if (!packageName.equals(context.getPackageName())) {
                    appItem.name = appName;
                    appItem.packageName = packageName;
                    appItem.checked = true;
                    appItem.icon = appIcon;

                    owner.apps.add(appItem);
                }
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        owner.progressBar.setVisibility(View.GONE);
        ArrayList<AppInfoItem> appList = owner.filteredApps;
        // Clearing first replaces anything the search listener put in the list before loading
        // finished.
        appList.clear();
        appList.addAll(owner.apps);
        owner.adapter = new IgnoreAdapter(owner.context, appList);
        owner.adapter.listener = owner;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        owner.recyclerView.setLayoutManager(linearLayoutManager);
        owner.recyclerView.setAdapter(owner.adapter);
    }
}

/*
 * Shows the device's launcher apps in a searchable list. setupViews wires the toolbar menu to the
 * search view, shows a progress bar and starts LoadInstalledAppsTask. That task fills apps, then
 * copies it into filteredApps and builds the adapter. SearchQueryListener later refills
 * filteredApps from apps through filterApps and refreshes the adapter, so apps always keeps the
 * full list.
 */
package app.ignorelist;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.phone.manager.clean.security.R;
import com.soldetec.libads.AdManager;

import java.util.ArrayList;

import app.activity.base.NavigationClickListener;
import model.AppInfoItem;
import ui.notify.IgnoreAdapter;

/**
 * Fragment chính hiển thị danh sách ứng dụng được bỏ qua thông báo
 */
public class IgnoreListFragment extends BaseListFragment implements IgnoreAdapter.IgnoreListener {
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public IgnoreAdapter adapter;
    public MaterialSearchView searchView;
    public boolean flag = false;

    /**
     * Full list sorted by name; only LoadInstalledAppsTask adds to it, from its background thread.
     */
    public final ArrayList<AppInfoItem> apps = new ArrayList<>();
    /**
     * Backing list of the adapter, so it is cleared and refilled in place rather than replaced.
     */
    public final ArrayList<AppInfoItem> filteredApps = new ArrayList<>();

    public IgnoreListFragment() {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_ignore_list_notify;
    }

    @Override
    public final void setupViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recycler_ignore);
        progressBar = view.findViewById(R.id.progess_bar_load);
        searchView = view.findViewById(R.id.search_view);

        // The menu must be inflated before its search item can be found and handed to the search
        // view.
        toolbar.inflateMenu(R.menu.menu_ignore);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        searchView.setMenuItem(item);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnSearchViewListener(new SearchCloseListener());

        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 6));

        // Stays visible until the task's onPostExecute hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Tải dữ liệu bất đồng bộ
        new LoadInstalledAppsTask(this, context).execute();

        if(getActivity() != null) {
            AdManager.getInstance().showInLayout(getActivity(), "banner_list_notify", view.findViewById(R.id.container_ads));
        }
    }

    public static ArrayList<AppInfoItem> filterApps(IgnoreListFragment owner, ArrayList<AppInfoItem> apps, String name) {
        // Case-insensitive substring match using the default locale. An empty query matches every
        // app that has a name, and apps with a null name never match. For example, "maps" keeps an
        // app named "City Maps". The result is a new list in input order.
        String lowerName = name.toLowerCase();
        ArrayList<AppInfoItem> filteredApps = new ArrayList<>();

        for (AppInfoItem app : apps) {
            if (app.name != null && app.name.toLowerCase().contains(lowerName)) {
                filteredApps.add(app);
            }
        }

        return filteredApps;
    }
}

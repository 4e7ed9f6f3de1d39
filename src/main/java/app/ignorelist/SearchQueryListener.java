package app.ignorelist;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * Search query listener
 */
public final class SearchQueryListener implements MaterialSearchView.OnQueryTextListener {

    public final IgnoreListFragment owner;

    public SearchQueryListener(IgnoreListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Shows the apps whose names contain the text; the full list stays in owner.apps.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        owner.filteredApps.clear();
        owner.filteredApps.addAll(IgnoreListFragment.filterApps(owner, owner.apps, newText));
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
        return true;
    }
}

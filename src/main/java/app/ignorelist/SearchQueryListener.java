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

    /**
     * Both callbacks return false and change neither owner nor its lists.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}

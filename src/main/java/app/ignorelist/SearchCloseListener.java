package app.ignorelist;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * Listener for the search view being shown or closed
 */
public final class SearchCloseListener implements MaterialSearchView.SearchViewListener {

    public SearchCloseListener() {
    }

    /**
     * Both callbacks are empty, so showing or closing the search view has no effect here.
     */
    @Override
    public void onSearchViewShown() {
    }

    @Override
    public void onSearchViewClosed() {
    }
}

/*
 * Inflates the loading row as a grid cell when the browser fragment's settings have a span count
 * of 2, and as a list row otherwise.
 */
package app.home.ui

import android.view.ViewGroup
import app.activity.BaseActivity
import app.ui.BrowserFragment
import com.phone.manager.clean.security.R

/**
 * View holder for the loading item, laid out as a grid or list item.
 */
class LoadingHolder(
    holder: ViewHolderFactory.Holder,
    activity: BaseActivity,
    parent: ViewGroup?
) : ItemHolder(activity, parent, loadingLayout(holder)) {

    companion object {
        /**
         * The holder must be a BrowserFragment.BrowserHolder, or the cast throws before the row is
         * inflated.
         */
        private fun loadingLayout(holder: ViewHolderFactory.Holder): Int {
            val browserHolder = holder as BrowserFragment.BrowserHolder
            val fragment = browserHolder.fragment
            return if (BrowserFragment.settings(fragment).spanCount == 2) {
                R.layout.item_loading_grid
            } else {
                R.layout.item_loading_list_qf
            }
        }
    }
}

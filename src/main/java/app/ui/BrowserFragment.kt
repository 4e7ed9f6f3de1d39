package app.ui

import app.home.ui.ViewHolderFactory

/** The list of one folder's entries; its rows are made for a BrowserHolder. */
open class BrowserFragment : BaseFragment() {
    /** Columns of the list: 2 lays the entries out as a grid, 1 as a list. */
    var spanCount = 1

    /** The rows' owner: the fragment whose settings pick their layouts. */
    class BrowserHolder(val fragment: BrowserFragment) : ViewHolderFactory.Holder

    class Settings(val spanCount: Int)

    companion object {
        fun settings(fragment: BrowserFragment) = Settings(fragment.spanCount)
    }
}

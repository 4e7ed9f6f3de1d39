package app.ui.checkable

import ko.ListItem

/** A list whose items can be checked. */
interface CheckableItems {
    /** Told when an item's check view changes. */
    interface OnItemCheckedListener {
        fun onItemChecked(item: ListItem, checked: Boolean)
    }
}

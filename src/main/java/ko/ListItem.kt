package ko

/** An item of a checkable list (app.ui.checkable); the list tags each check view with its item. */
interface ListItem

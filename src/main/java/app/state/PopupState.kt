package app.state

/** What the home screen's file menu acts on. */
class PopupState {
    /** The selected entry; type 2 and 3 are entries where nothing can be created. */
    class Item(@JvmField val type: Int?)

    /** The display state of the root a file screen shows; mode is how its entries are laid out. */
    class RootState {
        @JvmField
        var mode = 0
    }
}

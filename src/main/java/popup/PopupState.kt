package popup

/** An activity that can open an entry chosen in a PopupFragment. */
interface PopupState {
    fun openItem(item: Any?)
}

package app.ui

import androidx.fragment.app.Fragment

/** A fragment that shows one entry; its host activity opens the entry (popup.PopupState). */
open class PopupFragment : Fragment() {
    @JvmField
    var item: Any? = null
}

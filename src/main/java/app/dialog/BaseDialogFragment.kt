package app.dialog

import androidx.appcompat.app.AppCompatDialogFragment

/** Base of the app's dialog fragments. */
open class BaseDialogFragment : AppCompatDialogFragment()

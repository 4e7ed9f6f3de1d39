package app.animation2

import android.view.View

/**
 * Click listener shared by several screens; kind picks the target's action.
 */
class DialogClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
        }
    }
}

package app.main

import android.view.View

/** Set on the storage and memory cards of the dashboard: takes their taps, which do nothing more. */
class StubClickListener : View.OnClickListener {
    override fun onClick(view: View) {
    }
}

/*
 * Shows a storage percentage on a MainFragment. The captured string is formatted into the
 * storage_percentage label, then parsed as a float and passed to the percent_view_rom
 * MainPercentView. The fields are set once in init and only read by run.
 */
package com.applovin.exoplayer2.b

import android.view.View
import android.widget.TextView

import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.view.MainPercentView

import app.main.MainFragment

/** Runs one of several small tasks, chosen by [kind], on the captured values [target] and [value]. */
class j0_2(kind: Int, target: Any, value: Any) : Runnable {
    val kind: Int
    val target: Any
    val value: Any
    override fun run() {
        val mainFragment = target as MainFragment
        val string = value as String
        // requireView throws when the fragment has no view, for example after it is destroyed.
        // That exception, and any other one here, is printed and swallowed, so the runnable can be
        // posted without a guard.
        try {
            val textView =
                mainFragment.requireView().findViewById<View>(R.id.storage_percentage) as TextView
            textView.setText(mainFragment.getString(R.string.Home_RunningSpacePercent, string))
            // For a non-numeric string the label already shows the text, but the early return
            // leaves the percent view unchanged. A string such as "42.5" gives 42.5f.
            val parseFloat: Float = try {
                string.toFloat()
            } catch (exception: java.lang.Exception) {
                exception.printStackTrace()
                return
            }
            val percentView: MainPercentView =
                mainFragment.requireView().findViewById(R.id.percent_view_rom)
            percentView.setPercent(parseFloat)
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    init {
        this.kind = kind
        this.target = target
        this.value = value
    }
}

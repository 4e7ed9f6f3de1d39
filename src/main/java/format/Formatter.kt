package format

import com.elletor.quickforce.appmodule.QuickForceApplication
import com.phone.manager.clean.security.R

/**
 * The text after the count of selected items, such as "files selected".
 */
object Formatter {
    fun format(unit: String): String = QuickForceApplication.instance.getString(R.string.selected_format, unit)
}

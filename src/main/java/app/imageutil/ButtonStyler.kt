package app.imageutil

import android.widget.Button
import androidx.core.content.ContextCompat
import com.phone.manager.clean.security.R

/** Gives a dialog button the app's accent colour; a missing button is skipped. */
object ButtonStyler {
    fun style(button: Button?) {
        button?.setTextColor(ContextCompat.getColor(button.context, R.color.colorAccent))
    }
}

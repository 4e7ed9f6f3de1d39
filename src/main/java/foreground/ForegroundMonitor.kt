package foreground

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Tells its listeners when the screen turns on (onForeground) or off (onBackground).
 */
class ForegroundMonitor(context: Context) {
    companion object {
        var instance: ForegroundMonitor? = null
    }

    interface Listener {
        fun onForeground()

        fun onBackground()
    }

    val listeners: MutableList<Listener> = ArrayList()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val on = intent.action == Intent.ACTION_SCREEN_ON
            synchronized(this@ForegroundMonitor) { ArrayList(listeners) }.forEach {
                if (on) it.onForeground() else it.onBackground()
            }
        }
    }

    init {
        val filter = IntentFilter(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        context.applicationContext.registerReceiver(receiver, filter)
    }
}

package app.storage

import android.os.Bundle
import app.applist.AnalyticsLogger
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.google.firebase.analytics.FirebaseAnalytics

/** The file screens' analytics: events are logged as the app logs all its events. */
object Analytics {
    /** The bundle key of an opened item's type. */
    const val KEY = "item_type"

    fun logEvent(name: String) = AnalyticsLogger.logEvent(name, name, name)

    /** Logs the event with its own parameters. */
    fun logEvent(name: String, params: Bundle) =
        FirebaseAnalytics.getInstance(QuickForceApplication.AppHolder.getInstance()).logEvent(name, params)
}

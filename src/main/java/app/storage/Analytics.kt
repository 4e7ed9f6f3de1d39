package app.storage

import app.applist.AnalyticsLogger

/** The file screens' analytics: events are logged as the app logs all its events. */
object Analytics {
    /** The bundle key of an opened item's type. */
    const val KEY = "item_type"

    fun logEvent(name: String) = AnalyticsLogger.logEvent(name, name, name)
}

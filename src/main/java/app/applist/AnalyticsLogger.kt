/*
 * Sends analytics events through a FirebaseAnalytics instance fetched on first use, tagging each
 * event's value with a running per-process counter.
 */
package app.applist

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.elletor.quickforce.appmodule.QuickForceApplication

object AnalyticsLogger {

    private var analytics: FirebaseAnalytics? = null
    private var eventCounter = 0

    @JvmStatic
    fun logEvent(eventName: String?, title: String?, contentType: String?) {
        try {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(QuickForceApplication.AppHolder.getInstance())
            }
            val bundle = Bundle()
            // The pre-increment makes the first value 1, so contentType "open" gives "open_1"
            // under key title, then "open_2".
            bundle.putString(title, contentType + "_" + ++eventCounter)
            analytics!!.logEvent(eventName!!, bundle)
        } catch (e: OutOfMemoryError) {
            // Clearing the instance makes the next call fetch it again.
            analytics = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

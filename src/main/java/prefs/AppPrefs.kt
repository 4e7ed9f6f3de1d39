package prefs

import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.App

/**
 * Small shared helpers: the app's default preferences, the clock, string joining and the
 * non-null parameter check.
 */
object AppPrefs {
    @JvmStatic
    fun getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context())

    @JvmStatic
    fun currentTimeMillis() = System.currentTimeMillis()

    @JvmStatic
    fun currentTime() = currentTimeMillis()

    @JvmStatic
    fun concat(first: String?, second: Any?) = first + second

    @JvmStatic
    fun checkParameterIsNotNull(value: Any?, name: String) {
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
    }
}

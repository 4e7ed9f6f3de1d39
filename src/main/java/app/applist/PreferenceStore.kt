package app.applist

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import java.util.Locale

/**
 * The app's settings in the "phone_manager" preference file. [init] runs in the Application's
 * onCreate; before that [editor] and [settings] are unset.
 */
object PreferenceStore {
    lateinit var settings: SharedPreferences
    lateinit var editor: SharedPreferences.Editor

    @JvmStatic
    fun init(context: Context) {
        settings = context.getSharedPreferences("phone_manager", Context.MODE_PRIVATE)
        editor = settings.edit()
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = settings.getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String): String = settings.getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(key: String, value: String) {
        editor.putString(key, value).apply()
    }

    @JvmStatic
    fun getConfigString(key: String, defaultValue: String): String = getString(key, defaultValue)

    @JvmStatic
    fun addConfig(key: String, value: String) = putString(key, value)

    /**
     * Applies the language chosen in TAG_LANGUAGE to the activity's resources; "default" brings
     * back the system's language.
     */
    @JvmStatic
    fun applyLanguage(activity: Activity) {
        val language = getString("TAG_LANGUAGE", "default")
        val locale = if (language == "default") Resources.getSystem().configuration.locales[0] else Locale(language)
        Locale.setDefault(locale)
        val resources = activity.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}

/*
 * Persists the loop mode string to private preferences named after this class, writing
 * synchronously with commit().
 */
package app.playback

import android.content.Context

internal object LoopModePrefs {
    fun saveLoopMode(context: Context, state: String) {
        val preferences = context.getSharedPreferences(LoopModePrefs::class.java.name,Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString("TAG_SAVE_LOOP_MODE",state)
        editor.commit()
    }
}

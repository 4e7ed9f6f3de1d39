package com.elletor.quickforce.appmodule.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.applist.layOutRows
import app.applist.PreferenceStore
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Picks a row of the language list: 0 is "Default (system)", 2 German. */
fun LanguageActivity.pickLanguage(row: Int) {
    val list = findViewById<RecyclerView>(R.id.recyclerview)
    list.layOutRows()
    list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {
    @Test
    fun pickedLanguageIsSavedAndTheFirstRunGoesOnToStart() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LanguageActivity::class.java)
            .putExtra("IS_START_FROM_SPLASH", true)
        val activity = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        activity.pickLanguage(2)

        activity.findViewById<View>(R.id.btn_accept).performClick()

        assertEquals("de", PreferenceStore.getString("TAG_LANGUAGE", "default"))
        assertFalse(PreferenceStore.getBoolean("tag_fist_open_app", true))
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

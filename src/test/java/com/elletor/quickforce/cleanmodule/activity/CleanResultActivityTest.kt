package com.elletor.quickforce.cleanmodule.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.cleanup.idleUntil
import com.elletor.quickforce.appmodule.activity.ActivityResult
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CleanResultActivityTest {


    @Test
    fun cleanedSizeCountsUpThenTheResultScreenShowsIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CleanResultActivity::class.java)
            .putExtra("size", 3L * 1024 * 1024)
        val activity = Robolectric.buildActivity(CleanResultActivity::class.java, intent).setup().get()
        idleUntil { activity.resultParent.visibility == View.VISIBLE }
        assertEquals("3.00", activity.sizeDisplay.text.toString())

        // Robolectric never shows the window, which would make the finish animation visible.
        activity.finishAnimView.drawable.setVisible(true, false)
        var next: Intent? = null
        idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(ActivityResult::class.java.name, next!!.component!!.className)
        assertEquals("3.00MB of junk cleaned", activity.findViewById<TextView>(R.id.result).text.toString())
        assertTrue(activity.isFinishing)
    }
}

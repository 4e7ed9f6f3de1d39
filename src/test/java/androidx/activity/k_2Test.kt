package androidx.activity

import android.content.Intent
import com.elletor.quickforce.cleanmodule.activity.CleanActivity
import com.elletor.quickforce.cleanmodule.activity.CleanResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class k_2Test {
    @Test
    fun aFinishedCleanOpensTheResultWithTheFreedBytesUnlessADialogIsShowing() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CleanActivity::class.java)
            .putExtra("come_from", "home").putExtra("come_start_time", 42L)
        val activity = Robolectric.buildActivity(CleanActivity::class.java, intent).setup().get()
        activity.totalSize = 9L shl 20
        activity.cleanedSize = 3L shl 20
        activity.dialogShowing = true
        activity.finishRunnable.run()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)

        activity.dialogShowing = false
        activity.finishRunnable.run()
        val result = shadowOf(activity).nextStartedActivity
        assertEquals(CleanResultActivity::class.java.name, result.component!!.className)
        assertEquals(3L shl 20, result.getLongExtra("size", 0))
        assertEquals("home", result.getStringExtra("COME_FROM"))
        assertEquals(42L, result.getLongExtra("come_start_time", 0))
        assertTrue(activity.isFinishing)
    }
}

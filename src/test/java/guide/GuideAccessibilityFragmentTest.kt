package guide

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideAccessibilityFragmentTest {
    @Test
    fun secondPageShowsTheSecondGuide() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = GuideAccessibilityFragment().apply { guideIndex = 1 }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val image = page.requireView().findViewById<ImageView>(R.id.iv_main)
        assertEquals(R.drawable.guide_2, shadowOf(image.drawable).createdFromResId)
    }
}

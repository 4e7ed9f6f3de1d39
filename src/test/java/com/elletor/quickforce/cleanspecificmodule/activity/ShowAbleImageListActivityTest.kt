package com.elletor.quickforce.cleanspecificmodule.activity

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.phone.manager.clean.security.R
import media.cache.ChildItem
import media.cache.FileEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShowAbleImageListActivityTest {

    @Test
    fun opensAtTheTappedImageAndATapCloses() {
        ShowAbleImageListActivity.images.clear()
        for (name in listOf("a.jpg", "b.jpg", "c.jpg")) {
            ShowAbleImageListActivity.images.add(ChildItem(FileEntry(name, "/sdcard/$name", 1, 0)))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ShowAbleImageListActivity::class.java).putExtra("name", "b.jpg")
        val activity = Robolectric.buildActivity(ShowAbleImageListActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.preview_pager)
        assertEquals(1, pager.currentItem)
        (0 until pager.childCount).map { pager.getChildAt(it) }.first().performClick()
        assertTrue(activity.isFinishing)
    }
}

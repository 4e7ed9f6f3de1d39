package app.imageutil

import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageUtilsTest {
    @Test
    fun anEmptyMimeTypeGivesNoBitmap() {
        assertNull(ImageUtils.decodeByMimeType(0, 0, "note.txt", ""))
    }
}

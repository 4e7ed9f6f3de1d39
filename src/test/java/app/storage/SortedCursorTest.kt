package app.storage

import android.database.MatrixCursor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortedCursorTest {
    @Test
    fun sortsByNameAndReadsAMissingMimeTypeAsNull() {
        val source = MatrixCursor(arrayOf("_display_name", "mime_type")).apply {
            addRow(arrayOf("b.txt", "text/plain"))
            addRow(arrayOf("a.bin", null))
        }
        val sorted = SortedCursor(source, 1)
        sorted.moveToFirst()
        assertEquals("a.bin", sorted.getString(0))
        assertNull(sorted.getString(1))
    }
}

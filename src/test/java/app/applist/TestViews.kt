package app.applist

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import androidx.recyclerview.widget.RecyclerView

/** Lays a list out on a phone-sized screen, so its rows exist as views. */
fun RecyclerView.layOutRows() {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/**
 * After the window's own layout, [list] has a height and [button] sits at the bottom under it, in
 * the place of the ad container that no ad fills.
 */
fun assertListAboveButton(list: View, button: View) {
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    assertTrue(list.height > 0)
    assertEquals((button.parent as View).height, button.bottom + (button.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
}

package app.applist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Lays a list out on a phone-sized screen, so its rows exist as views. */
fun RecyclerView.layOutRows() {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

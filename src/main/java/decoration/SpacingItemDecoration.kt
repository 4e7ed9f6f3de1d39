package decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A one-pixel divider of [Builder.color] under each row, starting [Builder.start] px from the
 * left, with [Builder.top] px above the first row and [Builder.bottom] px below the last.
 */
class SpacingItemDecoration(private val builder: Builder) : RecyclerView.ItemDecoration() {
    class Builder {
        var color = 0
        var top = 0
        var bottom = 0
        var start = 0
    }

    private val paint = Paint().apply { color = builder.color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0) builder.top else 0
        outRect.bottom = if (position == state.itemCount - 1) builder.bottom else 1
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            canvas.drawRect(
                (parent.paddingLeft + builder.start).toFloat(), child.bottom.toFloat(),
                (parent.width - parent.paddingRight).toFloat(), (child.bottom + 1).toFloat(), paint
            )
        }
    }
}

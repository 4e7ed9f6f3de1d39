package app.home.ui

import android.content.Context
import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView

/** A list of a cursor's rows: each row is bound with the cursor moved to it. */
abstract class CursorRecyclerAdapter(val context: Context, var cursor: Cursor?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder?, cursor: Cursor?)

    override fun getItemCount() = cursor?.count ?: 0

    /** The cursor moved to the row. */
    fun getRow(position: Int): Cursor? = cursor?.takeIf { it.moveToPosition(position) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder, getRow(position) ?: return)
    }
}

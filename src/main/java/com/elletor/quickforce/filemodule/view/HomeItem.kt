package com.elletor.quickforce.filemodule.view

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.storage.DocumentFile
import com.phone.manager.clean.security.R

/** A storage card of the file home: the root's name and space; its overlay shows when another card follows. */
class HomeItem(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val title = TextView(context)

    var overlay: View? = View(context)

    init {
        addView(title)
        overlay!!.visibility = View.GONE
        overlay!!.setBackgroundColor(0x1F000000)
        addView(overlay, LayoutParams(LayoutParams.MATCH_PARENT, 2, Gravity.BOTTOM))
    }

    fun setCardListener(listener: OnClickListener) = setOnClickListener(listener)

    fun setInfo(root: DocumentFile?) {
        title.text = if (root == null || root.capacityBytes <= 0) root?.displayName
            else root.displayName + "\n" + context.getString(R.string.storage_space,
                Formatter.formatShortFileSize(context, root.availableBytes), Formatter.formatShortFileSize(context, root.capacityBytes))
    }
}

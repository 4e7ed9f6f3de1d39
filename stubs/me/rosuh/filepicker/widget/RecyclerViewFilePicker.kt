// Stand-in for the AndroidFilePicker library's (me.rosuh, not served) list view: a RecyclerView
// with the empty view that the app's observers show and hide.
package me.rosuh.filepicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewFilePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    var emptyView: View? = null
}

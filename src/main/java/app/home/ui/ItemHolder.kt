package app.home.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activity.BaseActivity

/** A row of a file list, inflated from its layout; header rows show an icon and a title. */
open class ItemHolder(activity: BaseActivity, parent: ViewGroup?, layoutRes: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layoutRes, parent, false)) {
    open fun bindHeader(iconRes: Int, title: String?) {}
}

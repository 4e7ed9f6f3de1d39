package app.binding

import android.widget.ImageView

/** The home screen's views that the file menu needs. */
class ActivityBinding(@JvmField val fileMenuButton: ImageView)

package com.phone.manager.clean.security.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.phone.manager.clean.security.R

/** The views of one queue row (layout item_music). */
class ItemMusicBinding(val root: View) {
    val layoutAds: View = root.findViewById(R.id.layoutAds)
    val containerAllView: View = root.findViewById(R.id.containerAllView)
    val title: TextView = root.findViewById(R.id.title)
    val number: TextView = root.findViewById(R.id.number)
    val artist: TextView = root.findViewById(R.id.artist)
    val cover: ImageView = root.findViewById(R.id.cover)
    val ivMore: ImageView = root.findViewById(R.id.ivMore)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemMusicBinding(inflater.inflate(R.layout.item_music, parent, attachToParent))
    }
}

/*
 * Lays out RecyclerView children exactly as LinearLayoutManager does. The only difference is that
 * an IndexOutOfBoundsException thrown during a layout pass is printed instead of propagating.
 */
package com.elletor.quickforce.appmanagermodule.utils

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        set: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, set, defStyleAttr, defStyleRes)

    /**
     * Only IndexOutOfBoundsException is caught; any other exception from the parent layout still
     * reaches the caller.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}

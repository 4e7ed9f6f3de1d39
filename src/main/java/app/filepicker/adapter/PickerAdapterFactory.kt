/*
 * Function object that, on each call, creates a new EmptyStateObserver bound to the given
 * file-picker RecyclerView.
 */
package app.filepicker.adapter

import androidx.recyclerview.widget.RecyclerView
import me.rosuh.filepicker.widget.RecyclerViewFilePicker

/**
 * 负责管理 [RecyclerView.AdapterDataObserver] 的构造
 */
class PickerAdapterFactory(private val rv: RecyclerViewFilePicker) : () -> RecyclerView.AdapterDataObserver {
    override fun invoke(): RecyclerView.AdapterDataObserver {
        return EmptyStateObserver(rv)
    }
}

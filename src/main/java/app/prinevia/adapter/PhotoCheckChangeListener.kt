package app.prinevia.adapter

import android.widget.CompoundButton
import app.model.ImageItem

/**
 * Ticks or unticks a photo and tells the screen that the selection changed.
 */
class PhotoCheckChangeListener(private val item: ImageItem, private val adapter: PrineViaAdapter) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        item.checked = isChecked
        adapter.listener?.onSelectionChanged()
    }
}

/*
 * Fills each row of the shared tool-list layout with a ToolItem's label and icon through
 * BaseItemAdapter's convert hook.
 */
package app.ui2

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.phone.manager.clean.security.R
import app.model.ToolItem
import baseadapter.BaseItemAdapter

class ToolListAdapter(list: ArrayList<ToolItem>?) :
    BaseItemAdapter(R.layout.layout_item_tool_list, list) {
    override fun convert(helper: BaseViewHolder, baseItem: Any?) {
        // Throws ClassCastException if an item is not a ToolItem.
        val toolkitModel = baseItem as ToolItem
        helper.setText(R.id.tv_name, toolkitModel.label)
        helper.setImageResource(R.id.iv_icon, toolkitModel.iconRes)
    }
}

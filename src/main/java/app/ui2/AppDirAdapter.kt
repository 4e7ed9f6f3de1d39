/*
 * Shows MediaRecord entries in the shared tool-list layout. The icon is picked by an exact lookup
 * of each record's title in iconMap, and the title is shown beside it.
 */
package app.ui2

import baseadapter.BaseItemAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.phone.manager.clean.security.R
import media.cache.MediaRecord

class AppDirAdapter(list: ArrayList<MediaRecord>?) :
    BaseItemAdapter(R.layout.layout_item_tool_list, list) {
    /**
     * Keys must match titles exactly, including case.
     */
    val iconMap: HashMap<String, Int> = HashMap()

    init {
        iconMap["Whatsapp"] = R.drawable.icon_whatsapp
        iconMap["QQ"] = R.drawable.icon_qq
        iconMap["Snapchat"] = R.drawable.icon_snapchat
        iconMap["Twitter"] = R.drawable.icon_twitter
        iconMap["Line"] = R.drawable.icon_line
        iconMap["Youtube"] = R.drawable.icon_youtube
        iconMap["Instagram"] = R.drawable.icon_instagram
        iconMap["Messenger"] = R.drawable.icon_messenger
        iconMap["TikTok"] = R.drawable.icon_tictok
        iconMap["WeChat"] = R.drawable.icon_wechat
        iconMap["Telegram"] = R.drawable.icon_telegram
        iconMap["Facebook"] = R.drawable.icon_facebook
    }

    override fun convert(helper: BaseViewHolder, baseItem: Any?) {
        // Throws ClassCastException if an item is not a MediaRecord.
        val dirInfo = baseItem as MediaRecord
        // Unknown titles fall back to the QQ icon, e.g. "whatsapp" in lower case gets icon_qq.
        helper.setImageResource(R.id.iv_icon, iconMap[dirInfo.title] ?: R.drawable.icon_qq)
        helper.setVisible(R.id.tv_name, true)
        helper.setText(R.id.tv_name, dirInfo.title)
    }
}

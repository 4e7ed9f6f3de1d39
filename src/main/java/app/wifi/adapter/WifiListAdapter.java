package app.wifi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.phone.manager.clean.security.R;

import java.util.List;

import app.wifi.model.WifiItem;

/**
 * A row for each check of the Wi-Fi scan: its name, and whether it found the network at risk.
 */
public final class WifiListAdapter extends BaseQuickAdapter<WifiItem, BaseViewHolder> {

    public WifiListAdapter(List<WifiItem> items) {
        super(R.layout.item_wifi_check, items);
    }

    @Override
    protected void convert(BaseViewHolder holder, WifiItem item) {
        holder.setText(R.id.tv_check_name, androidx.activity.b_2.t(item.check.kind));
        holder.setText(R.id.tv_check_state, item.check.score == 0 ? R.string.wifi_check_safe : R.string.wifi_check_risk);
    }
}

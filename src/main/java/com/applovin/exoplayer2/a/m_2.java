/*
 * Handles a tap on a tool tile. It looks up the tapped position in the ToolsFragment's powerItems
 * and picks a battery screen by the tile's icon resource. It then starts that activity and logs
 * one analytics event. A tile whose icon is neither of the two checked does nothing.
 */
package com.applovin.exoplayer2.a;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.applist.AnalyticsLogger;

import app.main.ToolsFragment;

import app.model.ToolItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.phone.manager.clean.security.R;
import com.elletor.quickforce.batterymodule.activity.BatteryHistoryActivity;
import com.elletor.quickforce.batterymodule.activity.BatteryInformationActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * The tools screen's tile click; kind is kept but not read.
 */
public final class m_2 implements OnItemClickListener {

	public final int kind;
	public final Object target;

	public m_2(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}

	@Override
	public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
		ToolsFragment d = (ToolsFragment) this.target;
		Intrinsics.checkNotNullParameter(d, "this$0");
		Intrinsics.checkNotNullParameter(view, "view");
		ArrayList arrayList = d.powerItems;
		// Positions at or past the end of powerItems are ignored, so nothing is read out of
		// bounds.
		if (i < arrayList.size()) {
			// A fragment with no context cannot start activities, so the tap is dropped.
			if (d.getContext() != null) {
				int iconId = ((ToolItem) arrayList.get(i)).getIconRes();
				if (iconId != R.drawable.ic_batteryinfo) {
					// Only the charge-history icon leads to this branch. It starts the screen
					// without extra flags or extras.
					if (iconId == R.drawable.ic_chargehistory) {
						Context context = d.getContext();
						int defaultIndex = BatteryHistoryActivity.DEFAULT_INDEX;
						Intent intent = new Intent(context, BatteryHistoryActivity.class);
						context.startActivity(intent);
						AnalyticsLogger.logEvent("battery_charge_info", "battery_charge_info", "battery_charge_info");
					}
				} else {
					Context context = d.getContext();
					int defaultIndex = BatteryInformationActivity.DEFAULT_INDEX;
					Intent intent = new Intent(context, BatteryInformationActivity.class);
					// The information screen alone gets FLAG_ACTIVITY_NEW_TASK and a "FROM" extra
					// of "toolkit".
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("FROM", "toolkit");
					context.startActivity(intent);
					AnalyticsLogger.logEvent("battery_information_click", "battery_information_click", "battery_information_click");
				}
			}
		}
	}
}

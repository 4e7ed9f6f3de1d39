package com.applovin.exoplayer2.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.applist.AnalyticsLogger;

import app.main.ToolsFragment;

import app.model.ToolItem;

import ba.h1_2;
import ba.j1_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.onesignal.j3_2;
import com.phone.manager.clean.security.R;
import com.elletor.quickforce.batterymodule.activity.BatteryHistoryActivity;
import com.elletor.quickforce.batterymodule.activity.BatteryInformationActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * One object serves several callback interfaces; kind matters only to invoke, and every other
 * method casts target to a fixed type.
 */
public final class m_2 implements com.applovin.exoplayer2.l.p_2.a_2, bc.m_2.a_2, ge.a_2, Continuation, q7.a_2 {

	public final int kind;
	public final Object target;

	public m_2(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}

	@Override
	public final void b(p7.b_2 adapter, View view, int i) {
		ToolsFragment d = (ToolsFragment) this.target;
		int defaultId = ToolsFragment.DEFAULT_ID;
		rn.i_2.f(d, "this$0");
		rn.i_2.f(view, "view");
		ArrayList arrayList = d.powerItems;
		// Positions past the end of powerItems are ignored.
		if (i < arrayList.size()) {
			if (d.getContext() != null) {
				int iconId = ((ToolItem) arrayList.get(i)).iconRes;
				// The clicked item is matched by its icon resource; items with any other icon open
				// nothing.
				if (iconId != R.drawable.ic_batteryinfo) {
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
					// Only the battery information screen gets these flags and the "FROM" extra.
					intent.setFlags(268435456);
					intent.putExtra("FROM", "toolkit");
					context.startActivity(intent);
					AnalyticsLogger.logEvent("battery_information_click", "battery_information_click", "battery_information_click");
				}
			}
		}
	}

	@Override
	public final void invoke(Object obj) {
		int kind = this.kind;
		Object target = this.target;
		// Kinds 0 and 1 have their own branches; any other kind expects target to be an i0_2.b_2.
		switch(kind) {
			case 0:
				a_2.I((b_2.a_2) target, (b_2) obj);
				return;
			case 1:
				{
					h1_2 observer = (h1_2) target;
					j1_2.c_2 eventListener = (j1_2.c_2) obj;
					int initValue = ba.i0_2.l0;
					eventListener.Q(observer.i.d);
					return;
				}
			default:
				{
					ba.i0_2.b_2 innerObserver = (ba.i0_2.b_2) target;
					j1_2.c_2 eventListener = (j1_2.c_2) obj;
					eventListener.P(innerObserver.this$0.O);
					return;
				}
		}
	}

	@Override
	public final void k(Bundle bundle) {
		((ee.a_2) this.target).a.k(bundle);
	}

	@Override // com.google.android.gms.tasks.Continuation
	public final Object then(Task task) {
		final ie.m0_2 parent = (ie.m0_2) this.target;
		parent.getClass();
		boolean isTaskSuccessful = task.isSuccessful();
		if (!isTaskSuccessful) {
			Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
		} else {
			final ie.e0 report = (ie.e0) task.getResult();
			final j3_2 instance = j3_2.V;
			instance.y("Crashlytics report successfully enqueued to DataTransport: " + report.c());
			final File reportFile = report.b();
			final boolean reportDeleted = reportFile.delete();
			// A failed delete is only logged and does not change the returned value.
			if (reportDeleted) {
				instance.y("Deleted report file: " + reportFile.getPath());
			} else {
				instance.P("Crashlytics could not delete report file: " + reportFile.getPath(), null);
			}
		}
		return isTaskSuccessful;
	}
}

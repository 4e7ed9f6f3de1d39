/*
 * Runs when the big-file delete dialog is confirmed. It wraps the captured list and activity in a
 * ListUpdateTask and launches that task as a coroutine in the activity's scope. The constructor
 * takes kind, then the activity, then the list.
 */
package com.applovin.exoplayer2.a;

import bigfile.ListUpdateTask;

import com.elletor.quickforce.bigfilemodule.activity.BigFileActivity;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import ui.dialog.ConfirmDialog;

/**
 * The big-file screen's delete confirmation; kind is kept but not read.
 */
public final class n_2 implements ConfirmDialog.ConfirmCallback {

	public final int kind;
	public final Object target;
	public final Object extra;

	public n_2(int i, Object obj, Object obj2) {
		this.kind = i;
		this.target = obj;
		this.extra = obj2;
	}

	@Override
	public final void onConfirm() {
		final BigFileActivity activity = (BigFileActivity) this.target;
		final List newList = (List) this.extra;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		Intrinsics.checkNotNullParameter(newList, "$newList");
		final ListUpdateTask task = new ListUpdateTask(newList, activity, null);
		// With EmptyCoroutineContext, the coroutine's dispatcher and job come from activity.scope
		// alone. CoroutineStart.DEFAULT schedules it at once.
		BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
	}
}

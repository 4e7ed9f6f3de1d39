package com.applovin.exoplayer2.a;

import bigfile.ListUpdateTask;

import com.applovin.exoplayer2.an_2;
import com.elletor.quickforce.bigfilemodule.activity.BigFileActivity;

import java.util.List;

import q9.s;

import qd.n0_2;

import yb.g;

import ui.dialog.ConfirmDialog;

import zn.e_2;

/**
 * kind is read only by invoke(Object); the other callbacks always cast target and extra to fixed
 * types.
 */
public final class n_2 implements com.applovin.exoplayer2.l.p_2.b_2, com.applovin.exoplayer2.l.p_2.a_2, y9.b_2.a_2, bc.m_2.a_2, g.g_2.a_2, ConfirmDialog.ConfirmCallback {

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
		int initialState = BigFileActivity.INITIAL_STATE;
		rn.i_2.f(activity, "this$0");
		rn.i_2.f(newList, "$newList");
		final ListUpdateTask task = new ListUpdateTask(newList, activity, null);
		// The list update runs as a task in the activity's scope, so onConfirm returns before it
		// completes.
		e_2.c(activity.scope, null, task, 3);
	}

	@Override
	public final n0_2 b(int i, eb.p0_2 group, int[] iArr) {
		final g.c_2 parameters = (g.c_2) this.target;
		final String str = (String) this.extra;
		final qd.m0_2<Integer> order = g.j;
		final qd.u_2.b_2 empty = qd.u_2.d;
		final qd.u_2.a_2 builder = new qd.u_2.a_2<>();
		// One entry per index below group.c; iArr must hold at least group.c values.
		for (int k = 0; k < group.c; ++k) {
			builder.c(new g.f_2(i, group, k, parameters, iArr[k], str));
		}
		return builder.e();
	}

	@Override
	public final Object execute() {
		final w9.j_2 owner = (w9.j_2) this.target;
		final s transportContext = (s) this.extra;
		return owner.c.s(transportContext);
	}

	@Override
	public final void invoke(Object obj, com.applovin.exoplayer2.l.m_2 eventFlags) {
		final a_2 collector = (a_2) this.target;
		final an_2 player = (an_2) this.extra;

		a_2.M(collector, player, (b_2) obj, eventFlags);
	}

	@Override
	public final void invoke(Object obj) {
		final int kind = this.kind;
		final Object extra = this.extra;
		final Object target = this.target;
		// Only kinds 1 and 3 use target and extra; any other kind just calls E0 on the listener.
		switch(kind) {
			case 1:
				{
					a_2.x((b_2.a_2) target, (Exception) extra, (b_2) obj);
					return;
				}
			case 3:
				{
					ca.b_2.a_2 eventTime = (ca.b_2.a_2) target;
					eb.s mediaLoadData = (eb.s) extra;

					((ca.b_2) obj).s0(eventTime, mediaLoadData);
					return;
				}
			default:
				((ca.b_2) obj).E0();
				return;
		}
	}
}

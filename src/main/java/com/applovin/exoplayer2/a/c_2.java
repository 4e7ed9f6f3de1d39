package com.applovin.exoplayer2.a;

import app.model.ImageItem;
import app.model.SimilarGroup;

import com.elletor.quickforce.simipicturemodule.activity.PrineViaActivity;

import java.io.File;
import java.util.List;

import ui.dialog.ConfirmDialog;

/**
 * The similar-pictures screen's delete confirmation (kind 3): the chosen pictures go from the disk
 * and from their groups, then the list and the selection total are shown again.
 */
public final class c_2 implements ConfirmDialog.ConfirmCallback {

	public final int kind;
	public final Object target;
	public final Object extra;

	public c_2(int kind, Object target, Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final void onConfirm() {
		final PrineViaActivity activity = (PrineViaActivity) this.target;
		final List<ImageItem> pictures = (List<ImageItem>) this.extra;
		for (ImageItem picture : pictures) {
			activity.deleteFiles(new File(picture.path));
			for (SimilarGroup group : activity.getSimilarGroups()) {
				group.getmList().remove(picture);
			}
		}
		activity.getAdapter().notifyDataSetChanged();
		activity.updateSelection();
	}
}

/*
 * Click handler that takes the chosen item out of the shared MusicQueueManager queue when it is
 * present, then refreshes the sheet and closes the dialog; it never adds an item.
 */
package music.queue.ui;

import android.view.View;

import app.playback.MusicQueueManager;
import app.playback.VideoIdFilter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elletor.quickforce.filemodule.music.model.MediaItem;

import androidx.appcompat.app.AppCompatDialog;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleQueueClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final QueueBottomSheet queueBottomSheet;
    public final MediaItem mediaItem;

    public ToggleQueueClickListener(MediaItem mediaItem, QueueBottomSheet queueBottomSheet, BottomSheetDialog dialog) {
        this.mediaItem = mediaItem;
        this.queueBottomSheet = queueBottomSheet;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MediaItem mediaItem = this.mediaItem;
        // Each check throws, before any queue change, when its field is null.
        Intrinsics.checkNotNullParameter(mediaItem, "$mediaItem");
        QueueBottomSheet queueBottomSheet = this.queueBottomSheet;
        Intrinsics.checkNotNullParameter(queueBottomSheet, "this$0");
        AppCompatDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        MusicQueueManager musicQueueManager = MusicQueueManager.instance;
        musicQueueManager.getClass();
        // Removal goes through VideoIdFilter, so it drops every element that the filter accepts,
        // not just one equal item. The current index is not adjusted here.
        if (musicQueueManager.isInQueue(mediaItem)) {
            CollectionsKt.removeAll(musicQueueManager.queue, new VideoIdFilter(mediaItem));
        }
        QueueBottomSheet.refreshQueue(queueBottomSheet);
        // The dialog closes whether or not anything was removed.
        dialog.dismiss();
    }
}

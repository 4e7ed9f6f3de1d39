/*
 * Click handler for the queue sheet's add-next action. It moves the chosen item to just after the
 * current item in the shared MusicQueueManager queue, then logs the event, refreshes the sheet and
 * closes the dialog.
 */
package music.queue.ui;

import android.view.View;

import app.applist.AnalyticsLogger;
import app.playback.MusicQueueManager;
import app.playback.VideoIdMatcher;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elletor.quickforce.filemodule.music.model.MediaItem;

import androidx.appcompat.app.AppCompatDialog;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class AddNextClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final QueueBottomSheet queueBottomSheet;
    public final MediaItem mediaItem;

    public AddNextClickListener(MediaItem mediaItem, QueueBottomSheet queueBottomSheet, BottomSheetDialog dialog) {
        this.mediaItem = mediaItem;
        this.queueBottomSheet = queueBottomSheet;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MediaItem mediaItem = this.mediaItem;
        Intrinsics.checkNotNullParameter(mediaItem, "$mediaItem");
        QueueBottomSheet queueBottomSheet = this.queueBottomSheet;
        Intrinsics.checkNotNullParameter(queueBottomSheet, "this$0");
        AppCompatDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        MusicQueueManager musicQueueManager = MusicQueueManager.instance;
        // Throws if the singleton is null, before the queue is touched.
        musicQueueManager.getClass();
        // Choosing the current item leaves the queue unchanged, but the event is still logged and
        // the dialog still closes.
        if (!Intrinsics.areEqual(musicQueueManager.currentItem, mediaItem)) {
            ArrayList arrayList = musicQueueManager.queue;
            if (arrayList.contains(mediaItem)) {
                arrayList.remove(mediaItem);
            }
            // ArrayList.remove drops only the first equal element; this also drops every element
            // that the VideoIdMatcher built for the item accepts.
            CollectionsKt.removeAll(arrayList, new VideoIdMatcher(mediaItem));
            if (arrayList.isEmpty()) {
                arrayList.add(mediaItem);
            } else {
                // For example, queue [A, B, C] with currentIndex() returning 1 becomes [A, B,
                // item, C]. The index is read after the removals.
                arrayList.add(musicQueueManager.currentIndex() + 1, mediaItem);
            }
        }
        AnalyticsLogger.logEvent("event_add_next", "event_add_next", "event_add_next");
        QueueBottomSheet.refreshQueue(queueBottomSheet);
        dialog.dismiss();
    }
}

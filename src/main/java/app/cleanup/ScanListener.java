/*
 * Receives the events of a cleanup session that ScanStarter starts. It gets onStart before tasks
 * launch, one result callback for each kind of junk the scan tasks find, onFinish when a start
 * fails, and onTimeout from CleanTaskManager's timer.
 */
package app.cleanup;

import app.cache2.AdvBean;
import app.cleaner.SdcardRubbishResult;
import app.files.AppCacheData;
import junk.ApkJunkData;
import junk.LogJunkData;
import junk.TmpJunkData;
import residual.ResidualJunkData;
import video.VideoItem;

public interface ScanListener {
    void onStart();
    void onTimeout();
    void onProgressUpdate(AppCacheData data);
    void onFinish();
    void onError(AdvBean bean);
    void onGroup(TmpJunkData data);
    void onFile(VideoItem video);

    void onItem(SdcardRubbishResult item);
    void onDone();
    void onStop();

    void onEmpty();

    void onSkip();



    void onCancel();

    void onRetry();

    void onResume();

    void onPause();

    void onResult(ApkJunkData app);

    void onWarning(LogJunkData app);

   void onSummary(ResidualJunkData app);

    /**
     * A task that failed still ends, like one that skipped its work.
     */
    default void onScanFailed() {
        // Implementers that override only onSkip handle failures the same way.
        onSkip();
    }

}

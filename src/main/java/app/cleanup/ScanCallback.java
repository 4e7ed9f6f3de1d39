/*
 * Receives the big-file scan's results; BigFileScanTask passes it through
 * CleanTaskManager.currentCallback.
 */
package app.cleanup;

import files.FileInfo;

public interface ScanCallback {
    void setCallback(FileInfo info);

    void start();

    void cancel();

}

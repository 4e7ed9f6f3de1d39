package filescan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.ScanResult2;
import scanresult.JunkResult;

/**
 * Sends files to the scan server one at a time and keeps those found with a threat. Every verdict
 * arrives on the main thread, and the listener hears of each file done.
 */
public final class ScanQueue implements UploadTask.ResultCallback {

    public interface Listener {
        /** result is the file found with a threat, or null when the file is clean. */
        void onProgress(int doneCount, int totalSize, ScanResult2 result);
    }

    private final ArrayList<ScanResult2> results = new ArrayList<>();
    private final ArrayList<File> files = new ArrayList<>();
    private Listener listener;
    private String url;
    private Runnable onDone;
    private int doneCount;
    /** True when the last scan stopped because the server failed. */
    public boolean failed;

    public ArrayList<ScanResult2> getResults() {
        return results;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Scans the files with the server at url, then runs onDone; a failure stops the scan. */
    public void start(String url, List<File> toScan, Runnable onDone) {
        this.url = url;
        this.onDone = onDone;
        failed = false;
        doneCount = 0;
        results.clear();
        files.clear();
        files.addAll(toScan);
        next();
    }

    private void next() {
        if (doneCount < files.size()) {
            UploadTask.upload(url, files.get(doneCount), this);
        } else {
            onDone.run();
        }
    }

    private void advance(ScanResult2 result) {
        doneCount++;
        if (listener != null) {
            listener.onProgress(doneCount, files.size(), result);
        }
        next();
    }

    @Override
    public void onResult(JunkResult verdict) {
        ScanResult2 result = new ScanResult2(files.get(doneCount).getPath(), verdict);
        results.add(result);
        advance(result);
    }

    @Override
    public void onNotFound() {
        advance(null);
    }

    @Override
    public void onFail() {
        failed = true;
        onDone.run();
    }
}

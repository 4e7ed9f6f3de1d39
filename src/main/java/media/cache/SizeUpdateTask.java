package media.cache;

import app.scan2.ScanFragment;

import java.util.TimerTask;

/**
 * Fires when an app-folder scan takes too long: the screen shows what was found so far.
 */
public final class SizeUpdateTask extends TimerTask {
    public final CacheScanner scanner;

    public SizeUpdateTask(CacheScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        if (scanner.callback != null) {
            ((ScanFragment) scanner.callback).handler.obtainMessage(6).sendToTarget();
        }
    }
}

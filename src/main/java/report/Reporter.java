package report;

import android.util.Log;

/**
 * Notes that the video scan met an app whose video folder it does not read.
 */
public final class Reporter {
    private static final Reporter INSTANCE = new Reporter();

    public static Reporter getInstance() {
        return INSTANCE;
    }

    public void report() {
        Log.i("Reporter", "video folder not scanned");
    }
}

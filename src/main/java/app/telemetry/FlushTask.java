/*
 * Timer task that sends whatever UsageReporter has counted. sendReport returns early when nothing
 * was counted.
 */
package app.telemetry;

import java.util.TimerTask;

//--------------------------------------------//
public final class FlushTask extends TimerTask {

    @Override
    public void run() {
        UsageReporter instance = UsageReporter.instance;
        instance.sendReport();
    }
}

/*
 * Thread that adds one to the error counter of a category/action pair under the UsageReporter
 * lock. It does so only while MiscUtils.licenseKey is set, and it never sends a report itself.
 */
package app.telemetry;

import app.util2.MiscUtils;

import java.util.AbstractMap;

public final class ErrorTask extends Thread {

    public final String action;
    public final String category;

    public ErrorTask(String category, String action) {
        super();
        this.action = action;
        this.category = category;
    }

    @Override
    public void run() {
        UsageReporter instance = UsageReporter.instance;
        synchronized (instance) {
            if (MiscUtils.licenseKey != null) {
                AbstractMap counters = instance.getCounters(this.category, this.action);
                counters.put("error", (Long) counters.get("error") + 1L);
            }
        }
    }
}

/*
 * Delivers one package name to one listener when run; UsagePoller posts it through the main-thread
 * handler so the callback runs there.
 */
package obdeno;

public final class PackageNotifier implements Runnable {
    public final ForegroundMonitor.ForegroundListener listener;
    public final String packageName;

    public PackageNotifier(ForegroundMonitor.ForegroundListener listener, String packageName) {
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        listener.onForegroundPackage(packageName);
    }
}

/*
 * Runnable that sets the static AccessHelper.busy flag back to false.
 */
package app.applist;

public final class ResetFlagTask implements Runnable {
    @Override
    public final void run() {
        AccessHelper.busy = false;
    }
}

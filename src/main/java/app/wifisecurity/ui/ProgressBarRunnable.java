/*
 * Sets WifiSecurityFragment's progress bar to a value fixed at construction; run it on the UI
 * thread after initViews has bound the bar.
 */
package app.wifisecurity.ui;

public final class ProgressBarRunnable implements Runnable {
    public final WifiSecurityFragment owner;
    public final int progress;

    public ProgressBarRunnable(WifiSecurityFragment owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        owner.progressBar.setProgress(progress);
    }
}

/*
 * Shows a percentage fixed at construction as plain digits in WifiSecurityFragment's percent
 * label; run it on the UI thread after initViews.
 */
package app.wifisecurity.ui;

public final class ProgressTextRunnable implements Runnable {
    public final WifiSecurityFragment owner;
    public final int percent;

    public ProgressTextRunnable(WifiSecurityFragment owner, int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public final void run() {
        owner.percentText.setText(String.valueOf(percent));
    }
}

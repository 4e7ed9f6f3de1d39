/*
 * Puts the text that b_2.t returns for a CheckResult's kind into WifiSecurityFragment's scanning
 * label; run it on the UI thread after initViews.
 */
package app.wifisecurity.ui;

import app.wifi.scan.CheckResult;

public final class StatusTextRunnable implements Runnable {
    public final WifiSecurityFragment owner;
    public final CheckResult info;

    public StatusTextRunnable(WifiSecurityFragment owner, CheckResult info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void run() {
        owner.scanningText.setText(androidx.activity.b_2.t(info.kind));
    }
}

/*
 * Finishes the host activity when SecurityScannedFragment's toolbar navigation is tapped,
 * replacing the listener that setupToolbar installs.
 */
package app.wifisecurity.ui;

import android.view.View;

public final class ScanNavClickListener implements View.OnClickListener {
    public final SecurityScannedFragment fragment;

    public ScanNavClickListener(SecurityScannedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.requireActivity().finish();
    }
}

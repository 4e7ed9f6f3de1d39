/*
 * Finishes the host activity when SecurityScannedFragment's back image is tapped; requireActivity
 * throws if the fragment is detached.
 */
package app.wifisecurity.ui;

import android.view.View;

public final class ScanBackClickListener implements View.OnClickListener {
    public final SecurityScannedFragment fragment;

    public ScanBackClickListener(SecurityScannedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.requireActivity().finish();
    }
}

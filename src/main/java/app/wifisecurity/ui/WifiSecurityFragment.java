/*
 * Hosts the Wi-Fi scanning screen: initViews binds a percent label, the problem text, a scanning
 * status label, a progress bar and a Lottie animation. ProgressBarRunnable, ProgressTextRunnable
 * and StatusTextRunnable later update these through the public fields, so they rely on initViews
 * having run, since the fields are null until then. popBack finishes the activity rather than
 * popping the back stack.
 */
package app.wifisecurity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.phone.manager.clean.security.R;

public class WifiSecurityFragment extends BaseScanFragment {
    public Toolbar toolbar;
    public TextView percentText;
    public TextView problemText;
    public TextView scanningText;
    public ProgressBar progressBar;
    public LottieAnimationView scanAnimation;
    /**
     * Read only in initViews: when it is true at view creation, the scan animation is started
     * again.
     */
    public boolean animationRunning = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_wifi_security;
    }

    @Override
    public final void initViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        percentText = (TextView) view.findViewById(R.id.text_percent);
        problemText = (TextView) view.findViewById(R.id.txt_cont_problem);
        scanningText = (TextView) view.findViewById(R.id.txt_app_scanning);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_load_scan_anim);
        scanAnimation = view.findViewById(R.id.scan_secure);

        String problemString = getString(R.string.wifi_problem);
        // The problem label is filled from a string resource once per view creation.
        problemText.setText(problemString);

        if (animationRunning) {
            scanAnimation.playAnimation();
        }

        setupToolbar(toolbar);
    }

    @Override
    public final void popBack() {
        requireActivity().finish();
    }
}

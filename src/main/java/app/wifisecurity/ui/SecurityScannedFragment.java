/*
 * Shows the finished Wi-Fi security screen. initViews binds the toolbar, a title and a back image,
 * then plays a Lottie animation whose end, through ScanAnimationEndListener, opens the result
 * screen and finishes the activity. The back image and the toolbar navigation each finish the
 * activity through their own listener.
 */
package app.wifisecurity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.phone.manager.clean.security.R;

public class SecurityScannedFragment extends BaseScanFragment {
    public static final int defaultFlag = 0;
    public Toolbar toolbar;
    public LottieAnimationView scanAnimation;
    public ImageView backButton;
    public TextView titleText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // BaseScanFragment.onViewCreated calls initViews once for the view.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_security_scaned;
    }

    @Override
    public final void initViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.contrainlayout_security_scaned);

        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        // setupToolbar sets the same icon and a navigation listener of its own; the
        // ScanNavClickListener set further down replaces that listener, since a toolbar keeps only
        // one.
        setupToolbar(toolbar);

        scanAnimation = view.findViewById(R.id.lottie_animation_finish);
        titleText = view.findViewById(R.id.tv_toolbar);
        backButton = view.findViewById(R.id.im_back_toolbar);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.wifi_security);
        backButton.setOnClickListener(new ScanBackClickListener(this));
        toolbar.setNavigationOnClickListener(new ScanNavClickListener(this));
        // The listener is added before playAnimation so the end event is not missed.
        scanAnimation.addAnimatorListener(new ScanAnimationEndListener(this));
        scanAnimation.playAnimation();
    }
}

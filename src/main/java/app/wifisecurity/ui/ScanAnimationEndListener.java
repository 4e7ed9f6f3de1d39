/*
 * Reacts only to the end of SecurityScannedFragment's finish animation: it calls
 * ActivityResult.Launcher.start with the host activity and the arguments 6 and 0L, then finishes
 * that activity; the other callbacks do nothing.
 */
package app.wifisecurity.ui;

import android.animation.Animator;

import com.elletor.quickforce.appmodule.activity.ActivityResult;

public final class ScanAnimationEndListener implements Animator.AnimatorListener {
    public final SecurityScannedFragment fragment;

    public ScanAnimationEndListener(SecurityScannedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // getActivity() returns null once the fragment is detached, so an animation that ends
        // after that does nothing.
        if (fragment.getActivity() != null) {
            ActivityResult.Launcher.start(fragment.getActivity(), 6, 0L);
            fragment.getActivity().finish();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}

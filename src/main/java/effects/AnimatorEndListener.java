package effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Drops a finished snapshot animation from the overlay. */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    private final AnimationOverlay overlay;

    public AnimatorEndListener(AnimationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        overlay.animators.remove(animation);
        overlay.invalidate();
    }
}

package effects;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Random;

/** Shakes a row a little on each frame before it goes, and puts it back at the end. */
public final class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private static final Random RANDOM = new Random();
    private final View view;

    public ViewUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        boolean ended = animation.getAnimatedFraction() >= 1f;
        float range = view.getWidth() * 0.02f;
        view.setTranslationX(ended ? 0f : (RANDOM.nextFloat() - 0.5f) * range);
        view.setTranslationY(ended ? 0f : (RANDOM.nextFloat() - 0.5f) * range);
    }
}

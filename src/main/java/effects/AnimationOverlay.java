package effects;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent view over the whole screen on which snapshots of removed rows fly away.
 */
public final class AnimationOverlay extends View {
    /** Canvas used to draw a row into its snapshot; callers lock it while drawing. */
    public static final Canvas sharedCanvas = new Canvas();
    /** How far (x, y in px) a snapshot may leave the row it came from. */
    public final int[] expandInset = new int[2];
    public final List<Animator> animators = new ArrayList<>();

    public AnimationOverlay(Activity activity) {
        super(activity);
        int inset = (int) (32 * activity.getResources().getDisplayMetrics().density);
        expandInset[0] = inset;
        expandInset[1] = inset;
    }

    /** A bitmap of the given size, or null when it can't be had after {@code retries} more tries. */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config, int retries) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            if (retries > 0) {
                System.gc();
                return createBitmapSafely(width, height, config, retries - 1);
            }
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Animator animator : animators) {
            if (animator instanceof FlyAnimator) {
                ((FlyAnimator) animator).draw(canvas);
            }
        }
    }
}

package effects;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Moves a row's snapshot up and out of its rect while it shrinks and fades.
 */
public final class FlyAnimator extends ValueAnimator {
    private final AnimationOverlay overlay;
    private final Bitmap bitmap;
    private final Rect rect;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlyAnimator(AnimationOverlay overlay, Bitmap bitmap, Rect rect) {
        this.overlay = overlay;
        this.bitmap = bitmap;
        this.rect = new Rect(rect);
        setFloatValues(0f, 1f);
        addUpdateListener(animation -> overlay.invalidate());
    }

    public void draw(Canvas canvas) {
        if (bitmap == null || !isStarted()) {
            return;
        }
        float progress = (float) getAnimatedValue();
        float scale = 1f - 0.5f * progress;
        float width = rect.width() * scale;
        float height = rect.height() * scale;
        float left = rect.exactCenterX() - width / 2 + overlay.expandInset[0] * progress;
        float top = rect.exactCenterY() - height / 2 - (rect.height() + overlay.expandInset[1]) * progress;
        paint.setAlpha((int) (255 * (1f - progress)));
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), paint);
    }
}

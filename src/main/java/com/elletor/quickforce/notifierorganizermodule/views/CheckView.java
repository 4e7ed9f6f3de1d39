package com.elletor.quickforce.notifierorganizermodule.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * The "done" mark of the clean result: a circle drawn round, a check drawn inside it and a ring
 * spreading out. Each part follows its own animator, which the host starts.
 */
public final class CheckView extends View {
    public boolean animating;
    public final ValueAnimator circleAnimator = ValueAnimator.ofFloat(0f, 1f);
    public final ValueAnimator checkAnimator = ValueAnimator.ofFloat(0f, 1f);
    public final ValueAnimator lineAnimator = ValueAnimator.ofFloat(0f, 1f);
    public final Interpolator interpolator = new LinearInterpolator();
    private float circleProgress;
    private float checkProgress;
    private float lineProgress;
    public final ValueAnimator.AnimatorUpdateListener circleListener = animation -> {
        circleProgress = (float) animation.getAnimatedValue();
        invalidate();
    };
    public final ValueAnimator.AnimatorUpdateListener checkListener = animation -> {
        checkProgress = (float) animation.getAnimatedValue();
        invalidate();
    };
    public final ValueAnimator.AnimatorUpdateListener lineListener = animation -> {
        lineProgress = (float) animation.getAnimatedValue();
        invalidate();
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF2E7D32);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 3f;
        paint.setStrokeWidth(size / 20f);
        paint.setAlpha(255);
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90f, 360f * circleProgress, false, paint);
        Path check = new Path();
        check.moveTo(cx - radius / 2, cy);
        check.lineTo(cx - radius / 8, cy + radius / 3);
        check.lineTo(cx + radius / 2, cy - radius / 3);
        PathMeasure measure = new PathMeasure(check, false);
        Path drawn = new Path();
        measure.getSegment(0f, measure.getLength() * checkProgress, drawn, true);
        canvas.drawPath(drawn, paint);
        if (lineProgress > 0f && lineProgress < 1f) {
            paint.setAlpha((int) (255 * (1f - lineProgress)));
            float ring = radius + (size / 2f - radius) * lineProgress;
            canvas.drawCircle(cx, cy, ring, paint);
        }
    }
}

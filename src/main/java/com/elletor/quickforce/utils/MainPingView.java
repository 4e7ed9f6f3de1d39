/*
 * Draws two concentric translucent circles centred in a square view, growing them each frame and
 * fading them as they spread, which forms a repeating ping pulse. onMeasure fixes the square size
 * in width and height. onDraw paints the rings only while animating is true and then calls
 * invalidate to schedule the next frame. The invalidate override drops redraws while the window
 * lacks focus, and onWindowFocusChanged restarts the loop when focus returns.
 */
package com.elletor.quickforce.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.phone.manager.clean.security.R;

import app.applist.DensityUtils;

public class MainPingView extends View {
    public float width;
    public float height;
    /**
     * Both rings start at 115dp; the outer ring grows by outerStep and the inner ring by the
     * smaller innerStep, so they draw apart as they spread.
     */
    public final PingRing outerRing = new PingRing((int) DensityUtils.INSTANCE.dpToPxSystem(115.0f));
    public final PingRing innerRing = new PingRing((int) DensityUtils.INSTANCE.dpToPxSystem(115.0f));
    public boolean animating = false;
    public final float outerStep = DensityUtils.INSTANCE.dpToPxSystem(0.65f);
    public final float innerStep = DensityUtils.INSTANCE.dpToPxSystem(0.28f);
    public int maxRings = 10;
    public final boolean fade = true;
    /**
     * Paint(1) sets the anti-alias flag, the same effect as the later setAntiAlias(true) calls.
     */
    public Paint paintOuterFill = new Paint(1);
    public Paint paintOuterStroke = new Paint(1);
    public Paint paintInnerFill = new Paint(1);
    public Paint paintInnerStroke = new Paint(1);
    public int maxRadius = (int) DensityUtils.INSTANCE.dpToPxSystem(115.0f);
    /**
     * Field initialisers run after the View constructor, so getContext() already returns the
     * context that was passed in.
     */
    public Context context = getContext();

    public static final class PingRing {
        public float radius;
        public int alpha;

        public PingRing(int radius) {
            this.radius = radius;
            this.alpha = 255;
        }
    }

    public MainPingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // The fill paints share this colour; in onDraw the two stroke paints get twice the ring
        // alpha, so the outlines show more strongly than the fills.
        int color = context.getResources().getColor(R.color.white_10);
        this.paintOuterFill.setColor(color);
        this.paintOuterFill.setAntiAlias(true);
        this.paintOuterFill.setStrokeWidth(DensityUtils.INSTANCE.dpToPx(this.context, 1.0f));
        this.paintOuterFill.setStyle(Paint.Style.FILL);
        this.paintOuterStroke.setColor(this.context.getResources().getColor(R.color.white_10));
        this.paintOuterStroke.setAntiAlias(true);
        this.paintOuterStroke.setStrokeWidth(DensityUtils.INSTANCE.dpToPx(this.context, 1.0f));
        this.paintOuterStroke.setStyle(Paint.Style.STROKE);
        this.paintInnerFill.setColor(color);
        this.paintInnerFill.setAntiAlias(true);
        this.paintInnerFill.setStrokeWidth(DensityUtils.INSTANCE.dpToPx(this.context, 1.0f));
        this.paintInnerFill.setStyle(Paint.Style.FILL);
        this.paintInnerStroke.setColor(color);
        this.paintInnerStroke.setAntiAlias(true);
        this.paintInnerStroke.setStrokeWidth(DensityUtils.INSTANCE.dpToPx(this.context, 1.0f));
        this.paintInnerStroke.setStyle(Paint.Style.STROKE);
        this.maxRings = DensityUtils.INSTANCE.dpToPx(this.context, this.maxRings);
        setBackgroundColor(0);
    }


    // 仅在窗口有焦点时重绘
    @Override
    public final void invalidate() {
        // Because onDraw calls invalidate() itself, this check pauses the frame loop while the
        // window is unfocused.
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.animating) {
            canvas.save();
            Paint paint = this.paintOuterFill;
            PingRing outerRing = this.outerRing;
            paint.setAlpha(outerRing.alpha);
            this.paintOuterStroke.setAlpha(outerRing.alpha * 2);
            this.paintInnerStroke.setAlpha(outerRing.alpha * 2);
            canvas.drawCircle(this.width / 2.0f, this.height / 2.0f, outerRing.radius, this.paintOuterFill);
            canvas.drawCircle(this.width / 2.0f, this.height / 2.0f, outerRing.radius, this.paintOuterStroke);
            Paint paint2 = this.paintInnerFill;
            PingRing innerRing = this.innerRing;
            paint2.setAlpha(innerRing.alpha);
            canvas.drawCircle(this.width / 2.0f, this.height / 2.0f, innerRing.radius, this.paintInnerStroke);
            canvas.drawCircle(this.width / 2.0f, this.height / 2.0f, innerRing.radius, this.paintInnerFill);
            // Once the outer ring passes half the view's width, both rings jump back to maxRadius,
            // and later frames grow them again from there.
            if (outerRing.radius > this.width / 2.0f) {
                float i = maxRadius;
                outerRing.radius = i;
                innerRing.radius = i;
            } else {
                if (this.fade) {
                    // Alpha falls linearly from 255 at the centre toward 0 at the edge and is then
                    // quartered; a width of 240px and a radius of 60px give (255 - 255/120*60) *
                    // 0.25, which truncates to 31.
                    int i2 = (int) ((255.0d - ((255.0d / (this.width / 2.0d)) * outerRing.radius)) * 0.25d);
                    outerRing.alpha = i2;
                    innerRing.alpha = i2;
                }
                outerRing.radius = outerRing.radius + this.outerStep;
                innerRing.radius = innerRing.radius + this.innerStep;
            }
            canvas.restore();
            // Requests the next frame, so the rings keep moving as long as animating stays true
            // and the window has focus.
            invalidate();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        // Any mode but EXACTLY falls back to 120dp, rounded to the
        // nearest pixel.
        if (mode == MeasureSpec.EXACTLY) {
            this.width = size;
        } else {
            Context context = this.context;
            this.width = (int) ((context.getResources().getDisplayMetrics().density * 120.0f) + 0.5f);
        }
        if (mode2 == MeasureSpec.EXACTLY) {
            this.height = size2;
        } else {
            Context context2 = this.context;
            this.height = (int) ((context2.getResources().getDisplayMetrics().density * 120.0f) + 0.5f);
        }
        // Both sides take the larger value, so the view is square; a width of 300px EXACTLY with a
        // height of AT_MOST at density 2 (240px) gives 300x300.
        this.width = Math.max(this.width, this.height);
        this.height = Math.max(this.width, this.height);
        setMeasuredDimension((int) this.width, (int) this.height);
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Regaining focus restarts the frame loop that invalidate() skipped while the window was
        // unfocused.
        if (z) {
            invalidate();
        }
    }
}

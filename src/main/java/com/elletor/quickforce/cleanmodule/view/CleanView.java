/*
 * Draws a square view with a fixed-size white disc at its center and a set of small translucent
 * circles, the "bubbles". onMeasure makes the height equal to the width. Each time the size
 * changes, onSizeChanged recomputes the center and the bounds square and rebuilds 20 bubbles. Each
 * bubble gets a random radius and is placed fully outside the view. onDraw paints whatever the
 * bubble list holds, then the center disc.
 */
package com.elletor.quickforce.cleanmodule.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class CleanView extends View {
    /**
     * Both radii are converted once, when the class loads, through the system display metrics,
     * because no Context exists yet; at density 2 they become 20 and 10 px.
     */
    public static final int maxBubbleRadius = (int) dpToPx(10);
    public static final int minBubbleRadius = (int) dpToPx(5);
    public final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bubblePaint = new Paint();
    public final int centerRadius;
    public final int outerPadding;
    public final Point center = new Point();
    /**
     * Holds Bubble objects; onSizeChanged clears it and refills it with 20, and onDraw paints them
     * in list order.
     */
    public final ArrayList bubbles = new ArrayList();
    /**
     * Square around the center with a half-side of centerRadius plus outerPadding, 120 dp, so it
     * is 240 dp across; it is recomputed on every size change.
     */
    public final RectF bounds = new RectF();
    public float ringScale = 108.00001f;
    public final Random random = new Random();

    /**
     * Per-bubble state: startX, startY and initialRadius copy the values set at creation, while
     * posX, posY and radius are the values onDraw reads.
     */
    public static final class Bubble {
        public float initialRadius;
        public float startX;
        public float startY;
        public float radius;
        public float posX;
        public float posY;
    }

    public CleanView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Paint thinStrokePaint = new Paint();
        Paint strokePaint = new Paint();
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(dpToPx(2));
        thinStrokePaint.setColor(Color.WHITE);
        thinStrokePaint.setStyle(Paint.Style.STROKE);
        thinStrokePaint.setAntiAlias(true);
        thinStrokePaint.setStrokeWidth(dpToPx(1));
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(-1275068417);
        bubblePaint.setAntiAlias(true);
        this.centerRadius = (int) dpToPx(80.0f);
        this.outerPadding = (int) dpToPx(40.0f);
    }

    /**
     * Reads the system display metrics instead of a view's context, which is what lets the static
     * radius fields call it; at density 3, 10 dp gives 30 px.
     */
    public static float dpToPx(float f) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int index = 0;
        while (true) {
            ArrayList bubbles = this.bubbles;
            if (index >= bubbles.size()) {
                break;
            }
            Bubble bubble = (Bubble) bubbles.get(index);
            canvas.drawCircle(bubble.posX, bubble.posY, bubble.radius, this.bubblePaint);
            index++;
        }
        // The center disc is drawn last, so it covers any bubble that overlaps it.
        Point center = this.center;
        canvas.drawCircle((float) center.x, (float) center.y, (float) this.centerRadius, centerPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        // height is forced to the measured width
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(sizeW, MeasureSpec.EXACTLY));
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These are integer halves, and nextInt below needs a positive bound, so a width or height
        // under 2 px would make it throw.
        int halfWidth = w / 2;
        int halfHeight = h / 2;
        this.center.set(halfWidth, halfHeight);
        int outerRadius = this.centerRadius + this.outerPadding;
        RectF rectF = this.bounds;
        Point point = this.center;
        rectF.set((float) (point.x - outerRadius), (float) (point.y - outerRadius), (float) (point.x + outerRadius), (float) (point.y + outerRadius));
        this.bubbles.clear();
        int index = 0;
        while (true) {
            int bubbleCount = 20;
            if (index < bubbleCount) {
                Bubble bubble = new Bubble();
                Random random = this.random;
                int bubbleRadius = maxBubbleRadius;
                int radiusRange = bubbleRadius - minBubbleRadius;
                int minRadius = minBubbleRadius;
                // nextInt(range) returns 0 to range-1, so with radii of 10 and 5 px a bubble gets
                // 5 to 9 px and never reaches the maximum.
                bubbleRadius = minRadius + random.nextInt(radiusRange);
                bubble.radius = (float) bubbleRadius;
                boolean fromLeft = random.nextInt(2) == 0 ? true : false;
                boolean fromTop = random.nextInt(2) == 0 ? true : false;
                // bubbles start outside the visible area
                if (fromLeft) {
                    // The offset is at most halfWidth-1, plus the radius past the edge, so the
                    // whole disc starts outside the view: with w=1000, offset 120 and radius 7, x
                    // is -127 on the left or 1127 on the right.
                    bubble.posX = (float) (-(random.nextInt(halfWidth) + bubbleRadius));
                } else {
                    bubble.posX = (float) (w + random.nextInt(halfWidth) + bubbleRadius);
                }
                // One vertical offset serves both branches, so each bubble also starts fully above
                // or below the view, beyond one of the corners.
                int offsetY = random.nextInt(halfHeight);
                if (fromTop) {
                    bubble.posY = (float) (-(offsetY + bubbleRadius));
                } else {
                    bubble.posY = (float) (h + offsetY + bubbleRadius);
                }
                // The starting values are copied only after placement, so they match the first
                // position that onDraw would use.
                bubble.startX = bubble.posX;
                bubble.startY = bubble.posY;
                bubble.initialRadius = bubble.radius;
                this.bubbles.add(bubble);
                index++;
            } else {
                return;
            }
        }
    }
}

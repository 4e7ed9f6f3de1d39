/*
 * Draws a pie-shaped wedge on top of an image and animates it by advancing its start and end
 * angles each frame. The constructor reads colors and speed from XML attributes and builds the
 * paints. When maxAngle is not the -1 marker, onDraw lazily derives the centre and radius from the
 * width, builds the wedge from ArcMath arcs, and fills it with a vertical gradient. It then calls
 * invalidate and moves the angles forward, so each draw schedules the next. onMeasure makes the
 * view half as tall as it is wide.
 */
package com.elletor.quickforce.cloundscanmodule.view;

import com.phone.manager.clean.security.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import geometry.ArcMath;

public class ScanView extends AppCompatImageView {
    public Paint dashPaint;
    public Paint fillPaint;
    public Paint strokePaint;
    /**
     * Angles are in degrees and are converted to radians in onDraw; the wedge spans from
     * startAngle to endAngle.
     */
    public float startAngle, endAngle;
    /**
     * Upper limit for both angles; the value -1 makes onDraw return before drawing anything.
     */
    public final float maxAngle;
    public boolean animationDisabled = false;
    public int strokeColor = Color.BLACK;
    public int gradientStartColor = Color.BLACK;
    public int gradientEndColor = Color.WHITE;
    /**
     * Degrees added to endAngle on each frame.
     */
    public float speed = 1;


    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxAngle = -1.0f;
        startAngle = 270f;
        endAngle = -1.0f;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScanView);
            // Attribute indexes 0 to 4 follow the order of R.styleable.ScanView; each
            // missing color falls back to white.
            final int solidColor = a.getColor(3, Color.WHITE);
            strokeColor = a.getColor(2, Color.WHITE);
            gradientStartColor = a.getColor(0, Color.WHITE);
            gradientEndColor = a.getColor(1, Color.WHITE);
            // The integer attribute is scaled by 1000, so 1000 gives 1 degree per frame and 500
            // gives 0.5.
            speed = a.getInteger(4, 1000) / 1000f;
            a.recycle();
        }

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        dashPaint.setColor(strokeColor);
        dashPaint.setStrokeWidth(5);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));


        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);


        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(5);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void onDetachedFromWindow() {
        releaseResources(null, null, null);
        super.onDetachedFromWindow();
    }

    /**
     * Recycles each non-null bitmap and prints any exception, so one failure does not stop the
     * loop.
     */
    private void releaseResources(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null)
                try {
                    bitmap.recycle();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
        bitmaps = null;
        Paint[] paints = new Paint[]{dashPaint, fillPaint, strokePaint};
        for (Paint paint : paints) {
            if (paint != null) {
                paint = null;
            }
        }

        paints = null;

    }

    /**
     * Both are computed on the first draw and then reused, so a later change in width does not
     * update them.
     */
    public PointF center = null;
    public float radius = 0;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxAngle == -1f) {
            return;
        }
        if (center == null) {
            float w = getWidth();
            float r = w / 2f;
            // Both coordinates use half the width: a 400-pixel-wide view gets centre (200, 200)
            // and radius 200, which with onMeasure's 200-pixel height puts the centre on the
            // bottom edge.
            center = new PointF(w / 2f, w / 2f);
            radius = r;
        }
        canvas.save();
        final float sa = startAngle;
        final float ea = endAngle;
        final PointF c = center;
        final float r = radius;
        float realAngle = ea - sa;
        double a = Math.toRadians(sa);
        double sw = Math.toRadians(realAngle);
        Path path = new Path();
        if (sw != 0f) {
            PointF lp, np;
            double fullCircle = ArcMath.TWO_PI;
            double segment = fullCircle / 8;
            // A sweep of up to one eighth of a circle (45 degrees) is added as a single arc.
            if (Math.abs(sw) <= segment) {
                lp = ArcMath.pointOnCircle(c, r, a);
                np = ArcMath.pointOnCircle(c, r, a + sw);
                ArcMath.appendArc(path, c, lp, np, true);
            } else {
                // Start from the start angle normalized into [0, fullCircle)
                double start = a % fullCircle;
                if (start < 0) {
                    start += fullCircle;
                }
                a = start != fullCircle ? start : 0;
                lp = ArcMath.pointOnCircle(c, r, a);
                path.moveTo(lp.x, lp.y);
                // Larger sweeps are split into equal steps of at most 45 degrees; for example, 100
                // degrees gives ceil(2.22) = 3 steps of about 33.3 degrees. The count is made
                // positive so the loop runs, while sw keeps its sign.
                int max = (int) Math.ceil(sw / segment);
                if (max < 0) max = -max;
                sw /= max;
                for (int i = 0; i < max; i++) {
                    a += sw;
                    np = ArcMath.pointOnCircle(c, r, a);
                    ArcMath.appendArc(path, c, lp, np, false);
                    lp = np;
                }
            }
        }
        // Joining the arc's end back to the centre turns it into a closed pie wedge.
        path.lineTo(center.x, center.y);
        path.close();
        // The gradient runs from the top of the view to its height and mirrors beyond that.
        final LinearGradient shader = new LinearGradient(0, 0, 0, getHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);
        fillPaint.setShader(shader);
        canvas.drawPath(path, fillPaint);
        canvas.restore();
        // Requesting another draw from inside onDraw is what keeps the animation running.
        invalidate();
        Log.d("bbb", "run2");
        // Until endAngle reaches maxAngle, it moves by speed while startAngle moves by half that
        // (with speed 1: +1 and +0.5), so the wedge widens. After that, endAngle stays clamped and
        // startAngle moves at full speed, so the wedge shrinks.
        endAngle += speed;
        if (endAngle >= maxAngle) {
            startAngle += speed;
            endAngle = maxAngle;
        } else {
            startAngle = startAngle + speed / 2;
        }
        // Once the start catches the limit the wedge is empty; unless animation is disabled, both
        // angles restart at 270 degrees.
        if (startAngle >= maxAngle) {
            endAngle = maxAngle;
            invalidate();

            if (!animationDisabled) {
                startAngle = 270f;
                endAngle = 270f;
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(getMeasuredWidth(), widthMeasureSpec);
        // The requested height is half the measured width.
        int height = resolveSize(width / 2, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        animationDisabled = !animationEnabled;
    }

    /**
     * The value is divided by 1000, the same scaling used for the XML speed attribute.
     */
    public void setSpeed(float milis) {
        speed = milis / 1000f;
    }
}

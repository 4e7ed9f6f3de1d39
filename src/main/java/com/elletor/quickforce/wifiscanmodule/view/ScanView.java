/*
 * Draws a scan sweep: a circle sector centred at half the view width and filled with a vertical
 * linear gradient. Colours and speed are read from the ScanView XML attributes in the constructor.
 * Each onDraw builds the sector from startAngle to scanAngle, schedules the next frame with
 * invalidate, and then advances both angles, so the sweep moves one step per frame. Every drawing
 * step after the limitAngle check needs limitAngle to differ from -1. onMeasure makes the view
 * half as tall as it is wide.
 */
package com.elletor.quickforce.wifiscanmodule.view;

import com.phone.manager.clean.security.R;
import geometry.ArcMath;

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
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ScanView extends AppCompatImageView {

    /**
     * Degrees added per frame. Both the XML attribute and setSpeed divide the given value by 1000,
     * so the default of 1000 gives 1 degree per frame.
     */
    public float speed = 1F;

    public int lineColor = Color.BLACK;

    public Paint linePaint;

    public Paint fillPaint;

    public Paint borderPaint;

    public int gradientStartColor = Color.BLACK;
    public int gradientEndColor = Color.WHITE;
    /**
     * Computed on the first frame that gets past the limitAngle check, from the width at that
     * time. radius is set at the same moment.
     */
    public PointF center = null;
    public float radius = 0;

    public ScanView(Context context, AttributeSet attr) {
        super(context, attr);
        if (null != attr) {
            // Indices are positions in R.styleable.ScanView: 0 and 1 are the gradient ends, 2 is
            // the line colour and 4 is the speed. -1 is the colour used when an attribute is
            // absent.
            TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.ScanView);
            int bgColor = ta.getColor(3, -1);
            lineColor = ta.getColor(2, -1);
            gradientStartColor = ta.getColor(0, -1);
            gradientEndColor = ta.getColor(1, -1);
            speed = ta.getInteger(4, 1000) / 1000F;
            ta.recycle();
        }
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(5);
        linePaint.setStyle(Paint.Style.STROKE);
        // Each dash is 20 px long with a 10 px gap.
        linePaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        borderPaint.setColor(lineColor);
        borderPaint.setStrokeWidth(5);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void onDetachedFromWindow() {
        final Bitmap[] bitmapDatas = {null, null, null};
        for (int i = 0; i < bitmapDatas.length; i++) {
            final Bitmap resource = bitmapDatas[i];
            if (resource != null) {
                try {
                    resource.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        final Object[] paintDatas = {linePaint, fillPaint, borderPaint, center, null};
        for (int i = 0; i < paintDatas.length; i++) {
            Object paint = paintDatas[i];
            if (paint != null) {
                try {
                    paint = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Both angles are in degrees. The sector starts at startAngle and spans scanAngle -
     * startAngle, so equal values leave only the line to the centre.
     */
    public float startAngle = 270;
    public float scanAngle = -1;
    public final float limitAngle = -1;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float limitAngle = this.limitAngle;
        // While limitAngle is -1, a frame ends once the image itself is drawn and schedules no
        // further frame.
        if (limitAngle == -1) {
            return;
        }
        if (center == null) {
            // The centre is (width/2, width/2). When the view is half as tall as it is wide, that
            // point lies on the middle of the bottom edge and only the upper half of the circle
            // shows.
            radius = getWidth() / 2F;
            center = new PointF(radius, radius);// Rotation Center
        }

        canvas.save();

        float mStartAngle = startAngle;
        float mScanAngle = scanAngle - startAngle;


        float startAngle = mStartAngle;
        double angle = mScanAngle;
        PointF center = this.center;
        float radius = this.radius;
        final int segmentCount = ArcMath.SEGMENT_COUNT;
        double start = Math.toRadians(startAngle);
        double sweep = Math.toRadians(angle);


        Path path = new Path();
        // A zero sweep adds no arc. A sweep of up to 45 degrees either way becomes one arc from
        // start to start + sweep. Wider sweeps are split into segments below.
        if (sweep != 0) {

            // Sweeps wider than an eighth of a turn are built from equal arc segments
            if (Math.abs(sweep) <= ArcMath.TWO_PI / 8) {
                PointF start1 = ArcMath.pointOnCircle(center, radius, start);
                PointF end = ArcMath.pointOnCircle(center, radius, start + sweep);
                ArcMath.appendArc(path, center, start1, end, true);
            } else {
                // Brings the start into [0, 2π); for example, -π/2 becomes 3π/2.
                angle = (start % ArcMath.TWO_PI);
                if (angle < 0) {
                    angle = angle + ArcMath.TWO_PI;
                }
                if (angle
                        == (ArcMath.TWO_PI)) {
                    angle = 0;
                }

                PointF from = ArcMath.pointOnCircle(center, radius, angle);
                path.moveTo(from.x, from.y);
                double endAngle;
                // For a 100 degree sweep, 100/45 = 2.22 rounds up to 3, giving three segments of
                // about 33.3 degrees, each chained from the previous end point.
                final int steps = Math.abs((int) Math.ceil(sweep / (ArcMath.TWO_PI / 8)));
                double mSweep = sweep / steps;

                for (int i = 0; i < steps; ++i) {
                    endAngle = angle + mSweep;
                    PointF end = ArcMath.pointOnCircle(center, radius, endAngle);
                    ArcMath.appendArc(path, center, from, end, false);
                    from = end;
                    angle = endAngle;
                }
            }
        }

        // Joining the arc end to the centre and closing the path turns the arc into a pie slice.
        path.lineTo(this.center.x, this.center.y);
        path.close();

        // The gradient runs from the top of the view to the bottom, so the fill colour depends
        // only on y.
        fillPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR));
        canvas.drawPath(path, fillPaint);

        canvas.restore();

        // continue scan
        invalidate();
        Log.d("bbb", "run2");

        // update scanAngle
        if (scanAngle + speed >= limitAngle) {
            // Once scanAngle is pinned at limitAngle, only the start moves, by speed per frame, so
            // the sector shrinks.
            this.startAngle += speed;
            scanAngle = limitAngle;
        } else {
            // While scanAngle can still grow, its end moves by speed and its start by half that,
            // so the sector widens by speed/2 per frame. With speed 1, the pair 270/270 becomes
            // 270.5/271.
            this.startAngle += speed / 2;
            scanAngle += speed;
        }

        // When the start reaches limitAngle the sector is empty. Unless setAnimationEnabled(false)
        // was called, both angles return to 270 to begin a new sweep.
        if (this.startAngle >= limitAngle) {
            scanAngle = limitAngle;
            invalidate();
            if (!animationDisabled) {
                this.startAngle = 270;
                scanAngle = 270;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every action falls through to the superclass handling unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return super.onTouchEvent(event);
    }


    public void setSpeed(float speed) {
        // Uses the same thousandths as the XML attribute, so setSpeed(500) gives 0.5 degree per
        // frame.
        this.speed = speed / 1000F;

    }

    public void setAnimationEnabled(boolean enabled) {
        // Only stops the return to 270 at the end of a sweep; onDraw still advances both angles.
        animationDisabled = !enabled;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is resolved from half the measured width. A 400 px wide view asks for 200 px,
        // which an exact height spec, or a smaller at-most one, overrides.
        setMeasuredDimension(
                View.resolveSize(getMeasuredWidth(), widthMeasureSpec),
                View.resolveSize(getMeasuredWidth() / 2, heightMeasureSpec)
        );
    }

    public boolean animationDisabled = false;
}

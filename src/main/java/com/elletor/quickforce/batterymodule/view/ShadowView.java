/*
 * A ConstraintLayout that paints a rounded rectangle over its whole area in cardColor, using a
 * Paint that also carries a shadow layer in shadowColor. The two color setters store the value and
 * rerun applyShadow, which reconfigures the paint and posts a redraw. The corner radius setter
 * only stores the value, so the change appears at the next redraw.
 */
package com.elletor.quickforce.batterymodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ShadowView extends ConstraintLayout {

    public float cardCornerRadius;
    public int cardColor;
    public int shadowColor;
    public final Paint paint;

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardColor = Color.parseColor("#FFFFFF");
        shadowColor = Color.parseColor("#1000429B");
        paint = new Paint();
        // Giving the layout a background keeps it from being skipped for drawing, so onDraw runs.
        setBackgroundColor(Color.WHITE);
        applyShadow();
    }

    public final void applyShadow() {
        // The shadow layer on shape drawing is rendered with a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int color = cardColor;
        paint.setColor(color);
        paint.setShadowLayer(0, 0f, 0f, shadowColor);
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float corners = cardCornerRadius;
        float finalLeft = 0;
        float finalTop = 0;
        // The insets are zero, so the rectangle covers the full view; a 200×100 view yields (0, 0,
        // 200, 100).
        float finalRight = getWidth() - 0 + finalLeft;
        float finalBottom = getHeight() - 0 + finalTop;
        canvas.drawRoundRect(finalLeft, finalTop, finalRight, finalBottom, corners, corners, paint);
    }

    public void setCardColor(int cardColor) {
        this.cardColor = cardColor;
        applyShadow();
    }

    public void setCardCornerRadius(float cardCornerRadius) {
        // Nothing is invalidated here, so the new radius shows only when something else triggers a
        // redraw.
        this.cardCornerRadius = cardCornerRadius;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        applyShadow();
    }
}

/*
 * Image view that forces itself to be square, using the width it is given for both sides.
 */
package com.elletor.quickforce.simipicturemodule.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SameSizeImageView extends AppCompatImageView {


    public SameSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 yields the spec size for AT_MOST or EXACTLY and 0 for UNSPECIFIED;
        // the measured width is then passed as an EXACTLY spec for both dimensions, so a
        // 200px-wide cell gives a 200x200 image.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

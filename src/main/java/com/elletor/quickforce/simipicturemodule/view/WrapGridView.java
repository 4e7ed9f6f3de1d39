/*
 * Grid view that measures to the full height of all its rows instead of scrolling on its own.
 */
package com.elletor.quickforce.simipicturemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapGridView extends GridView {
    public WrapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec,
                                   int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is about the largest
        // size that fits; with AT_MOST the grid sizes itself to its content height.
        int exapndSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, exapndSpec);
    }
}

/*
 * Lays out RecyclerView rows as a plain LinearLayoutManager does, except that an
 * IndexOutOfBoundsException thrown during a layout pass is printed to the log instead of crashing
 * the app.
 */
package com.elletor.quickforce.bigfilemodule.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Only IndexOutOfBoundsException is caught here; any other exception from the superclass
     * layout still propagates to RecyclerView.
     */
    @Override public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
       try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

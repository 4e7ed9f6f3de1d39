/*
 * Extends the ExoPlayer view so that touches drive its controller and seeking: every touch event
 * goes to a GestureDetectorCompat that calls back into this same object. A short single tap shows
 * the controller, or hides it when hide-on-touch is set. A double tap seeks ten seconds back or
 * forward, depending on which half of the screen was hit. The down time and position saved in
 * onDown are shared with onScroll and onSingleTapConfirmed, which clear them to cancel or use up
 * the pending tap, and controller visibility changes are copied onto the hosting activity's
 * toolbar.
 */
package com.elletor.quickforce.filemodule.exoplayer;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.l_2;

import androidx.core.view.GestureDetectorCompat;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.elletor.quickforce.filemodule.activity.ExoPlayerActivityQF;

public final class ExoPlayerViewQF extends PlayerView implements PlayerControlView.VisibilityListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Receives every touch from onTouchEvent and reports the gestures it sees, double taps
     * included, back to this view.
     */
    public final GestureDetectorCompat gestureDispatcher;
    public DoubleTapSeekListener doubleTapListener;
    public ControllerVisibilityListener controllerVisibilityListener;
    public boolean controllerVisible;
    /**
     * Elapsed-realtime of the last down, where 0 means no tap is pending; onDown sets it and
     * onScroll or onSingleTapConfirmed clear it.
     */
    public long downTime;
    public float downX;
    public float downY;

    public ExoPlayerViewQF(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The view listens to its own controller so that controllerVisible stays current.
        this.setControllerVisibilityListener(this);
        this.gestureDispatcher = new GestureDetectorCompat(context, this);
        this.gestureDispatcher.setOnDoubleTapListener(this);
    }

    public void setOnControllerVisibilityListener(ControllerVisibilityListener listener) {
        this.controllerVisibilityListener = listener;
    }

    public void setOnDoubleTapListener(DoubleTapSeekListener listener) {
        this.doubleTapListener = listener;
    }

    @Override
    public final void onVisibilityChange(int visibility) {
        // Any value but VISIBLE counts as hidden. controllerVisible is only
        // updated here.
        boolean visible = visibility == View.VISIBLE;
        this.controllerVisible = visible;
        ControllerVisibilityListener listener = this.controllerVisibilityListener;
        // The stored listener is only tested for null; the toolbar is switched directly on the
        // activity.
        if (listener != null) {
            // The view must sit in an ExoPlayerActivityQF, whose top bar follows the controller.
            ExoPlayerActivityQF activity = (ExoPlayerActivityQF) getContext();
            if (visible) {
                activity.toolbar.setVisibility(View.VISIBLE);
            } else {
                activity.toolbar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public final boolean onDown(MotionEvent ev) {
        this.downTime = SystemClock.elapsedRealtime();
        this.downX = ev.getX();
        this.downY = ev.getY();
        boolean handled = false;
        return handled;
    }

    @Override
    public final void onShowPress(MotionEvent ev) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent ev) {
        boolean handled = false;
        return handled;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        return handled;
    }

    @Override
    public final void onLongPress(MotionEvent ev) {
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, so the view keeps getting the move and up
        // events the detector needs to spot taps and double taps.
        this.gestureDispatcher.onTouchEvent(event);
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Moving more than 10px from the down position cancels the pending tap
        if (this.downTime != 0L && (Math.abs(e2.getX() - this.downX) > 10.0F || Math.abs(e2.getY() - this.downY) > 10.0F)) {
            this.downTime = 0L;
        }

        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        DoubleTapSeekListener listener = this.doubleTapListener;
        if (listener != null) {
            // The listener must itself be the ExoPlayerActivityQF, because its player, layouts and
            // handler are used here.
            ExoPlayerActivityQF activity = (ExoPlayerActivityQF) listener;
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            long seekPosition;
            long limit;
            // Left half seeks back 10 seconds, right half seeks forward 10 seconds
            if (e.getX() < widthPixels / 2) {
                activity.layoutBackward.setVisibility(View.VISIBLE);
                seekPosition = activity.player.getCurrentPosition() - 10000L;
                limit = 0L;
                if (seekPosition < 0L) {
                    seekPosition = limit;
                }
            } else {
                activity.layoutForward.setVisibility(View.VISIBLE);
                seekPosition = activity.player.getCurrentPosition() + 10000L;
                limit = activity.player.getDuration();
                if (seekPosition > limit) {
                    seekPosition = limit;
                }
            }
            // The l_2 task runs 500 ms later on the activity handler, while seekTo below is called
            // at once.
            activity.handler.postDelayed(new l_2(activity, 12), 500L);
            activity.player.seekTo(seekPosition);
        }

        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent ev) {
        boolean handled = false;
        return handled;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (this.downTime != 0L) {
            // A tap whose down was 500 ms or more ago only clears the pending state; with the
            // controller shown and hide-on-touch off, nothing changes.
            if (SystemClock.elapsedRealtime() - this.downTime < 500L) {
                if (!this.controllerVisible) {
                    this.showController();
                } else if (this.getControllerHideOnTouch()) {
                    this.hideController();
                }
            }

            // Cleared on every path, so a later confirmation without a fresh down does nothing.
            this.downTime = 0L;
        }

        return false;
    }

    public interface ControllerVisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public interface DoubleTapSeekListener {}
}

/*
 * Draws a spiral cleaning effect. Setting isRunning computes the timings, and startSpiral queues
 * one delayed handler message per drawable in iconList. The inner AnimationLooper turns each
 * message into an icon view on the inflated spiral layout. Each icon shrinks, turns a full circle
 * and fades, then is removed. Running AnimatorSets stay in animatorSets so that visibility changes
 * can pause or resume them and detaching can cancel them.
 */
package com.elletor.quickforce.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.phone.manager.clean.security.R
import app.applist.CenteredImageView
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Random

class SpiralCleanAnimationView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    private val viewContext: Context = context
    var iconPositionX = 0f
    var iconPositionY = 0f
    var layoutParams: LayoutParams? = null
    var imageViewApp: ImageView? = null
    var forceStop = false
    var iconList: List<Drawable> = ArrayList()
    var random = Random()
    var radian = 360
    var allTimeScale: Long = 8000
    var timeAnimation: Long = 0
    var timeFromRotate: Long = 0
    var timeScaleDelay: Long = 0
    var totalTimeNoAnimation = 7000f
    var spiralDiameter = 550
    var scaleMAX = 25
    var scaleRotate = 0.1f
    var what = 14
    /**
     * Holds each icon's AnimatorSet from its start until its end listener removes it. The handler,
     * the visibility code and the detach code all read this list.
     */
    var animatorSets: ArrayList<AnimatorSet>? = ArrayList()
    var allowPing = true
    var mainPingView: MainPingView? = null
    private val animationLooper: AnimationLooper

    /**
     * Set true to start: each icon is posted totalTimeNoAnimation / icon count after the previous
     * one and animates for the rest of allTimeScale, with the ping rings while allowPing.
     */
    var isRunning = false
        set(value) {
            field = value
            mainPingView?.animating = value && allowPing
            if (value) {
                // With 7 icons and 7000f, each icon is posted 1000 ms after the one before it. An
                // empty list gives 0, so the division is skipped.
                timeScaleDelay = if (iconList.isEmpty()) 0 else (totalTimeNoAnimation / iconList.size).toLong()
                // 8000 - 7000 leaves 1000 ms for each icon's own animation.
                timeAnimation = allTimeScale - totalTimeNoAnimation.toLong()
                startSpiral()
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.animation_start, this, true)
        val spiralLayout = findViewById<View>(R.id.bgSpiralAni) as RelativeLayout
        animationLooper = AnimationLooper(spiralLayout)
        mainPingView = findViewById<View>(R.id.ripple_view) as MainPingView?
    }

    /**
     * Schedules one spiral icon per drawable in [iconList], each delayed by [timeScaleDelay].
     */
    fun startSpiral() {
        // The centre comes from the current size, so a view that has not been measured yet puts
        // the spiral centre at 0,0.
        iconPositionX = width / 2.0f
        iconPositionY = height / 2.0f
        layoutParams = LayoutParams(100, 100)
        // With the defaults, 1000 * 0.1 gives a 100 ms fade-in, which leaves 900 ms for the
        // fade-out.
        timeFromRotate = (timeAnimation * scaleRotate).toLong()
        var i = 0
        val l = iconList.size
        while (i < l) {
            val icon = iconList[i]
            val centeredImageView = CenteredImageView(viewContext, icon)
            val msg = animationLooper.obtainMessage()
            msg.arg1 = i
            msg.obj = centeredImageView
            msg.what = what
            // Icon i fires at i * timeScaleDelay, so the first icon is posted with no delay.
            animationLooper.sendMessageDelayed(msg, timeScaleDelay * i)
            i++
        }
        // Messages are handled later on the looper, so this reset takes effect before the first
        // icon takes its angle.
        radian = 360
    }

    override fun onDetachedFromWindow() {
        // Drops icons that have not been shown yet, so the handler adds no views to a detached
        // layout.
        animationLooper.removeCallbacksAndMessages(null)
        // Iterates over a copy because cancelling ends each set, and the set's listener then
        // removes it from animatorSets.
        animatorSets?.let { sets -> ArrayList(sets).forEach { it.cancel() } }
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (animatorSets != null) {
            if (animatorSets!!.size != 0) {
                for (animatorSet in animatorSets!!) {
                    // isShown also checks ancestors, so a hidden parent pauses the sets as well.
                    if (!isShown) {
                        animatorSet.pause()
                    } else {
                        animatorSet.resume()
                    }
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    inner class AnimationLooper internal constructor(view: RelativeLayout) : Handler() {
        private val layoutRef: WeakReference<RelativeLayout>
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val layout = layoutRef.get()
            if (layout != null) {
                // scale falls in 550..574. Each icon starts 15 to 24 degrees behind the one before
                // it, and the angle wraps to 360 once it drops below zero.
                val scaleRandom = random.nextInt(scaleMAX)
                val scale = spiralDiameter + scaleRandom
                radian -= random.nextInt(10) + 15
                if (radian < 0) {
                    radian = 360
                }
                val finalRadian = radian
                val iconView = msg.obj as CenteredImageView
                // Centres a square with side scale on the spiral centre. For example, scale 560
                // with a centre of 540 gives 260.
                val startX = iconPositionX - scale / 2.toFloat()
                val startY = iconPositionY - scale / 2.toFloat()
                iconView.setLayoutParams(layoutParams)
                iconView.setScaleX(scale / (scaleMAX + spiralDiameter).toFloat())
                iconView.setScaleY(scale / (scaleMAX + spiralDiameter).toFloat())
                iconView.setX(startX)
                iconView.setY(startY)
                layout.addView(iconView)
                // The pivot lands on the layout centre, so scaling toward 0 while rotating pulls
                // the icon inward along a spiral instead of shrinking it in place.
                iconView.setPivotX(iconPositionX - startX)
                iconView.setPivotY(iconPositionY - startY)
                val cuvedPathAnimatorSet = AnimatorSet()
                val scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 1.5f, 0f)
                val scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 1.5f, 0f)
                val rotation = ObjectAnimator.ofFloat(
                    iconView, "rotation", finalRadian.toFloat(),
                    (finalRadian + 360).toFloat()
                )
                // isRunning must set timeAnimation first. At 0 the set ends at once and the icon
                // is removed.
                cuvedPathAnimatorSet.duration = timeAnimation
                cuvedPathAnimatorSet.interpolator = AccelerateInterpolator(0.8f)
                cuvedPathAnimatorSet.playTogether(scaleX, scaleY, rotation)
                val showAnimatorSet = AnimatorSet()
                val animatorShow = ObjectAnimator.ofFloat(
                    iconView,
                    View.ALPHA,
                    0f,
                    1.5f
                )
                animatorShow.setDuration(timeFromRotate)
                val animatorHidden =
                    ObjectAnimator.ofFloat(iconView, View.ALPHA, 1.5f, 0f) //object ivew giam dan
                animatorHidden.setDuration(
                    timeAnimation
                            - timeFromRotate
                ) //cho ivew giam dan de khong co alaf
                animatorHidden.interpolator = AccelerateInterpolator(2.0f)
                showAnimatorSet.playSequentially(animatorShow, animatorHidden)
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(cuvedPathAnimatorSet, showAnimatorSet)
                // The first listener drops the set from animatorSets and the second removes the
                // icon view, so neither the list nor the layout grows with each icon.
                animatorSet.addListener(removeSetListener(animatorSet))
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        layout.removeView(iconView)
                    }
                })
                animatorSets!!.add(animatorSet)
                animatorSet.start()
            }
        }

        private inner class removeSetListener(private val animatorSet: AnimatorSet) :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // This also runs on cancel, since AnimatorSet calls onAnimationEnd after
                // onAnimationCancel.
                animatorSets!!.remove(animatorSet)
            }
        }

        init {
            layoutRef = WeakReference(view)
        }
    }
}

/*
 * Guides the user to grant notification-listener access while playing a demo of notifications
 * being cleared. Once the card is laid out it grows, and then the three item views collapse one by
 * one through animateItem. After each collapse, CountStepListener updates a counter and an icon
 * and chains the next step on mainHandler. After the third collapse the card shrinks back, and
 * CountEndListener starts the looping dots built by createLoopAnimator. The open button goes
 * straight to NotifierOrganizerActivity if access is already granted; otherwise it opens the
 * system listener settings and polls every 200 ms.
 */
package com.elletor.quickforce.notifierorganizermodule;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.guidemodule.GuideDialogActivity;

import java.util.ArrayList;

import base.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import androidx.core.content.ContextCompat;
import event.NotificationAccessGrantedEvent;
import app.applist.AccessHelper;
import app.prefs.SalPreferences;

public class NotificationGuideActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult to tell the return from the listener settings
     * screen apart from any other result.
     */
    private static final int REQUEST_FOR_APP_LIST_ACCESS = 1001;

    /**
     * The only message PermissionPollHandler reacts to, and the one removed wherever polling
     * stops.
     */
    private static final int MSG_POLLING_PERMISSION = 1003;
    /**
     * Created lazily on the first denied open click and reused afterwards, so later clicks restart
     * one poll chain rather than adding parallel ones.
     */
    public PermissionPollHandler permissionPoll;
    @SuppressWarnings("all")
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public View iv_start_0_0;
    public View iv_start_0_1;
    public View iv_start_0_2;
    public View iv_start_1_0;
    public View iv_start_1_1;
    public View iv_start_1_2;
    public View iv_start_1_3;
    public View iv_item_1;
    public View iv_item_2;
    public View iv_item_3;
    public View layout_icon;
    public TextView tv_count;
    public View iv_icon_1;
    public View iv_icon_2;
    public View iv_icon_3;
    public TextView tv_label;
    public View layout_item_0;
    /**
     * Holds each infinite animator built by createLoopAnimator so onDestroy can cancel them, since
     * they repeat until cancelled.
     */
    public final ArrayList<ObjectAnimator> animators = new ArrayList<>();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_guide_layout);
        if(getIntent() != null) {
            String from = getIntent().getStringExtra("from");
        }

        findViewById(R.id.img_notification_guide_close).setOnClickListener(view -> onCloseClick(view));

        TextView btn_open = findViewById(R.id.btn_open);
        btn_open.setOnClickListener(view -> onOpenClick(view));

        layout_item_0 = findViewById(R.id.layout_item_0);
        tv_label = findViewById(R.id.tv_label);
        iv_item_1 = findViewById(R.id.iv_item_1);
        iv_item_2 = findViewById(R.id.iv_item_2);
        iv_item_3 = findViewById(R.id.iv_item_3);

        iv_start_0_0 = findViewById(R.id.iv_start_0_0);
        iv_start_0_1 = findViewById(R.id.iv_start_0_1);
        iv_start_0_2 = findViewById(R.id.iv_start_0_2);
        iv_start_1_0 = findViewById(R.id.iv_start_1_0);
        iv_start_1_1 = findViewById(R.id.iv_start_1_1);
        iv_start_1_2 = findViewById(R.id.iv_start_1_2);
        iv_start_1_3 = findViewById(R.id.iv_start_1_3);

        layout_icon = findViewById(R.id.layout_icon);
        tv_count = findViewById(R.id.tv_count);
        iv_icon_1 = findViewById(R.id.iv_icon_1);
        iv_icon_2 = findViewById(R.id.iv_icon_2);
        iv_icon_3 = findViewById(R.id.iv_icon_3);

        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(NotificationGuideActivity.this, R.color.color_3b97ff));

        //布局完成后先播放卡片动画，卡片动画结束后再循环播放圆点动画
        layout_item_0.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the 200 ms access poll so it does not keep running after this screen is destroyed.
        if (permissionPoll != null) {
            permissionPoll.removeMessages(MSG_POLLING_PERMISSION);
        }
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }

    public void onCloseClick(View view) {
        finish();
    }

    @SuppressWarnings("deprecation")
    public void onOpenClick(View view) {
        if (AccessHelper.isNotificationAccessGranted(NotificationGuideActivity.this)) {
            // The organizer shows its list and the listener hides notifications only with this flag.
            SalPreferences.getInstance().prefs.edit().putBoolean("KEY_STATES_NOTIFIER_ORGANIZER", true).apply();
            startActivity(new Intent(NotificationGuideActivity.this, NotifierOrganizerActivity.class));
            finish();
        }else{
            // The result comes back in onActivityResult under REQUEST_FOR_APP_LIST_ACCESS.
            startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), REQUEST_FOR_APP_LIST_ACCESS);
            // One second later, with the settings screen open, this shows GuideDialogActivity on
            // top and starts polling; removeMessages first keeps a second click from adding
            // another 200 ms chain.
            new Handler().postDelayed(() -> {
                    Intent intent = new Intent(NotificationGuideActivity.this, GuideDialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    if(permissionPoll == null) permissionPoll = new PermissionPollHandler();
                    permissionPoll.removeMessages(MSG_POLLING_PERMISSION);
                    permissionPoll.sendEmptyMessageDelayed(MSG_POLLING_PERMISSION, 200);
            }, 1000);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the listener settings, the poll is no longer needed; the flag is stored before
        // the access check, so it is written whether or not access was granted.
        if (requestCode == REQUEST_FOR_APP_LIST_ACCESS) {
            if (permissionPoll != null) {
                permissionPoll.removeMessages(MSG_POLLING_PERMISSION);
            }
            SalPreferences.getInstance().prefs.edit().putBoolean("KEY_STATES_NOTIFIER_ORGANIZER", true).apply();
            if (AccessHelper.isNotificationAccessGranted(NotificationGuideActivity.this)) {

                startActivity(new Intent(NotificationGuideActivity.this, NotifierOrganizerActivity.class));
                NotificationGuideActivity.this.finish();
            }
        } else {
            // Any other request code only broadcasts NotificationAccessGrantedEvent, without
            // checking access.
            EventBus.getDefault().post(new NotificationAccessGrantedEvent());
        }
    }


    /**
     * Polls notification-listener access on the looper of the thread that creates it. Each failed
     * check re-sends the same message 200 ms later, and the first success posts
     * NotificationAccessGrantedEvent and ends the chain.
     */
    public final class PermissionPollHandler extends Handler {
        public final Context activity;

        public PermissionPollHandler() {
            this.activity = NotificationGuideActivity.this;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_POLLING_PERMISSION) {
                if (AccessHelper.isNotificationAccessGranted(activity)) {
                    EventBus.getDefault().post(new NotificationAccessGrantedEvent());
                    this.removeMessages(MSG_POLLING_PERMISSION);
                } else {
                    this.sendEmptyMessageDelayed(MSG_POLLING_PERMISSION, 200);
                }
            }
        }

    }


    /**
     * Collapses one demo item toward zero scale and alpha over 650 ms while sliding the items
     * below it up to close the gap, then passes the step to CountStepListener. At step 0 both
     * iv_item_2 and iv_item_3 move, at step 1 only iv_item_3 moves, and at step 2 nothing slides;
     * a null view does nothing.
     */
    @SuppressWarnings("deprecation")
    public final void animateItem(int step, View view) {
        if (view == null) {
            return;
        }

        // A pivot at top center makes the item shrink toward its top edge.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(Float.MIN_VALUE);
        AnimatorSet animSet = new AnimatorSet();
        AnimatorSet.Builder builder = animSet
                .play(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, Float.MIN_VALUE))
                .with(ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, Float.MIN_VALUE))
                .with(ObjectAnimator.ofFloat(view, View.ALPHA, 1f, Float.MIN_VALUE));
        // One slot height: 10 dp in pixels plus iv_item_1's height, used at every step. For
        // example, at 3x density with a 120 px item, deltaY = 30 + 120 = 150, so at step 1
        // iv_item_3 moves from -150 to -300 px.
        int deltaY = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics())) + (iv_item_1.getHeight());
        if (step == 0) {
            builder.with(ObjectAnimator.ofFloat(iv_item_2, View.TRANSLATION_Y, 0, -deltaY));
        }
        // iv_item_3 starts from where the earlier step left it (-deltaY * step), so its slide
        // continues without a jump.
        if (step == 0 || step == 1) {
            builder.with(ObjectAnimator.ofFloat(iv_item_3, View.TRANSLATION_Y, -deltaY * step,
                    -deltaY * (step + 1)));
        }
        animSet.addListener(new CountStepListener(step));
        animSet.setDuration(650);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.start();
    }

    /**
     * Builds, but does not start, a dot pulse that goes from near zero to full size and opacity
     * and back every 1600 ms, forever. The start delay applies only before the first cycle, so a
     * delayed dot keeps that offset on every later cycle.
     */
    @SuppressWarnings("deprecation")
    public final ObjectAnimator createLoopAnimator(View view, long delay) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, Float.MIN_VALUE, 1f, Float.MIN_VALUE);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, Float.MIN_VALUE, 1f, Float.MIN_VALUE);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat(View.ALPHA, Float.MIN_VALUE, 1f, Float.MIN_VALUE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX,
                pvhY, pvhA);
        // Switches the dot to VISIBLE when the animator starts; the listener's other callbacks do
        // nothing.
        VisibilityListener listener = new VisibilityListener(view);
        objectAnimator.addListener(listener);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setStartDelay(delay);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(1600);
        // Every animator built here is recorded, so onDestroy cancels each one even if the caller
        // keeps no reference.
        animators.add(objectAnimator);
        return objectAnimator;
    }

    public final class VisibilityListener implements Animator.AnimatorListener {
        public final View view;

        public VisibilityListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Runs after each item collapse. It sets the counter to step + 1, pops in the matching icon
     * over 300 ms, then schedules either the next collapse or, after the third, the card shrink.
     */
    public final class CountStepListener implements Animator.AnimatorListener {
        public final int step;

        private NotificationGuideActivity outerActivity() {
            return NotificationGuideActivity.this;
        }

        public CountStepListener(int step) {
            this.step = step;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onAnimationEnd(Animator animator) {
            NotificationGuideActivity activity = outerActivity();
            if (activity.isFinishing()) {
                return;
            }
            // If any of these views was not found, the label and icon update is skipped, but the
            // next step below is still scheduled.
            if (activity.layout_icon != null && activity.tv_label != null && activity.tv_count != null) {
                activity.layout_icon.setVisibility(View.VISIBLE);
                activity.tv_label.setAlpha(1);
                activity.tv_label.setText(activity.getString(R.string.Notificationbar_Spamnotification));
                // Step 0 shows 1, step 1 shows 2 and step 2 shows 3.
                activity.tv_count.setText(String.valueOf(step + 1));

                // Any step above 1 falls through to iv_icon_3.
                View iconView = null;
                if (step == 0) {
                    iconView = activity.iv_icon_1;
                } else if (step == 1) {
                    iconView = activity.iv_icon_2;
                } else {
                    iconView = activity.iv_icon_3;
                }
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE);
                }
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, Float.MIN_VALUE, 1f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, Float.MIN_VALUE, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animatorX).with(animatorY);
                animatorSet.setDuration(300);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.start();
            }

            // c is the next step number; c = 3 means all three items have collapsed.
            final int c = step + 1;
            if (c > 2) {
                // 400 ms later the card scales back from 1.34 to 1 around its bottom center,
                // reversing LayoutListener's grow, and CountEndListener then starts the dots.
                mainHandler.postDelayed(() -> {
                    NotificationGuideActivity activity1 = outerActivity();
                    if (activity1.layout_item_0 != null) {
                        activity1.layout_item_0.setPivotX(activity1.layout_item_0.getWidth() / 2);
                        activity1.layout_item_0.setPivotY(activity1.layout_item_0.getHeight());
                        ObjectAnimator animatorLX = ObjectAnimator.ofFloat(activity1.layout_item_0, View.SCALE_X, 1.34f, 1);
                        ObjectAnimator animatorLY = ObjectAnimator.ofFloat(activity1.layout_item_0, View.SCALE_Y, 1.34f, 1);
                        animatorLY.setInterpolator(new LinearInterpolator());
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.addListener(new CountEndListener(activity1));
                        animatorSet.play(animatorLX).with(animatorLY);
                        animatorSet.setDuration(300);
                        animatorSet.setInterpolator(new LinearInterpolator());
                        animatorSet.start();
                    }
                }, 400);
            } else {
                // 300 ms after this step ends, c = 1 collapses iv_item_2 and c = 2 collapses
                // iv_item_3.
                mainHandler.postDelayed(() -> {
                    NotificationGuideActivity activity1 = outerActivity();
                    if (!activity1.isFinishing()) {
                        activity1.animateItem(c, c == 1 ? activity1.iv_item_2 : activity1.iv_item_3);
                    }
                }, 300);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Waits for layout_item_0 to be laid out, because the pivots here and the deltaY in
     * animateItem rely on measured sizes.
     */
    public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            // 500 ms later the card grows to 1.34 around its bottom center while tv_label fades
            // toward zero, both over 300 ms; LayoutEndListener then collapses the first item.
            mainHandler.postDelayed(() -> {
                NotificationGuideActivity activity = outerActivity();
                if (!activity.isFinishing()) {
                    activity.layout_item_0.setPivotX(activity.layout_item_0.getWidth() / 2);
                    activity.layout_item_0.setPivotY(activity.layout_item_0.getHeight());
                    ObjectAnimator animatorLX = ObjectAnimator.ofFloat(activity.layout_item_0, View.SCALE_X, 1f, 1.34f);
                    ObjectAnimator animatorLY = ObjectAnimator.ofFloat(activity.layout_item_0, View.SCALE_Y, 1f, 1.34f);
                    ObjectAnimator labelAnimator = ObjectAnimator.ofFloat(activity.tv_label, View.ALPHA, 1f, Float.MIN_VALUE);
                    animatorLY.setInterpolator(new LinearInterpolator());
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.addListener(new LayoutEndListener(activity));
                    animatorSet.play(animatorLX).with(animatorLY).with(labelAnimator);
                    animatorSet.setDuration(300);
                    animatorSet.setInterpolator(new LinearInterpolator());
                    animatorSet.start();
                }
            }, 500);
            // Removed on the first layout pass so the sequence is posted once; otherwise each
            // later layout pass would queue it again.
            layout_item_0.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        private NotificationGuideActivity outerActivity() {
            return NotificationGuideActivity.this;
        }
    }
}

/*
 * Shows the outcome of a clean for the size passed in the intent. A positive size plays a 3-second
 * size animation, while 0 (or -1) goes straight to the finish animation. When that animation ends,
 * the result text is set and handler message 2 opens the next screen through
 * ActivityResult.Launcher and finishes this one. The finished flag, set in finish, stops late
 * handler messages and EventBus events from acting. The back key pauses whichever animation is
 * running and shows an exit dialog, unless the caller says one was already shown.
 */
package com.elletor.quickforce.cleanmodule.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.activity.ActivityResult;
import com.elletor.quickforce.cleanmodule.view.CleanView;

import app.scan.ClearCacheTask;
import app.scan.ScanCache;
import app.scan.Singletons;
import app.scan.TaskExecutor;

import base.BaseActivity;
import cleanflow.CleanViewStartRunnable;
import cleanflow.ExitCancelListener;
import cleanflow.ExitConfirmListener;
import cleanflow.ExitDismissListener;
import cleanflow.SizeAnimationListener;
import cleanflow.SizeEvaluator;
import cleanflow.SizeUpdateListener;

import events.CacheClearedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.dialog.ExitDialog;

import resultevents.ResultTextEvent;

import app.format.FileSizeFormatter;

public class CleanResultActivity extends BaseActivity {
    /**
     * Optional "path" extra; together with comeFrom "app_cleaner_cached", it makes message 2 queue
     * a ClearCacheTask.
     */
    public String path;
    /**
     * Static, so each onCreate overwrites the value for every instance.
     */
    public static String comeFrom;
    public CleanView cleanView;
    public TextView sizeDisplay;
    public TextView unitDisplay;
    public TextView progressDisplay;
    public LottieAnimationView cleanViewAnim;
    public View resultParent;
    public TextView resultText;
    public LottieAnimationView finishAnimView;
    /**
     * True from showFinishAnimation until that animation ends or is cancelled; onPause reads it.
     */
    public boolean animatingFinish = false;
    /**
     * Set when onPause stops the finish animation, so that onResume replays it from the start.
     */
    public boolean pendingResume = false;
    public ValueAnimator sizeAnimator;
    /**
     * The "size" extra, with -1 mapped to 0.
     */
    public long cleanedSize;

    /**
     * Launches as a new task and finishes the calling activity; the caller's dialog flag becomes
     * hasShowExitDialog, and no "type" extra is set.
     */
    public static void start(Activity activity,
            boolean hasShowExitDialog, long size,
            String comeFrom, long come_start_time) {
        Intent intent = new Intent(activity, CleanResultActivity.class);
        intent.putExtra("size", size);
        intent.putExtra("hasShowExitDialog", hasShowExitDialog);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COME_FROM", comeFrom);
        intent.putExtra("come_start_time", come_start_time);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Sets "type" to 7 and no hasShowExitDialog, so the back key here always offers the exit
     * dialog.
     */
    public static void startFromMain(AppCompatActivity activity,
            long size,
            String comeFrom, long come_start_time) {
        Intent intent = new Intent(activity, CleanResultActivity.class);
        intent.putExtra("size", size);
        intent.putExtra("type", 7);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COME_FROM", comeFrom);
        intent.putExtra("come_start_time", come_start_time);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Built without a Looper, so it uses the looper of the thread that creates the activity.
     * Message 1 formats msg.obj into the progress text, 2 leaves for the result screen, and 3
     * hides the progress text.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1) {
                progressDisplay.setText(String.format(getString(R.string.clean_format), msg.obj));
            } else if(msg.what == 2) {
                FileSizeFormatter.formatSize(cleanedSize);
                // The cache clear runs only if this screen is not already finished and was opened
                // from the cached-app cleaner. The task also needs a path and a current task on
                // the ScanCache singleton, while CacheClearedEvent is posted even without a path.
                if(!finished && TextUtils.equals(CleanResultActivity.comeFrom,   "app_cleaner_cached")){
                    ScanCache scanCache = Singletons.DefaultInstanceHolder.instance;
                    if (path != null) {
                        if (scanCache.currentTask != null) {
                            TaskExecutor.executor.execute(new ClearCacheTask(scanCache, path));
                        }
                    }
                    EventBus.getDefault().post(new CacheClearedEvent());
                }
                ActivityResult.Launcher.start(CleanResultActivity.this,
                        4, cleanedSize);

                CleanResultActivity.this.finish();
            } else if(msg.what == 3) {
                progressDisplay.setVisibility(View.GONE);
            }
            return true;
        }
    });
    public ExitDialog exitDialog;
    public boolean hasExitDialog;
    public boolean finished;

    /**
     * finished is set after the superclass call, and message 2 and onEvent both check it.
     */
    @Override
    public final void finish() {
        super.finish();
        finished=true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_result);
        if (getIntent() != null) {
            getIntent().getIntExtra("type", 0);
            comeFrom = getIntent().getStringExtra("COME_FROM");
            getIntent().getLongExtra("come_start_time", 0L);
            path = getIntent().getStringExtra("path");
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        cleanView = (CleanView)findViewById(R.id.cleanView);
        sizeDisplay = (TextView)findViewById(R.id.sizeDisplay);
        unitDisplay = (TextView)findViewById(R.id.unitDisplay);
        progressDisplay = (TextView)findViewById(R.id.progressDisplay);
        cleanViewAnim = (LottieAnimationView)findViewById(R.id.cleanView_animation);
        resultParent = findViewById(R.id.resultParent);
        resultText = (TextView)findViewById(R.id.result);
        finishAnimView = (LottieAnimationView)findViewById(R.id.lottie_clean_finish);
        findViewById(R.id.ll_native_ad_container);
        CardView adCard = (CardView) findViewById(R.id.ll_native_ad_container_cardview);
        Intent intent = getIntent();
        this.cleanedSize = intent.getLongExtra("size", 0L);
        hasExitDialog = intent.getBooleanExtra("hasShowExitDialog", false);
        // Mapping -1 to 0 sends this case down the no-size branch below.
        if(this.cleanedSize == -1) {
            this.cleanedSize = 0;
        }

        // The size counts up from 0 to cleanedSize over 3000 ms after a 400 ms delay, while
        // CleanViewStartRunnable is posted to run once cleanView is attached.
        if(this.cleanedSize > 0) {
            cleanView.post(new CleanViewStartRunnable(this));
            sizeAnimator = ValueAnimator.ofObject(new SizeEvaluator(), 0L, cleanedSize);
            sizeAnimator.setStartDelay(400);
            sizeAnimator.setDuration(3000);
            sizeAnimator.addUpdateListener(new SizeUpdateListener(this));
            sizeAnimator.addListener(new SizeAnimationListener(this));
            sizeAnimator.start();
        } else {
            showFinishAnimation();
        }
        // Registration needs the @Subscribe method onEvent and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel, so cancelling does not invoke SizeAnimationListener
        // callbacks after destruction.
        if(this.sizeAnimator != null) {
            this.sizeAnimator.removeAllUpdateListeners();
            this.sizeAnimator.removeAllListeners();
            this.sizeAnimator.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(ResultTextEvent event) {
        // Text events arriving after finish are dropped.
        if(finished)
            return;
        if(this.resultText != null) {
            this.resultText.setText(event.text);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode 4 is KEYCODE_BACK. The size animator is paused if running, otherwise the finish
        // animation, and then the exit dialog is shown; its listeners receive this activity.
        if(keyCode == 4) {
            if(!hasExitDialog) {
                if(this.sizeAnimator != null && this.sizeAnimator.isRunning()) {
                    this.sizeAnimator.pause();
                } else if(this.finishAnimView != null) {
                    if(this.finishAnimView.isAnimating()) {
                        this.finishAnimView.pauseAnimation();
                    }
                }

                this.exitDialog = new ExitDialog(this);
                this.exitDialog.listener = new ExitConfirmListener(this);
                this.exitDialog.cancelListener = new ExitCancelListener(this);
                this.exitDialog.setOnDismissListener(new ExitDismissListener(this));
                this.exitDialog.show();
                return true;
            }

            // Leaves at once when the previous screen already showed an exit dialog, then still
            // falls through to the superclass.
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The size animator is only paused, but the finish animation is stopped and rewound to
        // frame 0, and pendingResume records that it must be replayed.
        if(this.sizeAnimator != null && this.sizeAnimator.isRunning()) {
            this.sizeAnimator.pause();
        } else if(this.animatingFinish && this.finishAnimView != null) {
            this.finishAnimView.cancelAnimation();
            this.finishAnimView.setFrame(0);
            this.pendingResume = true;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Mirrors onPause: it resumes a paused size animator, or replays the finish animation from
        // the start.
        if(this.sizeAnimator != null && this.sizeAnimator.isPaused()) {
            this.sizeAnimator.resume();
        } else if(this.pendingResume && this.finishAnimView != null) {
            this.finishAnimView.playAnimation();
            this.animatingFinish = true;
        }

    }

    /**
     * Resumes whichever animation onKeyDown paused: the size animator first, otherwise the finish
     * view.
     */
    public final void resumeAnimation() {
        if(this.sizeAnimator != null && this.sizeAnimator.isPaused()) {
            this.sizeAnimator.resume();
        } else if(this.finishAnimView != null) {
            this.finishAnimView.resumeAnimation();
        }

    }

    /**
     * Swaps the counting views for the result panel and plays the finish animation; its end writes
     * the formatted size and sends message 2 to move on.
     */
    public final void showFinishAnimation() {
        progressDisplay.setVisibility(View.GONE);
        cleanView.setVisibility(View.GONE);
        cleanViewAnim.cancelAnimation();
        cleanViewAnim.setVisibility(View.GONE);
        sizeDisplay.setVisibility(View.GONE);
        unitDisplay.setVisibility(View.GONE);
        resultParent.setVisibility(View.VISIBLE);
        finishAnimView.playAnimation();
        finishAnimView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animatingFinish = false;
                    FileSizeFormatter.FormattedSize sc = FileSizeFormatter.formatSize(cleanedSize);
                    resultText.setText(Html.fromHtml(getString(R.string.clean_result_format, sc.value + sc.unit)));
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animatingFinish = false;
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        // Marks the animation as playing, so onPause knows to rewind it.
        animatingFinish = true;
    }


}

/*
 * Shows a small centred reminder window about a newly found file, named from the "new_file_path"
 * extra. onCreate sizes the window and sets the application's isInitialized flag. It also
 * schedules mAutoCloseWindow to close the window after two minutes and shows the file name in a
 * coloured span. The left button records the dismissal time in shared preferences and closes the
 * window. The right button closes it and opens NotifySplashActivity with the path. Every close
 * goes through finishRemind, which clears the flag and the pending auto-close.
 */
package com.elletor.quickforce.cloundscanmodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.QuickForceApplication;
import com.elletor.quickforce.appmodule.activity.NotifySplashActivity;

import java.io.File;

import kotlin.text.StringsKt;

import app.applist.AnalyticsLogger;

public class NewFileActivity extends Activity {

    public TextView mLeftActioin;
    public TextView mRightAction;
    public TextView mTextView;
    public String mPackage;
    /**
     * Handler bound to the thread that creates the activity; it is used only for the delayed
     * auto-close.
     */
    public final Handler mHandler = new Handler();

    public final Runnable mAutoCloseWindow = new Runnable() {
        @Override
        public final void run() {
            finishRemind();
        }
    };

    /**
     * Calls super.finish() directly, then undoes onCreate's setup. onDestroy repeats both steps,
     * so either teardown path leaves the flag false and nothing queued.
     */
    public final void finishRemind(){
        super.finish();
        QuickForceApplication.isInitialized = false;
        if (mHandler != null){
            mHandler.removeCallbacks(mAutoCloseWindow);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Above Android 9, notification 100, which NewFileService posts for the same reminder, is
        // cancelled when this window opens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            NotificationManagerCompat notificationCanceller = NotificationManagerCompat.from(this);
            notificationCanceller.cancel(100);
        }

        QuickForceApplication.isInitialized = true;
        mPackage = getIntent().getStringExtra("new_file_path");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_file_reminder);

        // Repeats the write made before setContentView; finishRemind or onDestroy sets it back to
        // false.
        QuickForceApplication.isInitialized = true;
        DisplayMetrics displaymetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.gravity = Gravity.CENTER;
        int width;
        // The display size is read from the default display, with the system metrics as a fallback
        // if that call throws.
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } catch (Exception e) {
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        // Width is the screen width less 18 dp. At 1080 px and density 3 the margin is 54 px,
        // giving 1026 px.
        int margin = (int)(18 * Resources.getSystem().getDisplayMetrics().density);
        lp.width = width - margin;
        getWindow().setLayout(width - margin, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setAttributes(lp);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // 1000 * 120 ms is two minutes; finishRemind removes this callback if the window closes
        // first.
        mHandler.postDelayed(mAutoCloseWindow, 1000 * 120);
        
        mLeftActioin = findViewById(R.id.tv_file_leftactioin);
        mRightAction = findViewById(R.id.tv_file_rightaction);
        mTextView = findViewById(R.id.tv_file_reminder);
        mLeftActioin.setOnClickListener(new NewFileActivity.DismissClickListener());
        mRightAction.setOnClickListener(new NewFileActivity.OpenSplashClickListener());

        // A missing path becomes "" in both the local variable and the field, so the splash launch
        // later adds no path extra.
        String path = mPackage;
        if (TextUtils.isEmpty(path)) {
            path = "";
            mPackage = "";
        }
        File file = new File(path);
        String name = file.getName();
        // A path with no name part, including "", falls back to the new_title string.
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.new_title);
        }
        try {
            TextView textView = mTextView;
            String str = String.format(getString(R.string.new_file_reminder), name);

            // Finds the first case-sensitive occurrence of the name in the formatted text. For
            // "x.pdf" found at 12, the span runs from 12 to 17.
            int indexOf = StringsKt.indexOf(str, name, 0, false);
            int i = name.length() + indexOf;

            // The span and the text are set only when the name was found and the end index is not
            // 0.
            if (!(i == 0 || indexOf == -1)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdf112a")), indexOf, i, 34);
                textView.setText(spannableStringBuilder);
            }
            
        } catch (Exception e) {
            // If formatting or building the span throws, the plain formatted text is set without
            // colour.
            e.printStackTrace();
            try {
                mTextView.setText(getString(R.string.new_file_reminder, name));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        QuickForceApplication.isInitialized = false;
        mHandler.removeCallbacks(mAutoCloseWindow);
    }

    public final class DismissClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            // Stores the current time under TIME_USE_NEW_FILE in the "phonemanager" preferences
            // before closing.
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("phonemanager", Context.MODE_PRIVATE);
            sharedPreferences.edit().putLong("TIME_USE_NEW_FILE", System.currentTimeMillis()).apply();
            finishRemind();
        }
    }

    public final class OpenSplashClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            // The reminder closes first; the splash is then started from this activity's context
            // with FLAG_ACTIVITY_NEW_TASK.
            finishRemind();
            Intent newFileIntent = new Intent(NewFileActivity.this, NotifySplashActivity.class);
            newFileIntent.setAction("ACTION_FILE_SECURITY");
            newFileIntent.putExtra("come_from", "install_notice");
            newFileIntent.putExtra("come_start_time", System.currentTimeMillis());
            if (!TextUtils.isEmpty(mPackage)) {
                // "path_file" is the same extra key that FileSecurityActivity reads in onCreate.
                newFileIntent.putExtra("path_file", mPackage);
            }
            newFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newFileIntent);

            AnalyticsLogger.logEvent("new_file_remind_click_oke", "new_file_remind_click_oke", "new_file_remind_click_oke");

        }
    }
}

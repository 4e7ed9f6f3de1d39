/*
 * Shows a small centered popup announcing a newly found Wi-Fi network, with the network name
 * highlighted in the reminder text. onCreate sizes the window, wires the two action views to their
 * listeners and posts dismissTask on the shared handler so the popup closes itself after two
 * minutes. dismiss and onDestroy both remove that pending task.
 * QuickForceApplication.isInitialized is true while the popup is up and false once it is dismissed
 * or destroyed.
 */
package com.elletor.quickforce.wifiscanmodule.activity;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.QuickForceApplication;

import androidx.core.app.NotificationManagerCompat;

import listener.LeftActionListener;
import listener.RightActionListener;

import kotlin.text.StringsKt;

public class NewWifiActivity extends Activity
{
    /**
     * Handler on the thread that builds the activity; the same instance must be used to post and
     * to remove dismissTask.
     */
    public final Handler handler = new Handler();
    /**
     * One runnable instance, so removeCallbacks in dismiss and onDestroy matches the one posted in
     * onCreate.
     */
    public final NewWifiActivity.DismissRunnable dismissTask = new NewWifiActivity.DismissRunnable();
    public String wifiSsid;
    public TextView reminderView;
    public TextView rightActionView;
    public TextView leftActionView;

    public final void dismiss()
    {
        super.finish();
        QuickForceApplication.isInitialized = false;

        if (handler != null)
        {
            // Drops the pending two-minute task so it cannot call dismiss again after the popup
            // was closed some other way.
            handler.removeCallbacks(dismissTask);
        }

        return;
    }

    @Override
    public final void onCreate(Bundle oldBundle)
    {
        super.onCreate(oldBundle);
        // Notification 100 is cancelled only on API levels above 28.
        if (Build.VERSION.SDK_INT > 28)
        {
            NotificationManagerCompat.from(this).cancel(100);
        }

        // May be null when the extra is absent; it is normalised below.
        this.wifiSsid = this.getIntent().getStringExtra("new_wifi_path");
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView or
        // the framework throws.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.activity_new_wifi_reminder);
        QuickForceApplication.isInitialized = true;
        DisplayMetrics dis = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dis);
        Window win = this.getWindow();
        WindowManager.LayoutParams lay = win.getAttributes();
        // 17 is Gravity.CENTER.
        lay.gravity = 17;
        int width;

        try
        {
            Display display = this.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            width = point.x;
        }
        catch (Exception ex)
        {
            // Falls back to the system display metrics if reading the window's display fails.
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        // Leaves an 18dp margin in total, e.g. 1080px wide at density 3 gives 1080 - 54 = 1026px.
        lay.width = width - (int) (18 * Resources.getSystem().getDisplayMetrics().density);

        int height = -2;
        // -2 is WRAP_CONTENT.
        win.setLayout(lay.width, height);
        win.setAttributes(lay);
        // 32 is FLAG_NOT_TOUCH_MODAL, so touches outside the popup pass through to the windows
        // behind it.
        win.setFlags(32, 32);
        // 120000 ms is two minutes; this is the timeout after which dismiss runs.
        this.handler.postDelayed(this.dismissTask, 120000L);
        this.leftActionView = this.findViewById(R.id.tv_file_leftactioin);
        this.rightActionView = this.findViewById(R.id.tv_file_rightaction);
        this.reminderView = this.findViewById(R.id.tv_file_reminder);
        this.leftActionView.setOnClickListener(new LeftActionListener(this));
        this.rightActionView.setOnClickListener(new RightActionListener(this));
        String ssid = this.wifiSsid;
        if (ssid == null || TextUtils.isEmpty(ssid))
        {
            this.wifiSsid = "";
        }

        ssid = this.wifiSsid;
        // "<unknown ssid>" is the placeholder Android reports when the SSID cannot be read; that
        // and an empty name both fall back to the new_title string.
        if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equalsIgnoreCase(ssid))
        {
            ssid = this.getString(R.string.new_title);
        }

        try
        {
            // highlight the network name inside the reminder text
            TextView e = this.reminderView;
            String str = String.format(this.getString(R.string.new_wifi_reminder), ssid);
            // Case-sensitive first occurrence of the name, e.g. "Connected to Cafe" with ssid
            // "Cafe" gives start 13 and end 17.
            int start = StringsKt.indexOf(str, ssid, 0, false);
            int end = ssid.length() + start;
            if (end != 0 && start != -1)
            {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
                // 34 is SPAN_EXCLUSIVE_INCLUSIVE, colouring only the name's characters.
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdf112a")), start, end, 34);
                e.setText(stringBuilder);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

            try
            {
                // Fallback sets the same formatted text without the highlight.
                this.reminderView.setText(this.getString(R.string.new_wifi_reminder, ssid));
            }
            catch (Exception ex2)
            {
                ex2.printStackTrace();
            }
        }

        QuickForceApplication.isInitialized = true;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        handler.removeCallbacks(dismissTask);
        QuickForceApplication.isInitialized = false;
    }

    private final class DismissRunnable implements Runnable
    {
        @Override
        public final void run()
        {
            NewWifiActivity.this.dismiss();
        }
    }
}

package com.elletor.quickforce.batterymodule.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.elletor.quickforce.appmodule.QuickForceApplication;
import com.phone.manager.clean.security.R;

import java.util.ArrayList;

import app.battery.BatteryHistoryLoader;
import base.BaseActivity;
import batteryevents.ReportSavedEvent;
import batteryreport.BatteryHistoryReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Charge history: the battery levels recorded today, yesterday and the day before, one line per
 * sample, coloured by mode (discharging, charging or full, discharging on USB power).
 */
public class BatteryHistoryActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    /** Colours of modes 0, 1 and 2. */
    private static final int[] MODE_COLORS = {Color.parseColor("#FF7223"), Color.parseColor("#2EB872"), Color.parseColor("#2F80ED")};

    public final ArrayList<BatteryHistoryReport> todayReports = new ArrayList<>();
    public final ArrayList<BatteryHistoryReport> yesterdayReports = new ArrayList<>();
    public final ArrayList<BatteryHistoryReport> earlierReports = new ArrayList<>();
    public int yesterdayDay;
    public int earlierDay;
    public Handler handler;

    public TextView todayText;
    public TextView yesterdayText;
    public TextView earlierText;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setTitle(getString(R.string.charge_history));
        }
        todayText = (TextView) findViewById(R.id.tv_history_today);
        yesterdayText = (TextView) findViewById(R.id.tv_history_yesterday);
        earlierText = (TextView) findViewById(R.id.tv_history_earlier);
        // Message 101 comes from BatteryHistoryLoader once the three lists are filled.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 101) {
                    showReports();
                }
            }
        };
        EventBus.getDefault().register(this);
        loadReports();
    }

    /** Loads on the executor that also stores the rows, so rows queued before are included. */
    public final void loadReports() {
        QuickForceApplication.instance.getExecutor().execute(new BatteryHistoryLoader(this));
    }

    public final void showReports() {
        todayText.setText(format(getString(R.string.history_today), todayReports));
        yesterdayText.setText(format(getString(R.string.history_yesterday), yesterdayReports));
        earlierText.setText(format(getString(R.string.history_day, earlierDay), earlierReports));
    }

    /** The day's title, then one line per report, "HH:mm  85%", in its mode's colour. */
    private CharSequence format(String title, ArrayList<BatteryHistoryReport> reports) {
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        if (reports.isEmpty()) {
            builder.append('\n').append(getString(R.string.no_history));
        }
        for (BatteryHistoryReport report : reports) {
            builder.append('\n');
            int start = builder.length();
            builder.append(DateFormat.format("HH:mm", report.time)).append("  ").append(String.valueOf(report.batteryLevel)).append('%');
            builder.setSpan(new ForegroundColorSpan(MODE_COLORS[report.mode]), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReportSavedEvent event) {
        loadReports();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}

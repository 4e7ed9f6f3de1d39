/*
 * Shows the device's battery readings and an estimated remaining time, with a banner ad and an
 * interstitial shown on back press. refreshBatteryInfo copies the shared BatteryInfo snapshot into
 * fields, then writes six detail rows, the hour and minute text, the level text and the progress
 * bar. It runs from onCreate, from onResume and from every CalibrationEvent or BatteryUpdateEvent,
 * which the bus delivers on the main thread. onResume first sets timeFactor and calibrationFactor
 * from timestamps in the "phone_manager" preferences, and these scale the remaining-time figure.
 * ActivityHandler shows the consuming-power banner when it gets a message with what 0.
 */
package com.elletor.quickforce.batterymodule.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.phone.manager.clean.security.R;
import com.soldetec.libads.AdManager;

import batterydata.BatteryInfo;
import batteryevents.CalibrationEvent;

import events.BatteryUpdateEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseActivity;
import app.battery.InstalledAppsLoader;
import app.battery.PowerSavingActivity;

public class BatteryInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The six detail rows get an icon and a unit label once in onCreate, and a new value text on
     * every refreshBatteryInfo.
     */
    public ConstraintLayout temperatureItem;
    public ConstraintLayout voltageItem;
    public ConstraintLayout totalCapacityItem;
    public ConstraintLayout currentCapacityItem;
    public ConstraintLayout healthItem;
    public ConstraintLayout typeItem;

    public int temperature;
    public int voltage;
    public int totalCapacity;
    public int batteryStatus;
    public String batteryType;
    public int batteryLevel;

    public BatteryInfo batteryInfo;

    /**
     * The raw rate from BatteryInfo; refreshBatteryInfo treats it as milliseconds when it splits
     * it into hours and minutes.
     */
    public long remainingTime;
    /**
     * Multiplier on the remaining time, set in onResume: 1 when the last scan is older than
     * calibrationInterval, 1.05 when it is more recent.
     */
    public float timeFactor = 1f;
    /**
     * 300,000 ms, or five minutes; onResume uses it both as the maximum scan age and as how long a
     * saved calibration factor stays in force.
     */
    public final int calibrationInterval = 5 * 60 * 1000;
    /**
     * Second multiplier on the remaining time: the saved smart calibration factor while it is
     * still in force, otherwise 1; a non-zero CalibrationEvent replaces it.
     */
    public float calibrationFactor = 1f;

    public TextView hourText;
    public TextView minutesText;
    public TextView availableText;
    public ConstraintLayout consumingPowerLayout;
    public TextView consumingPowerText;
    public ProgressBar progressBar;
    public ActivityHandler handler;
    public static final int DEFAULT_INDEX = 0;

    /**
     * The layout must contain views with ids ic_battery_item and tv_battery_item_unit; if either
     * is missing, findViewById returns null and the call throws.
     */
    public static void setItem(ConstraintLayout layout, Drawable drawable, String unit) {
        ImageView icon = (ImageView) layout.findViewById(R.id.ic_battery_item);
        icon.setImageDrawable(drawable);
        TextView textUnit = (TextView) layout.findViewById(R.id.tv_battery_item_unit);
        textUnit.setText(unit);
    }

    /**
     * Writes only the value text, so the icon and unit set earlier by setItem stay as they are.
     */
    public static void setItemValue(ConstraintLayout layout, String itemValue) {
        TextView textUnit = (TextView) layout.findViewById(R.id.tv_battery_item_value);
        textUnit.setText(itemValue);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_info);

        // Registers only when the bus does not already hold this activity, so a repeated
        // onCreate never registers twice. onDestroy undoes this.
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (!registered) {
            EventBus.getDefault().register(this);
        }

        if (getIntent() != null) {
            String from = getIntent().getStringExtra("FROM");
        }

        batteryInfo = BatteryInfo.getInstance();

        // Created in onCreate on the main thread, so the no-argument Handler constructor binds it
        // to the main looper and handleMessage can touch views.
        handler = new ActivityHandler(this);

        hourText = (TextView) findViewById(R.id.tv_battery_hour_value);
        minutesText = (TextView) findViewById(R.id.tv_battery_minutes_value);
        availableText = (TextView) findViewById(R.id.tv_battery_available);
        consumingPowerLayout = (ConstraintLayout) findViewById(R.id.ll_consuming_power);
        consumingPowerText = (TextView) findViewById(R.id.tv_consuming_power);

        progressBar = (ProgressBar) findViewById(R.id.progress_battery_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setTitle(getString(R.string.battery_info));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black, this.getTheme()));
        }

        temperatureItem = (ConstraintLayout) findViewById(R.id.battery_item_temperature);
        voltageItem = (ConstraintLayout) findViewById(R.id.battery_item_voltage);
        totalCapacityItem = (ConstraintLayout) findViewById(R.id.battery_item_total_capacity);
        currentCapacityItem = (ConstraintLayout) findViewById(R.id.battery_item_current_capacity);
        healthItem = (ConstraintLayout) findViewById(R.id.battery_item_health);
        typeItem = (ConstraintLayout) findViewById(R.id.battery_item_type);

        findViewById(R.id.btn_save_more_power).setOnClickListener(this);
        findViewById(R.id.btn_optimize).setOnClickListener(this);

        setItem(temperatureItem, ContextCompat.getDrawable(this, R.drawable.icon_temperature), this.getString(R.string.temperature));
        setItem(voltageItem, ContextCompat.getDrawable(this, R.drawable.icon_voltage), this.getString(R.string.voltage));
        setItem(totalCapacityItem, ContextCompat.getDrawable(this, R.drawable.icon_total_capacity), this.getString(R.string.total_capacity));
        setItem(currentCapacityItem, ContextCompat.getDrawable(this, R.drawable.icon_current_capacity), this.getString(R.string.current_capacity));
        setItem(healthItem, ContextCompat.getDrawable(this, R.drawable.icon_health), this.getString(R.string.health));
        setItem(typeItem, ContextCompat.getDrawable(this, R.drawable.icon_battery_type), this.getString(R.string.battery_type));

        // Must come after every findViewById above, because refreshBatteryInfo writes to all of
        // these views and would throw on a null field.
        refreshBatteryInfo();

        AdManager.Companion.getInstance().showBanner(this, "banner_battery",
         (FrameLayout) findViewById(R.id.banner_ads));
        // loads the interstitial that is shown on back press.
        AdManager.Companion.getInstance().loadInterstitial(this, "full");
    }

    @SuppressLint("StringFormatMatches")
    public final void refreshBatteryInfo() {
        // The fields are overwritten on each call, so they always mirror the most recent
        // BatteryInfo values.
        temperature = batteryInfo.temperature;
        voltage = batteryInfo.voltage;
        totalCapacity = batteryInfo.capacity;
        batteryStatus = batteryInfo.health;
        batteryType = batteryInfo.technology;
        batteryLevel = batteryInfo.level;
        remainingTime = batteryInfo.rate;

        setItemValue(temperatureItem, temperature + "\u00b0C");
        // Millivolts become volts in float division: 3850 gives "3.85V".
        setItemValue(voltageItem, voltage / 1000f + "V");
        setItemValue(totalCapacityItem, totalCapacity + "mAh");
        // Integer arithmetic truncates: 4000 mAh at level 57 gives 228000 / 100 = 2280 mAh.
        setItemValue(currentCapacityItem, (totalCapacity * batteryLevel / 100) + "mAh");

        String strStatus = null;
        // Health codes other than the five listed, including unknown and unspecified failure, fall
        // through to the unknown text.
        switch (batteryStatus) {
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                strStatus = getString(R.string.overheat);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                strStatus = getString(R.string.over_voltage);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                strStatus = getString(R.string.good);
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                strStatus = getString(R.string.cold);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                strStatus = getString(R.string.dead);
                break;
            default:
                strStatus = getString(R.string.unknown);
        }
        setItemValue(healthItem, strStatus);
        setItemValue(typeItem, batteryType);

        // Despite its name, second holds milliseconds. Example: a rate of 5,400,000 with both
        // factors at 1 gives 1 hour and 30 minutes; with timeFactor 1.05 it gives 5,670,000, so 1
        // hour and 34 minutes.
        long second = (long) (remainingTime * timeFactor * calibrationFactor);
        long hour = second / (1000 * 60 * 60);
        long minutes = second % (1000 * 60 * 60) / (1000 * 60);
        String[] strRemainingTime = new String[2];
        strRemainingTime[0] = hour + "";
        strRemainingTime[1] = minutes + "";
        StringBuilder finalStrMinutes = new StringBuilder();
        hourText.setText(strRemainingTime[0]);
        finalStrMinutes.append(strRemainingTime[1]).append("").toString();
        // Pads single-digit minutes to two characters, so 5 is shown as "05".
        if (finalStrMinutes.length() < 2) {
            finalStrMinutes.insert(0, "0");
        }
        minutesText.setText(finalStrMinutes.toString());

        try {
            // The format string gets the level as its argument; a failure here is only logged, so
            // the progress bar below still updates.
            availableText.setText(getString(R.string.battery_available, batteryLevel));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The level goes directly into the progress value, without scaling.
        progressBar.setProgress(batteryLevel);
    }

    @Override
    public final void onResume() {
        // The saved calibration stays in force until five minutes after its stored time; with no
        // stored time the end is 300,000 ms after the epoch, which has long passed.
        long calibrationEndTime = getSharedPreferences("phone_manager", MODE_PRIVATE).getLong("smart_calibration_time", 0) + calibrationInterval;
        long curTime = System.currentTimeMillis();
        // battery_time is stored in seconds and converted to milliseconds here; when it is missing
        // it is 0, so the scan branch below runs.
        long lastScanTime = Long.valueOf(getSharedPreferences("phone_manager", MODE_PRIVATE).getLong("battery_time", 0)) * 1000;
        if (curTime > lastScanTime + calibrationInterval) {
            timeFactor = 1f;
            // The loader runs on one background thread; shutdown still lets the queued task finish
            // and then ends the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new InstalledAppsLoader(this));
            executor.shutdown();
        } else {
            timeFactor = 1.05f;
            // A recent scan skips the loader and hides the consuming-power banner.
            consumingPowerLayout.setVisibility(View.INVISIBLE);
        }
        if (curTime > calibrationEndTime) {
            calibrationFactor = 1f;
        } else {
            calibrationFactor = getSharedPreferences("phone_manager", MODE_PRIVATE).getFloat("smart_calibration_factor", 1f);
        }
        // Runs after both factors are set, so the remaining time shown uses the values chosen
        // above.
        refreshBatteryInfo();
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops any pending messages so none reaches handleMessage after destruction; the null
        // check makes a second call harmless.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onBackPressed() {
        // The interstitial is requested after the back navigation has started.
        super.onBackPressed();
        AdManager.Companion.getInstance().showInterstitial(this, "full");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_more_power:{
                Intent intent = new Intent(BatteryInformationActivity.this, PowerSavingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_optimize:{
                break;
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item, not only home, is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalibrationEvent calibrationEvent) {
        // A zero factor is ignored and the current one is kept, but the screen is still refreshed.
        if (calibrationEvent.calibrationFactor != 0) {
            calibrationFactor = calibrationEvent.calibrationFactor;
        }
        refreshBatteryInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BatteryUpdateEvent batteryUpdateEvent) {
        // The event's contents are not read; refreshBatteryInfo reads BatteryInfo again.
        refreshBatteryInfo();
    }

    @SuppressLint("HandlerLeak")
    public final class ActivityHandler extends Handler {
        public final WeakReference<BatteryInformationActivity> activityRef;

        public ActivityHandler(BatteryInformationActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message message) {
            // Once the referenced activity has been collected, the message goes to the base
            // Handler instead of being handled here.
            if (activityRef.get() == null) {
                super.handleMessage(message);
                return;
            }
            switch (message.what) {
                case 0: {
                    // message.arg1 is the number placed in the consuming_power format string.
                    String strHighPower = String.format(getString(R.string.consuming_power),
                            message.arg1);
                    String strPowerDes = getString(R.string.consuming_power_des);
                    // highlights the power figure inside the full description
                    String text = strHighPower + " " + strPowerDes;
                    // text starts with strHighPower, so start is 0 and end is its length; the
                    // colour span, and the text update, happen only when that string is not empty.
                    int start = text.indexOf(strHighPower);
                    int end = strHighPower.length() + start;
                    if (end != 0 && start != -1) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(text);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7223")), start, end,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        consumingPowerText.setText(builder);
                    }
                    // The banner is shown even when the text above was not updated.
                    consumingPowerLayout.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
    }

}

/*
 * Follows battery state through system broadcasts and keeps a rolling battery-level history.
 * BatteryReceiver passes low, okay, power-connect and power-disconnect actions to the listener and
 * restarts sampling on screen-on. On BATTERY_CHANGED it queues a runnable on the app executor that
 * updates the shared BatteryStats and BatteryInfo singletons and tracks charge sessions, then
 * picks a charge mode on the receiving thread. startSampling and the sampler call recordTime at
 * once and then every 300000 ms through the Handler, and each call queues database inserts on the
 * same executor. Charge-session fields are written from executor runnables, while chargeMode,
 * charging and batteryLevel are written on the receiving thread.
 */
package ixnezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.SystemClock;

import com.elletor.quickforce.appmodule.QuickForceApplication;

import java.util.Calendar;

import batteryevents.BatteryInfoEvent;
import batteryevents.CalibrationEvent;
import batteryreport.BatteryHistoryReport;
import batterydata.BatteryInfo;
import batterystats.BatteryStats;
import org.greenrobot.eventbus.EventBus;

public final class BatteryMonitor {
    /**
     * Static, so every BatteryMonitor shares it: 0 on battery, 1 while charging or full, 2 on
     * battery with usbPowered set; each report stores it as mode.
     */
    public static int chargeMode = 0;
    public final Context context;
    public final BatteryReceiver receiver;
    public final BatteryInfo status;
    /**
     * Wall-clock time of the latest DISCHARGING broadcast handled by the runnable, compared with
     * fullChargeStart, lastStatusTime and dischargeStartTime.
     */
    public long lastStatusTimestamp;
    /**
     * Time of the first CHARGING broadcast of a session; it is never reset to 0, so once set the
     * durationMs check passes on every later discharge report.
     */
    public long fullChargeStart;
    /**
     * Time of the most recent CHARGING broadcast; a discharge more than 1000 ms after it moves the
     * active or idle counter.
     */
    public long lastStatusTime;
    /**
     * Time of the first FULL status of a session, 0 when none; the full-cycle check needs it
     * non-zero and more than 300000 ms old.
     */
    public long dischargeStartTime;
    public boolean usbPowered;
    public BatteryListener listener;
    public boolean charging;
    public final BatteryManager batteryManager;
    public final Handler handler;
    /**
     * Raw level extra, not scaled to a percentage, written on the receiving thread and stored in
     * every report.
     */
    public int batteryLevel;
    /**
     * True until the first CHARGING broadcast of a session captures its start time, level and plug
     * type; set again after each discharge report.
     */
    public boolean firstReading = true;
    /**
     * Set once a discharge report is posted, so later DISCHARGING broadcasts post nothing until a
     * CHARGING or FULL broadcast clears it.
     */
    public boolean recording;
    /**
     * Level at the first CHARGING broadcast of a session, reported as startLevel.
     */
    public int lastLevel;
    /**
     * Largest product of voltage and BatteryManager property 3 seen while charging; at or above
     * 7500000 the next discharge counts as idle, below it as active.
     */
    public int sampleCount;
    /**
     * Guards FULL handling so dischargeStartTime and pluggedType come only from the first FULL
     * broadcast of a session.
     */
    public boolean dischargeRecorded;
    /**
     * 0 active, 1 idle, 2 full cycle; copied into status with each BatteryInfoEvent.
     */
    public int segmentType;
    public int idleCount = 0;
    public int activeCount = 0;
    public int cycleCount = 0;
    /**
     * Plugged extra taken at the first CHARGING broadcast of a session, then overwritten by the
     * first FULL one.
     */
    public int pluggedType;
    /**
     * Days with stored reports as this monitor counts them, starting at 1; when it passes 3 it
     * drops back to 3 and the oldest day is deleted.
     */
    public int dayCount = 1;
    /**
     * Day of month of the last sample; it starts at 0, which no DAY_OF_MONTH equals, so the first
     * recordTime call takes the day-change branch and writes a report with dayNo 0.
     */
    public int lastDay;

    /**
     * Smart power is what usbPowered chooses while discharging: mode 2 instead of 0.
     */
    public boolean isSmartPowerOn() {
        return usbPowered;
    }

    public void setSmartPowerOn(boolean on) {
        usbPowered = on;
    }

    /**
     * While charging or full the mode stays 1, so no smart-power switch applies.
     */
    public boolean isLocked() {
        return charging;
    }

    public interface BatteryListener {
        void onBatteryChanged();
        void onBatteryLow();
        void onBatteryOkay();
        void onPowerConnected();
        void onPowerDisconnected();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, where sampler posts later run,
     * and the given context is registered as an EventBus subscriber.
     */
    public BatteryMonitor(Context context) {
        this.context = context;
        receiver = new BatteryReceiver();
        status = BatteryInfo.getInstance();
        handler = new Handler();
        batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        EventBus.getDefault().register(context);
    }

    /**
     * Cancels any pending sampler so only one chain runs, records a sample at once under the new
     * mode, and queues the next after 300000 ms; the receiver calls it on screen-on and from its
     * mode choice on BATTERY_CHANGED.
     */
    public final void startSampling(int mode) {
        chargeMode = mode;
        if (handler != null) {
            handler.removeCallbacks(sampler);
        }
        recordTime(System.currentTimeMillis());
        handler.postDelayed(sampler, 300000);
    }

    /**
     * Re-posts itself after each run, so sampling repeats every five minutes until startSampling
     * removes it.
     */
    public final Runnable sampler = new Runnable() {
        @Override
        public final void run() {
            recordTime(System.currentTimeMillis());
            handler.postDelayed(this, 300000);
        }
    };

    /**
     * Queues a summary report on every call. When the day of month differs from lastDay it first
     * closes that day with a report stamped at its end, then moves the summary's time to today's
     * midnight and raises dayCount.
     */
    public final void recordTime(long timestamp) {
        Calendar cal = Calendar.getInstance();
        if (lastDay != cal.get(Calendar.DAY_OF_MONTH)) {
            int day = lastDay;
            Calendar endOfDay = Calendar.getInstance();
            // A day number later than today's belongs to the previous month.
            if (day > cal.get(Calendar.DAY_OF_MONTH)) {
                endOfDay.add(Calendar.MONTH, -1);
            }
            endOfDay.set(Calendar.DAY_OF_MONTH, day);
            // Hour 24 rolls the lenient Calendar over to 00:00 of the next day: day 14 becomes
            // 00:00:00.000 on the 15th, so the closing report sits on the day boundary.
            endOfDay.set(Calendar.HOUR_OF_DAY, 24);
            endOfDay.set(Calendar.MINUTE, 0);
            endOfDay.set(Calendar.SECOND, 0);
            endOfDay.set(Calendar.MILLISECOND, 0);
            timestamp = endOfDay.getTime().getTime();
            BatteryHistoryReport report = new BatteryHistoryReport();
            report.time = timestamp;
            report.batteryLevel = batteryLevel;
            report.mode = chargeMode;
            report.dayNo = day;
            // Queued on the app executor before the summary insert below.
            QuickForceApplication.instance.getExecutor().execute(new HistoryInsert(report));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // The caller's time is replaced by today's midnight, so the first summary of a new day
            // is stamped at its start.
            timestamp = cal.getTime().getTime();
            lastDay = cal.get(Calendar.DAY_OF_MONTH);
            dayCount++;
        }
        // Drop the oldest day once more than three days are recorded
        if (dayCount > 3) {
            // dayCount drops now, before the queued deletion runs, so the count holds at three.
            dayCount--;
            QuickForceApplication.instance.getExecutor().execute(new DailyRollover());
        }
        // Stamped with the given time, or today's midnight after a day change, under dayNo
        // lastDay.
        BatteryHistoryReport summary = new BatteryHistoryReport();
        summary.time = timestamp;
        summary.batteryLevel = batteryLevel;
        summary.mode = chargeMode;
        summary.dayNo = lastDay;
        QuickForceApplication.instance.getExecutor().execute(new SummaryInsert(summary));
    }

    /**
     * Listener callbacks run only when a listener is set; actions not matched below are ignored.
     */
    public final class BatteryReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, final Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "android.intent.action.BATTERY_LOW":
                        if (listener != null) {
                            listener.onBatteryLow();
                        }
                        break;
                    case "android.intent.action.BATTERY_OKAY":
                        if (listener != null) {
                            listener.onBatteryOkay();
                        }
                        break;
                    case "android.intent.action.ACTION_POWER_CONNECTED":
                        if (listener != null) {
                            listener.onPowerConnected();
                        }
                        break;
                    case "android.intent.action.ACTION_POWER_DISCONNECTED":
                        if (listener != null) {
                            listener.onPowerDisconnected();
                        }
                        break;
                    case "android.intent.action.SCREEN_ON":
                        // Restarting with the current mode records one sample now and resets the
                        // five-minute timer.
                        startSampling(chargeMode);
                        break;
                    case "android.intent.action.BATTERY_CHANGED": {
                        // Level scaled to a percentage by integer division: level 45 of scale 50
                        // gives 90.
                        int pct = (intent.getIntExtra("level", -1) * 100) / intent.getIntExtra("scale", -1);
                        if (listener != null) {
                            listener.onBatteryChanged();
                        }
                        // The Intent is final, so this runnable reads the same extras later on the
                        // executor.
                        QuickForceApplication.instance.getExecutor().execute(new Runnable() {
                            @Override
                            public final void run() {
                                int plugged = intent.getIntExtra("plugged", -1);
                                int batteryStatus = intent.getIntExtra("status", 0);
                                int rawLevel = intent.getIntExtra("level", -1);
                                int voltage = intent.getIntExtra("voltage", -1);
                                // Dividing by 10 truncates the temperature extra, e.g. 287 becomes
                                // 28.
                                int temperature = intent.getIntExtra("temperature", -1) / 10;
                                int capacity = 0;
                                // Battery capacity read through the hidden PowerProfile class
                                try {
                                    Class powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
                                    Object powerProfile = powerProfileClass.getConstructor(new Class[]{Context.class})
                                            .newInstance(BatteryMonitor.this.context);
                                    capacity = (int)((Double) powerProfileClass.getMethod("getBatteryCapacity", new Class[0])
                                            .invoke(powerProfile, new Object[0])).doubleValue();
                                } catch (Exception e) {
                                    // On any reflection failure capacity stays 0 and the stack
                                    // trace is only printed.
                                    e.printStackTrace();
                                }
                                int health = intent.getIntExtra("health", -1);
                                String technology = intent.getStringExtra("technology");
                                // Cast to long before multiplying so the product can exceed int
                                // range; 0 without a BatteryManager. Example: 4000 × 2000 =
                                // 8000000, which later counts as idle.
                                long poConsumption = (long) voltage * (batteryManager != null ? batteryManager.getIntProperty(3) : 0);

                                BatteryStats stats = BatteryStats.getInstance();
                                // Stats updates below hold the BatteryStats singleton's lock,
                                // serializing them with any other code that locks the same
                                // instance.
                                synchronized (stats) {
                                    // On battery means unplugged with a status other than 1.
                                    boolean onBattery = plugged == 0 && batteryStatus != 1;
                                    SystemClock.uptimeMillis();
                                    long elapsedRt = SystemClock.elapsedRealtime();
                                    byte previousStatus = stats.lastStatus;
                                    if (onBattery) {
                                        // Overwritten on every on-battery broadcast, so it holds
                                        // the latest level.
                                        stats.dischargeStartLevel = rawLevel;
                                    }
                                    stats.currentLevel = rawLevel;
                                    // A change between plugged and on-battery goes to
                                    // onStatusChanged with the old status and adds no history
                                    // sample.
                                    if (onBattery != stats.onBattery) {
                                        stats.lastStatus = (byte) batteryStatus;
                                        stats.onStatusChanged(elapsedRt, previousStatus, rawLevel, onBattery);
                                    } else {
                                        if (previousStatus != batteryStatus) {
                                            stats.lastStatus = (byte) batteryStatus;
                                        }
                                        // The level is packed into bits 40 to 47, e.g. level 80
                                        // gives 80 << 40.
                                        long historyEntry = ((long)(rawLevel & 255)) << 40;
                                        if (onBattery) {
                                            // skipNextCharge swallows exactly one on-battery
                                            // broadcast.
                                            if (stats.skipNextCharge) {
                                                stats.skipNextCharge = false;
                                            } else if (stats.dischargeLevel != rawLevel
                                                    && stats.dischargeMinLevel > rawLevel) {
                                                stats.historyCount = stats.accumulate(stats.history,
                                                        stats.historyCount, stats.dischargeTime,
                                                        stats.dischargeLevel - rawLevel, historyEntry, elapsedRt);
                                                stats.dischargeLevel = rawLevel;
                                                stats.dischargeMinLevel = rawLevel;
                                                stats.dischargeTime = elapsedRt;
                                            }
                                        } else if (stats.chargeLevel != rawLevel
                                                && stats.chargeMaxLevel < rawLevel) {
                                            stats.chargeCount = stats.accumulate(stats.chargeHistory,
                                                    stats.chargeCount, stats.chargeTime,
                                                    rawLevel - stats.chargeLevel, historyEntry, elapsedRt);
                                            stats.chargeLevel = rawLevel;
                                            stats.chargeMaxLevel = rawLevel;
                                            stats.chargeTime = elapsedRt;
                                        }
                                    }
                                }

                                // Read outside the lock; the mask keeps each entry's low 40 bits,
                                // and the mean of 60000 and 90000 is 75000.
                                BatteryStats rateStats = BatteryStats.getInstance();
                                long avgRate;
                                if (rateStats.historyCount <= 0) {
                                    avgRate = 0L;
                                } else {
                                    long total = 0L;
                                    for (int i = 0; i < rateStats.historyCount; i++) {
                                        total += rateStats.history[i] & 0xffffffffffL;
                                    }
                                    avgRate = total / rateStats.historyCount;
                                }
                                rateStats.averageRate = avgRate;
                                // With no positive average the default rate is used, and the
                                // history is seeded only once: slot 0 is set, the array shifts
                                // right one place and drops its last element, slot 0 is set again,
                                // leaving two default entries in front and historyCount raised by
                                // 2.
                                if (avgRate <= 0L) {
                                    rateStats.averageRate = rateStats.defaultRate;
                                    if (!rateStats.historyPadded) {
                                        rateStats.history[0] = rateStats.defaultRate;
                                        rateStats.historyCount++;
                                        System.arraycopy(rateStats.history, 0, rateStats.history, 1,
                                                rateStats.history.length - 1);
                                        rateStats.history[0] = rateStats.defaultRate;
                                        rateStats.historyCount++;
                                        rateStats.historyPadded = true;
                                    }
                                }
                                // Average rate times the current level, e.g. 75000 × 50 = 3750000,
                                // stored as status.rate.
                                long timeRemaining = rateStats.averageRate * rateStats.currentLevel;

                                // The event is posted only after every status field is written, on
                                // the executor thread.
                                status.temperature = temperature;
                                status.capacity = capacity;
                                status.health = health;
                                status.technology = technology;
                                status.voltage = voltage;
                                status.rate = timeRemaining;
                                status.level = rawLevel;
                                EventBus.getDefault().post(new CalibrationEvent(0.0f));

                                // A charge session runs CHARGING, optionally FULL, then one
                                // DISCHARGING report; other statuses change nothing here.
                                if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                                    lastStatusTime = System.currentTimeMillis();
                                    recording = false;
                                    // Keeps the largest positive product seen while charging,
                                    // clamped to int range before the cast.
                                    if (poConsumption > 0 && sampleCount < poConsumption) {
                                        sampleCount = (int) Math.min(poConsumption, Integer.MAX_VALUE);
                                    }
                                    if (firstReading) {
                                        fullChargeStart = lastStatusTime;
                                        lastLevel = rawLevel;
                                        firstReading = false;
                                        pluggedType = plugged;
                                    }
                                } else if (batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                                    lastStatusTimestamp = System.currentTimeMillis();
                                    // Only the first DISCHARGING broadcast after charging or full
                                    // reports; recording blocks the rest.
                                    if (!recording) {
                                        long chargeTime = lastStatusTimestamp - fullChargeStart;
                                        // fullChargeStart is 0 only if no CHARGING broadcast was
                                        // ever handled.
                                        if (fullChargeStart != 0) {
                                            status.durationMs = chargeTime;
                                        }
                                        // A full cycle needs level 100, a recorded FULL time and
                                        // more than 300000 ms since it: FULL at t and unplugged at
                                        // t + 400000 counts.
                                        if (rawLevel == 100 && dischargeStartTime != 0
                                                && lastStatusTimestamp - dischargeStartTime > 300000) {
                                            // The block below is skipped in this pass, so a
                                            // cycle sends one BatteryInfoEvent.
                                            cycleCount++;
                                            segmentType = 2;
                                            status.segmentType = segmentType;
                                            status.endLevel = rawLevel;
                                            status.startLevel = lastLevel;
                                            status.pluggedType = pluggedType;
                                            status.activeCount = activeCount;
                                            status.idleCount = idleCount;
                                            status.cycleCount = cycleCount;
                                            EventBus.getDefault().post(new BatteryInfoEvent());
                                            sampleCount = 0;
                                            dischargeStartTime = 0L;
                                            firstReading = true;
                                            dischargeRecorded = false;
                                            recording = true;
                                            return;
                                        }
                                        // A gap of 1000 ms or less since the last CHARGING
                                        // broadcast leaves the counters and segmentType as they
                                        // were; if charging was never seen, lastStatusTime is 0
                                        // and the gap is large.
                                        if (lastStatusTimestamp - lastStatusTime > 1000) {
                                            if (sampleCount < 7500000) {
                                                activeCount++;
                                                segmentType = 0;
                                            } else {
                                                idleCount++;
                                                segmentType = 1;
                                            }
                                        }
                                        status.segmentType = segmentType;
                                        status.endLevel = rawLevel;
                                        status.startLevel = lastLevel;
                                        status.pluggedType = pluggedType;
                                        status.activeCount = activeCount;
                                        status.idleCount = idleCount;
                                        status.cycleCount = cycleCount;
                                        EventBus.getDefault().post(new BatteryInfoEvent());
                                        // Session state resets so the next CHARGING broadcast
                                        // starts a new session; recording stays true until then.
                                        sampleCount = 0;
                                        dischargeStartTime = 0L;
                                        firstReading = true;
                                        dischargeRecorded = false;
                                        recording = true;
                                    }
                                } else if (batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
                                    recording = false;
                                    // Only the first FULL broadcast of a session takes the time
                                    // and plug type.
                                    if (!dischargeRecorded) {
                                        dischargeStartTime = System.currentTimeMillis();
                                        pluggedType = plugged;
                                        dischargeRecorded = true;
                                    }
                                }
                            }
                        });
                        // These lines run on the receiving thread right after queuing, possibly
                        // before the runnable above.
                        batteryLevel = intent.getIntExtra("level", -1);
                        int chargingStatus = intent.getIntExtra("status", 0);
                        // Statuses other than charging, discharging and full leave charging and
                        // chargeMode unchanged.
                        if (chargingStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                            charging = true;
                        } else if (chargingStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                            charging = false;
                            // chargeMode is set here before the checks below, so after DISCHARGING
                            // with usbPowered the mode-2 branch sees 2 and does not restart
                            // sampling.
                            if (usbPowered) {
                                chargeMode = 2;
                            } else {
                                chargeMode = 0;
                            }
                        } else if (chargingStatus == BatteryManager.BATTERY_STATUS_FULL) {
                            charging = true;
                        }
                        // Charging switches to mode 1 only once, but without usbPowered every
                        // broadcast with charging false restarts sampling in mode 0, which records
                        // a sample at once.
                        if (charging && chargeMode != 1) {
                            startSampling(1);
                        } else if (!charging) {
                            if (usbPowered && chargeMode != 2) {
                                startSampling(2);
                            } else if (!usbPowered) {
                                startSampling(0);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}

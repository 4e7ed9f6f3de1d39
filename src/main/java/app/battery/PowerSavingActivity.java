/*
 * Lets the user pick one of four power modes, previews the chosen mode's settings in a bottom
 * dialog and, on apply, writes brightness, screen timeout, haptic and sound values into system
 * settings. Mode numbers 0 to 3 (smart, high, sleep, current) index checkBoxes and drive every
 * branch; mode holds the pending choice and committedMode the last one applied. Without
 * write-settings permission the system permission screen opens first, and onActivityResult reopens
 * the dialog. Applying mode 0, 1 or 2 marks calibrating and posts restoreRunnable after two
 * minutes. Applying mode 3 writes the saved values back if calibrating is still set.
 */
package app.battery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import power.SmartPowerStateEvent;

import base.BaseActivity;

import batteryevents.CalibrationEvent;

import com.phone.manager.clean.security.R;

import org.greenrobot.eventbus.EventBus;

public final class PowerSavingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The four checkboxes are kept in mode order (0 smart, 1 high, 2 sleep, 3 current), so
     * selectOption can use a mode number directly as an index.
     */
    public Object[] checkBoxes;
    public CheckBox currentCheckBox;
    /**
     * This is the last mode that apply accepted; cancel, an outside tap and a refused permission
     * all revert the checkboxes to it.
     */
    public int committedMode;
    public Handler handler;
    public CheckBox highCheckBox;
    public CheckBox sleepCheckBox;
    /**
     * Each showModeDialog call builds a new dialog here, and apply and cancel dismiss whichever
     * one is current.
     */
    public AlertDialog modeDialog;
    /**
     * This is the mode from the last row tap; it takes effect only when the dialog's apply button
     * is pressed.
     */
    public int mode;
    public boolean hasWritePermission = false;
    /**
     * Set by applying mode 0, 1 or 2 and cleared by restoreRunnable or by applying mode 3. While
     * it is true, onResume and the mode 3 preview stop re-reading system values, so the saved
     * fields keep the settings from before the change.
     */
    public boolean calibrating;
    /**
     * Kept so onActivityResult can reopen the same dialog after the permission screen.
     */
    public String modeTitle;
    public boolean dimmingEnabled;
    /**
     * Timeouts are in milliseconds: 120000 is two minutes and 30000 is thirty seconds.
     */
    public final int highTimeout = 120000;
    public final int restoreDelay = 120000;
    public final int sleepTimeout = 30000;
    public final int smartTimeout = 30000;
    /**
     * These hold values read from system settings; brightness is on the 0 to 255 scale of
     * screen_brightness.
     */
    public int savedBrightness;
    public int savedTimeout;
    public int savedHaptic;
    public int savedSoundEffects;
    public int targetTimeout;
    public int targetHaptic;
    public int targetSound;
    /**
     * A 0 to 1 fraction, scaled to 0 to 255 when it is written to system settings.
     */
    public float targetBrightness;
    /**
     * Stored in preferences and posted on apply; it is 1.0 before any mode is applied and after
     * mode 3.
     */
    public float calibrationFactor;
    /**
     * Runs restoreDelay after a temporary mode is applied. It writes nothing back; it only clears
     * calibrating and re-reads the current system values into the saved fields.
     */
    public final Runnable restoreRunnable = new Runnable() {
        @Override
        public final void run() {
            PowerSavingActivity powerSavingActivity = PowerSavingActivity.this;
            powerSavingActivity.calibrating = false;
            powerSavingActivity.loadSystemSettings();
        }
    };
    public TextView brightnessValue;
    public TextView timeoutValue;
    public TextView vibrateSwitch;
    public TextView soundSwitch;
    public TextView mobileSwitchText;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request code 1 is the write-settings screen opened by showModeDialog; permission is
        // checked again because the user may have refused it.
        if (i == 1) {
            boolean canWrite = Settings.System.canWrite(this);
            this.hasWritePermission = canWrite;
            if (canWrite) {
                showModeDialog(this.mode, this.modeTitle);
            } else {
                selectOption(this.committedMode);
            }
        }
    }

    public void onBackButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply:
                this.modeDialog.dismiss();
                int selectedMode = this.mode;
                // Nothing is written without permission or when the chosen mode equals the applied
                // one, but committedMode is still updated below.
                if (this.hasWritePermission && this.committedMode != selectedMode) {
                    Runnable runnable = this.restoreRunnable;
                    // Any earlier pending restore is cancelled before a new one is posted, so only
                    // one is queued and the two-minute window starts over.
                    if (selectedMode != 3) {
                        this.handler.removeCallbacks(runnable);
                        this.calibrating = true;
                        this.handler.postDelayed(runnable, this.restoreDelay);
                    }
                    if (selectedMode == 0) {
                        this.calibrationFactor = 1.1f;
                        this.targetBrightness = 0.5f;
                        this.targetTimeout = this.smartTimeout;
                        this.targetHaptic = 0;
                        this.targetSound = 0;
                        this.dimmingEnabled = true;
                    } else if (selectedMode == 1) {
                        this.calibrationFactor = 0.9f;
                        this.targetBrightness = 0.8f;
                        this.targetTimeout = this.highTimeout;
                        this.targetHaptic = 1;
                        this.targetSound = 1;
                        this.dimmingEnabled = false;
                    } else if (selectedMode != 2) {
                        this.handler.removeCallbacks(runnable);
                        if (this.calibrating) {
                            this.targetBrightness = this.savedBrightness / 255.0f;
                            this.targetTimeout = this.savedTimeout;
                            this.targetHaptic = this.savedHaptic;
                            this.targetSound = this.savedSoundEffects;
                        }
                        this.calibrationFactor = 1.0f;
                        this.dimmingEnabled = false;
                        this.calibrating = false;
                    } else {
                        this.calibrationFactor = 1.2f;
                        this.targetBrightness = 0.3f;
                        this.targetTimeout = this.sleepTimeout;
                        this.targetHaptic = 0;
                        this.targetSound = 0;
                        this.dimmingEnabled = true;
                    }
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    // The value is clamped to 0.01..1.0 for this window's own brightness override,
                    // which takes effect at once without waiting for the system setting.
                    attributes.screenBrightness = Math.min(Math.max(this.targetBrightness, 0.01f), 1.0f);
                    getWindow().setAttributes(attributes);
                    // The cast truncates: 0.5 gives 127, 0.3 gives 76.5 cut to 76, and 0.8 gives
                    // 204.
                    int brightness = (int) (this.targetBrightness * 255.0f);
                    Settings.System.putInt(getContentResolver(), "screen_brightness", brightness);
                    Settings.System.putInt(getContentResolver(), "screen_off_timeout", this.targetTimeout);
                    Settings.System.putInt(getContentResolver(), "haptic_feedback_enabled", this.targetHaptic);
                    Settings.System.putInt(getContentResolver(), "sound_effects_enabled", this.targetSound);
                    long now = System.currentTimeMillis();
                    // The time and the factor go to the phone_manager preferences as two separate
                    // edits. The same factor and the dimming flag are then posted on the default
                    // EventBus.
                    getSharedPreferences("phone_manager", MODE_PRIVATE).edit().putLong("smart_calibration_time", now).apply();
                    float factor = this.calibrationFactor;
                    getSharedPreferences("phone_manager", MODE_PRIVATE).edit().putFloat("smart_calibration_factor", factor).apply();
                    EventBus.getDefault().post(new CalibrationEvent(this.calibrationFactor));
                    EventBus.getDefault().post(new SmartPowerStateEvent(this.dimmingEnabled));
                }
                // This runs even when nothing was written, so a later tap on the same mode is
                // treated as already applied.
                this.committedMode = this.mode;
                return;
            case R.id.cancel:
                // dismiss does not fire the dialog's cancel listener, so the checkboxes are
                // reverted here explicitly.
                this.modeDialog.dismiss();
                selectOption(this.committedMode);
                return;
            case R.id.ll_current:
                // Each row sets the pending mode, checks only its own box and opens the preview;
                // the four cases differ only in mode number and title.
                this.mode = 3;
                selectOption(3);
                String currentTitle = getString(R.string.current_mode_title);
                this.modeTitle = currentTitle;
                showModeDialog(this.mode, currentTitle);
                return;
            case R.id.ll_high:
                this.mode = 1;
                selectOption(1);
                String highTitle = getString(R.string.high_performance_title);
                this.modeTitle = highTitle;
                showModeDialog(this.mode, highTitle);
                return;
            case R.id.ll_sleep:
                this.mode = 2;
                selectOption(2);
                String sleepTitle = getString(R.string.sleep_mode_title);
                this.modeTitle = sleepTitle;
                showModeDialog(this.mode, sleepTitle);
                return;
            case R.id.ll_smart_power:
                this.mode = 0;
                selectOption(0);
                String smartTitle = getString(R.string.smart_power_saving_title);
                this.modeTitle = smartTitle;
                showModeDialog(this.mode, smartTitle);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_power_saving);
        this.handler = new Handler();
        findViewById(R.id.ll_smart_power).setOnClickListener(this);
        findViewById(R.id.ll_high).setOnClickListener(this);
        findViewById(R.id.ll_sleep).setOnClickListener(this);
        findViewById(R.id.ll_current).setOnClickListener(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setTitle(getString(R.string.power_saving));
            ((Toolbar) findViewById(R.id.toolbar)).setTitleTextColor(getResources().getColor(R.color.black, getTheme()));
        }
        this.currentCheckBox = (CheckBox) findViewById(R.id.check_current_button);
        this.highCheckBox = (CheckBox) findViewById(R.id.check_high_button);
        this.sleepCheckBox = (CheckBox) findViewById(R.id.check_sleep_button);
        // The array order must match the mode numbers, and the smart checkbox is reachable only
        // through this array.
        this.checkBoxes = new Object[]{(CheckBox) findViewById(R.id.check_smart_button), this.highCheckBox, this.sleepCheckBox, this.currentCheckBox};
        // Permission is checked once here and again after the permission screen returns.
        this.hasWritePermission = Settings.System.canWrite(this);
        // The activity starts with mode 3 both selected and applied, so applying mode 3 first
        // writes nothing.
        selectOption(3);
        this.mode = 3;
        this.committedMode = 3;
        this.calibrationFactor = 1.0f;
    }

    @Override
    public final void onDestroy() {
        Handler handler = this.handler;
        if (handler != null) {
            // A restore that is still pending is dropped here, so it never runs for this activity.
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (this.modeDialog != null && this.modeDialog.isShowing()) {
            this.modeDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, marking it handled even when it is not home.
        return true;
    }

    @Override
    public final void onResume() {
        // Refreshes the saved values when the screen returns, for example from the system
        // settings screen, unless a temporary mode is still active.
        if (!this.calibrating) {
            loadSystemSettings();
        }
        super.onResume();
    }

    /**
     * Checks the box at index selected and unchecks the rest; a value outside 0..3 leaves all four
     * unchecked.
     */
    public final void selectOption(int selected) {
        int index = 0;
        while (true) {
            Object[] boxes = this.checkBoxes;
            if (index >= boxes.length) {
                return;
            }
            CheckBox checkBox = (CheckBox) boxes[index];
            if (index == selected) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            index++;
        }
    }

    /**
     * A missing setting stops the reads where it occurs, so earlier fields get new values and
     * later ones keep their old ones.
     */
    public final void loadSystemSettings() {
        try {
            this.savedBrightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
            this.savedTimeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
            this.savedHaptic = Settings.System.getInt(getContentResolver(), "haptic_feedback_enabled");
            this.savedSoundEffects = Settings.System.getInt(getContentResolver(), "sound_effects_enabled");
        } catch (Settings.SettingNotFoundException ignored) {
        }
    }

    public final void showModeDialog(int selectedMode, String title) {
        // A mode of -1 or a null title opens nothing.
        if (selectedMode != -1 && title != null) {
            if (!this.hasWritePermission) {
                // Without permission, the system write-settings screen for this package opens
                // instead of the dialog, and its result comes back to onActivityResult as request
                // code 1.
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(R.layout.dialog_smart_power, null);
                this.brightnessValue = (TextView) view.findViewById(R.id.brightness_value);
                this.timeoutValue = (TextView) view.findViewById(R.id.time_out_value);
                this.vibrateSwitch = (TextView) view.findViewById(R.id.vibrate_switch);
                this.soundSwitch = (TextView) view.findViewById(R.id.sound_switch);
                this.mobileSwitchText = (TextView) view.findViewById(R.id.mobile_switch);
                ((TextView) view.findViewById(R.id.dialog_smart_title)).setText(title);
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
                // The text shows on when any active network is connected; the network type is not
                // checked.
                boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                // Modes 0 to 2 show fixed figures that match what apply writes: 50, 80 or 30
                // percent brightness, and a timeout of 30 seconds or 2 minutes.
                if (selectedMode == 0) {
                    this.brightnessValue.setText(getString(R.string.brightness_value, 50));
                    this.timeoutValue.setText(getString(R.string.default_time_out, 30));
                    this.vibrateSwitch.setText(getString(R.string.switch_off));
                    this.soundSwitch.setText(getString(R.string.switch_off));
                } else if (selectedMode == 1) {
                    this.brightnessValue.setText(getString(R.string.brightness_value, 80));
                    this.timeoutValue.setText(getString(R.string.high_time_out, 2));
                    this.vibrateSwitch.setText(getString(R.string.switch_on));
                    this.soundSwitch.setText(getString(R.string.switch_on));
                } else if (selectedMode == 2) {
                    this.brightnessValue.setText(getString(R.string.brightness_value, 30));
                    this.timeoutValue.setText(getString(R.string.default_time_out, 30));
                    this.vibrateSwitch.setText(getString(R.string.switch_off));
                    this.soundSwitch.setText(getString(R.string.switch_off));
                } else if (selectedMode == 3) {
                    // A missing setting jumps to the empty catch and leaves the remaining texts as
                    // the layout set them.
                    try {
                        // while a temporary mode is active the saved values are the user's own settings
                        if (!this.calibrating) {
                            this.savedBrightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
                            this.savedTimeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
                            this.savedHaptic = Settings.System.getInt(getContentResolver(), "haptic_feedback_enabled");
                            this.savedSoundEffects = Settings.System.getInt(getContentResolver(), "sound_effects_enabled");
                        }
                        // The product is computed as an int, then divided as a double and rounded
                        // up: saved 128 gives 12800/255.0, about 50.2, which is shown as 51.
                        this.brightnessValue.setText(getString(R.string.brightness_value, (int) Math.ceil(this.savedBrightness * 100 / 255.0)));
                        int timeout = this.savedTimeout;
                        // Under a minute the timeout shows in seconds, otherwise in whole minutes
                        // by integer division: 30000 shows 30, 120000 shows 2 and 90000 shows 1.
                        if (timeout < 60000) {
                            this.timeoutValue.setText(getString(R.string.default_time_out, timeout / 1000));
                        } else {
                            this.timeoutValue.setText(getString(R.string.high_time_out, timeout / 60000));
                        }
                        this.vibrateSwitch.setText(this.savedHaptic == 0 ? getString(R.string.switch_off) : getString(R.string.switch_on));
                        this.soundSwitch.setText(this.savedSoundEffects == 0 ? getString(R.string.switch_off) : getString(R.string.switch_on));
                    } catch (Settings.SettingNotFoundException ignored) {
                    }
                }
                this.mobileSwitchText.setText(connected ? getString(R.string.switch_on) : getString(R.string.switch_off));
                ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(this);
                ((TextView) view.findViewById(R.id.apply)).setOnClickListener(this);
                this.modeDialog = builder.create();
                this.modeDialog.show();
                Window window = this.modeDialog.getWindow();
                window.setBackgroundDrawableResource(R.drawable.smart_dialog_style);
                window.setDimAmount(0.3f);
                // The attributes are changed here but only applied by setAttributes below, after
                // the gravity is set.
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = -1;
                attributes.height = -2;
                this.modeDialog.setCanceledOnTouchOutside(true);
                // Tapping outside or pressing back cancels the dialog, which reverts the
                // checkboxes to the applied mode just as the cancel button does.
                this.modeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialogInterface) {
                        PowerSavingActivity powerSavingActivity = PowerSavingActivity.this;
                        powerSavingActivity.selectOption(powerSavingActivity.committedMode);
                    }
                });
                window.setGravity(Gravity.BOTTOM);
                window.setAttributes(attributes);
                this.modeDialog.setContentView(view);
            }
        }
    }
}

package com.onesignal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The app's own holder of the remote-config values (copied here by
 * QuickForceApplication.applyConfig; the initial values are those of res/xml/remote_config_defaults.xml),
 * with a few small helpers that share the class. It is not part of the OneSignal SDK.
 */
public class j3_2 {
    /** isShowPopUpConsent */
    public static boolean u0 = false;
    /** URL_SCAN_API: the file-scan server (its stand-in, scanserver.FileScanServer, runs on this machine) */
    public static String m0 = "http://127.0.0.1:8765/scan";
    /** ONESIGNAL_APP_ID */
    public static String Z = "";
    /** TIME_REMIND, in half hours between two booster reminders */
    public static long j0 = 2L;
    /** TIME_AUTO_RUN, in half hours */
    public static long k0 = 2L;
    /** MAX_APP_RUNNING, the running-app count from which the booster reminds */
    public static long l0 = 5L;
    /** TIME_USING_BACKGROUND_JUNK_SCAN, in days */
    public static long r0 = 3L;
    /** TIME_USING_NEW_FILE */
    public static long q0 = 1L;
    /** TIME_DELAY_ADS */
    public static long s0 = 30L;
    /** isFileSize */
    public static long o0 = 0L;
    /** isEnableAPIOnlineScanFile150723 */
    public static boolean n0 = false;
    /** isStartToHome0904 */
    public static boolean x0 = false;
    /** isEnableShowWarningAPILorleBexWifi */
    public static boolean p0 = false;
    /** CONFIG_ADS_140723, a JSON array of ad models */
    public static String t0 = "[]";
    /** languageAdsType2810: -1 no ad, 1 to 3 a native ad of that size, else a banner */
    public static long v0 = -1L;
    /** disableStartActivity: 1 goes from the splash straight to Home */
    public static long w0 = 0L;

    /** Language codes that have their own resource names. */
    public static String[] y0 = {"ar", "bn", "de", "es", "fa", "fr", "hi", "in", "it", "ja", "ko",
            "ms", "nl", "pl", "pt", "ru", "sv", "th", "tr", "uk", "ur", "vi"};

    /** Logger used by the crash-report upload. */
    public static final j3_2 V = new j3_2();

    /** Runs the task on the main thread. */
    public static void J(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Adds the second failure to the first as a suppressed one. */
    public static void m(Throwable first, Throwable second) {
        if (first != second) {
            first.addSuppressed(second);
        }
    }

    public void y(String message) {
        Log.d("QuickForce", message);
    }

    public void P(String message, Throwable error) {
        Log.w("QuickForce", message, error);
    }
}

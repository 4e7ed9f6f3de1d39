package app.setup;

import android.content.Context;

import app.telemetry.UsageReporter;
import app.util2.MiscUtils;

/** Sets up the library with its licence key, which must pass MiscUtils.validateLicenseKey. */
public final class Initializer {
    public static void initialize(Context context, String key) {
        MiscUtils.licenseKey = key;
        MiscUtils.validateLicenseKey();
        UsageReporter.instance.context = context.getApplicationContext();
    }
}

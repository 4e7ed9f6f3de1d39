/*
 * Turns each package-install broadcast into a background job that parses the newly added package,
 * passing its name under the key package_name. The form of that job depends on the API level: a
 * WorkManager request, a foreground service or a plain service.
 */
package app.cleanup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.cloud.cleanjunksdk.task.AddedPkgParseService;
import com.cloud.cleanjunksdk.task.AddedPkgParseWorker;

public final class PackageAddedMonitor {
    public static Context appContext;

    /**
     * Registered by PackageMonitor.register with its PACKAGE_ADDED filter.
     */
    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Only PACKAGE_ADDED intents that carry a data URI are handled; all others are
                // ignored.
                if (intent != null
                        && TextUtils.equals("android.intent.action.PACKAGE_ADDED", intent.getAction())
                        && intent.getData() != null) {
                    // The data URI has the form package:<name>, so its scheme-specific part is the
                    // bare package name; for example, package:com.example.app gives
                    // com.example.app.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    intent.getAction();
                    Intent service = new Intent(context, AddedPkgParseService.class);
                    service.putExtra("package_name", packageName);
                    // API 31 and later restrict starting foreground services from the background,
                    // so the work goes through WorkManager. API 26 to 30 need
                    // startForegroundService for a start from the background, and older versions
                    // allow startService.
                    if (Build.VERSION.SDK_INT >= 31) {
                        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(AddedPkgParseWorker.class);
                        builder.addTag("Pkg_Parse_Tag");
                        builder.setInputData(new Data.Builder().putString("package_name", packageName).build());
                        OneTimeWorkRequest request = builder.build();
                        WorkManager.getInstance(context).enqueue(request);
                    } else if (Build.VERSION.SDK_INT >= 26) {
                        ContextCompat.startForegroundService(context, service);
                    } else {
                        context.startService(service);
                    }
                }
            }
        };
}

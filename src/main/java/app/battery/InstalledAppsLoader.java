/*
 * Counts installed packages that pass a set of filters and reports the count to the activity's
 * handler. It asks the activity's PackageManager for all packages and keeps those with none of the
 * flag bits 1, 8 or 2097152 set. It then drops any package whose name contains an excluded
 * keyword, equals an excluded name or equals the activity's own package. It adds one j3_2 for each
 * package whose application info still resolves. The two filter lists come from PackageFilters'
 * static fields, and either may be null.
 */
package app.battery;

import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import app.filters.PackageFilters;

import com.onesignal.j3_2;
import com.elletor.quickforce.batterymodule.activity.BatteryInformationActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InstalledAppsLoader implements Runnable {
    public final BatteryInformationActivity activity;

    public InstalledAppsLoader(BatteryInformationActivity batteryInformationActivity) {
        this.activity = batteryInformationActivity;
    }

    @Override
    public final void run() {
        boolean matched;
        BatteryInformationActivity batteryInformationActivity = this.activity;
        ArrayList excludedPackages = PackageFilters.excludedPackages;
        ArrayList excludedKeywords = PackageFilters.excludedKeywords;
        ArrayList userApps = new ArrayList();
        List<PackageInfo> installedPackages = new ArrayList<>();
        // This stays null if getPackageManager throws, and a null manager skips the whole scan
        // below.
        PackageManager packageManager = null;
        try {
            packageManager = batteryInformationActivity.getPackageManager();
            try {
                // If this throws, the empty list set above remains and nothing is counted.
                installedPackages = packageManager.getInstalledPackages(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ignored) {
            // without a package manager no packages are scanned
        }
        if (packageManager != null && installedPackages != null && installedPackages.size() != 0) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo packageInfo = installedPackages.get(i);
                // All three bits must be clear; a package with any one of them set is skipped.
                if ((packageInfo.applicationInfo.flags & 2097152) == 0 && (packageInfo.applicationInfo.flags & 1) == 0 && (packageInfo.applicationInfo.flags & 8) == 0) {
                    if (excludedKeywords != null) {
                        Iterator it = excludedKeywords.iterator();
                        // This is a linear search: matched becomes true at the first keyword found
                        // anywhere in the package name (keyword "clean" matches "x.cleaner.app"),
                        // and false once the list runs out.
                        while (true) {
                            if (it.hasNext()) {
                                if (packageInfo.packageName.contains((CharSequence) it.next())) {
                                    matched = true;
                                    break;
                                }
                            } else {
                                matched = false;
                                break;
                            }
                        }
                        // A matched keyword skips this package only.
                        if (matched) {
                            continue;
                        }
                    }
                    // A null exclusion list excludes nothing by exact name.
                    if (excludedPackages == null || !excludedPackages.contains(packageInfo.packageName)) {
                        if (!batteryInformationActivity.getPackageName().equals(packageInfo.packageName)) {
                            try {
                                // A package removed since the list was taken throws
                                // NameNotFoundException here; it is logged and not counted.
                                PackageItemInfo applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);
                                Object ignored = j3_2.Z;
                                applicationInfo.loadIcon(packageManager);
                                applicationInfo.loadLabel(packageManager).toString();
                                userApps.add(new j3_2());
                            } catch (PackageManager.NameNotFoundException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        Handler handler = batteryInformationActivity.handler;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 0;
            // arg1 carries the number of packages that passed every filter, with what set to 0; if
            // the handler is null the result is dropped.
            message.arg1 = userApps.size();
            handler.sendMessage(message);
        }
    }
}

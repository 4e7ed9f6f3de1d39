package app.applist;

import com.elletor.quickforce.model.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import obdeno.ForegroundMonitor;

/**
 * On each foreground change, takes the first pending non-whitelisted entry for the new package.
 * If that entry is not yet in recentApps, it is added and listeners get onNewAppRunning. Otherwise
 * listeners get onReopen.
 */
public final class PackageChangeListener implements ForegroundMonitor.ForegroundListener {

    public final Ref.ObjectRef<Object> lastApp;

    public PackageChangeListener(Ref.ObjectRef<Object> lastApp) {
        this.lastApp = lastApp;
    }

    @Override
    public final void onForegroundPackage(String packageName) {
        Ref.ObjectRef<Object> ref = this.lastApp;
        try {
            // first non-whitelisted entry for the package now in front
            AppInfo appInfo = null;
            Iterator<AppInfo> it = PackageProvider.pendingPackages.iterator();
            while (it.hasNext()) {
                AppInfo candidate = it.next();
                if (Intrinsics.areEqual(candidate.getPackageName(), packageName) && !candidate.isWhiteList()) {
                    appInfo = candidate;
                    break;
                }
            }
            // With no such entry, lastApp is left as it was.
            if (appInfo != null) {
                AppInfo appInfo2 = null;
                Iterator<AppInfo> it2 = AppUsageTracker.recentApps.iterator();
                while (it2.hasNext()) {
                    AppInfo recent = it2.next();
                    if (Intrinsics.areEqual(recent.getPackageName(), appInfo.getPackageName())) {
                        appInfo2 = recent;
                        break;
                    }
                }
                ArrayList<AppUsageTracker.AppListener> arrayList = AppUsageTracker.listeners;
                if (appInfo2 == null) {
                    AppUsageTracker.recentApps.add(appInfo);
                    for (AppUsageTracker.AppListener listener : arrayList) {
                        listener.onNewAppRunning(appInfo);
                    }
                } else {
                    AppInfo appInfo3 = (AppInfo) ref.element;
                    // Switch events fire only when the app differs from the one recorded last time.
                    if (!Intrinsics.areEqual(appInfo3 != null ? appInfo3.getPackageName() : null, appInfo.getPackageName())) {
                        for (AppUsageTracker.AppListener listener : arrayList) {
                            listener.onReopen(appInfo);
                        }
                    }
                }
                ref.element = appInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

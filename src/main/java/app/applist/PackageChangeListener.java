package app.applist;

import com.elletor.quickforce.model.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

import obdeno.ForegroundMonitor;

/**
 * On each foreground change, takes the first pending non-whitelisted entry whose package rn.i_2.a
 * accepts against the new one. If that entry is not yet in recentApps, it is added and listeners
 * get onAppAdded. Otherwise listeners get onAppSwitched.
 */
public final class PackageChangeListener implements ForegroundMonitor.ForegroundListener {

    public final rn.r_2 lastApp;

    public PackageChangeListener(rn.r_2 lastApp) {
        this.lastApp = lastApp;
    }

    @Override
    public final void onForegroundChanged(String packageName) {
        rn.r_2 ref = this.lastApp;
        try {
            // first non-whitelisted entry for the package now in front
            AppInfo appInfo = null;
            Iterator<AppInfo> it = PackageProvider.pendingPackages.iterator();
            while (it.hasNext()) {
                AppInfo candidate = it.next();
                if (rn.i_2.a(candidate.getPackageName(), packageName) && !candidate.isWhiteList()) {
                    appInfo = candidate;
                    break;
                }
            }
            // With no such entry, lastApp.c is left as it was.
            if (appInfo != null) {
                AppInfo appInfo2 = null;
                Iterator<AppInfo> it2 = AppUsageTracker.recentApps.iterator();
                while (it2.hasNext()) {
                    AppInfo recent = it2.next();
                    if (rn.i_2.a(recent.getPackageName(), appInfo.getPackageName())) {
                        appInfo2 = recent;
                        break;
                    }
                }
                ArrayList<AppUsageTracker.AppListener> arrayList = AppUsageTracker.listeners;
                if (appInfo2 == null) {
                    AppUsageTracker.recentApps.add(appInfo);
                    for (AppUsageTracker.AppListener listener : arrayList) {
                        listener.onAppAdded(appInfo);
                    }
                } else {
                    AppInfo appInfo3 = (AppInfo) ref.c;
                    // Switch events fire only when rn.i_2.a rejects the pair formed with the app
                    // recorded last time.
                    if (!rn.i_2.a(appInfo3 != null ? appInfo3.getPackageName() : null, appInfo.getPackageName())) {
                        for (AppUsageTracker.AppListener listener : arrayList) {
                            listener.onAppSwitched(appInfo);
                        }
                    }
                }
                ref.c = appInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

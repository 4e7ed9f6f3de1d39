/*
 * Gathers the results of a junk scan into six CacheTree categories and relays progress to an
 * optional LifecycleListener. startScan registers apiListener with the application's
 * PackageMonitor and starts the scan task on a new thread. apiListener then routes each reported
 * item, by its runtime type, to one of the onXxxEmitOne builders, which wrap it in a node and hand
 * it to addItem. The finished flag gates addItem: onStart clears it, and onTotalSize and
 * onMonitorStarted set it, so items that arrive afterwards are dropped. getSelectedPaths and
 * hasSelectedJunk read the filled trees to tell what is still selected.
 */
package app.junk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.QuickForceApplication;

import tree.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.cache.AppCacheGroup;
import app.cache.CacheEntry;
import app.cache.CacheItem;
import app.cache.CacheTree;
import app.cache2.AdvBean;
import app.events.LifecycleListener;
import app.applist.PackageMonitor;
import app.applist.StateForwarder;
import app.files.AppCacheData;
import app.files.AppCacheFile;
import app.cleanup.CleanTaskManager;
import app.cleanup.ScanSessionBase;
import app.cleanup.ScanStarter;
import task.TaskConfig;
import task.TaskRunnable;
import junk.ApkJunkData;
import junk.LogJunkData;
import junk.TmpJunkData;
import residual.ResidualJunkData;

public final class CleanModel {

    /**
     * Static, so every instance shares it; it stays -1 until onTotalSize stores the current
     * wall-clock time in milliseconds.
     */
    public static          long    lastScanTime = -1;
    /**
     * Static; onTotalSize sets it to whether the last reported total was above zero.
     */
    public static               boolean      found        = false;
    /**
     * May be null; every use copies it to a local and checks it before calling.
     */
    public                      LifecycleListener listener;
    /**
     * While true, addItem drops every item; it starts false, so items reported before onStart are
     * still accepted.
     */
    public      boolean                 finished     = false;
    /**
     * Stays -1 until onTotalSize reports a total.
     */
    public      long                    totalSize    = -1;
    public final CacheTree               adJunk;
    public final CacheTree               apkJunk;
    public final CacheTree               logJunk;
    public final CacheTree               tmpJunk;
    public final CacheTree               residualJunk;
    public final CacheTree               appCacheJunk;
    /**
     * A fixed-size list running from app cache to ad junk; getSelectedPaths and hasSelectedJunk
     * walk the categories in this order.
     */
    public final List<CacheTree>         categories;
    public final PackageManager          packageManager;

    public final Resources resources;

    /**
     * Receives the monitor's callbacks once startScan registers it; it keeps no state of its own
     * and writes straight into this model's fields and trees.
     */
    public final PackageMonitor.MonitorListener apiListener =
            new PackageMonitor.MonitorListener() {
                @Override
                public final void onItemChanged(Object item) {
                    // Items of any type not tested here fall through and are ignored.
                    if (item instanceof AdvBean) {
                        CleanModel.this.onAdJunkEmitOne((AdvBean) item);
                    } else if (item instanceof ApkJunkData) {
                        CleanModel.this.onApkJunkEmitOne((ApkJunkData) item);
                    } else if (item instanceof TmpJunkData) {
                        CleanModel.this.onTmpJunkEmitOne((TmpJunkData) item);
                    } else if (item instanceof LogJunkData) {
                        CleanModel.this.onLogJunkEmitOne((LogJunkData) item);
                    } else if (item instanceof AppCacheData) {
                        CleanModel.this.onAppCacheJunkEmitOne((AppCacheData) item);
                    } else if (item instanceof ResidualJunkData) {
                        CleanModel.this.onResidualJunkEmitOne((ResidualJunkData) item);
                    }
                }

                @Override
                public final void onMonitorStopped() {
                }

                @Override
                public final void onTotalSize(long totalSize) {
                    // A total of 0 or less counts as nothing found; for example onTotalSize(0)
                    // sets found false, totalSize 0 and finished true.
                    CleanModel.found = totalSize > 0;
                    CleanModel.this.totalSize = totalSize;
                    CleanModel.this.finished = true;
                    CleanModel.lastScanTime = System.currentTimeMillis();
                    LifecycleListener listener = CleanModel.this.listener;
                    // finished is set before the listener is told, so a later onMonitorStarted
                    // will skip onStop.
                    if (listener != null)  listener.onTick(totalSize);
                }

                @Override
                public final void onStart() {
                    // Reopens addItem for the new scan before the listener hears of it.
                    CleanModel.this.finished = false;
                    LifecycleListener listener = CleanModel.this.listener;
                    if (listener != null) listener.onStart();
                }

                @Override
                public final void onMonitorStarted() {
                    LifecycleListener listener = CleanModel.this.listener;
                    // onStop fires only if no total has closed the scan yet, so a scan that
                    // already ended through onTotalSize does not report a stop as well.
                    if (listener != null && !CleanModel.this.finished) listener.onStop();
                    CleanModel.this.finished = true;
                }
            };


    /**
     * Category titles come from string resources; resources and the package manager are kept
     * because the builders need them later for icons and app groups.
     */
    public CleanModel(Context context) {
        super();

        this.resources = context.getResources();
        this.packageManager = context.getPackageManager();

        this.adJunk = new CacheTree(this.resources.getString(R.string.ad_caches));
        this.logJunk = new CacheTree(this.resources.getString(R.string.log_junk));
        this.tmpJunk = new CacheTree(this.resources.getString(R.string.tmp_junk));
        this.residualJunk = new CacheTree(this.resources.getString(R.string.residual_junk));
        this.appCacheJunk = new CacheTree(this.resources.getString(R.string.app_cache_junk));
        this.apkJunk = new CacheTree(this.resources.getString(R.string.apk_junk));
        this.categories = Arrays.asList(new CacheTree[]{this.appCacheJunk, this.residualJunk, this.apkJunk, this.tmpJunk, this.logJunk, this.adJunk});
    }


    /**
     * Walks the direct children of each category and keeps the path of every child that is not
     * ignored and whose state is 1; categories without children are skipped, and duplicate paths
     * collapse in the set.
     */
    public final HashSet getSelectedPaths() {
        HashSet alreadySelectedPaths = new HashSet();
        Iterator iterator = this.categories.iterator();

        while (iterator.hasNext()) {
            CacheTree category = (CacheTree) iterator.next();
            if (category.getChildCount() > 0) {
                Iterator childIterator = category.children.iterator();

                while (childIterator.hasNext()) {
                    Callback jnkFile = (Callback) childIterator.next();
                    if (!jnkFile.isIgnored() && jnkFile.getState() == 1) {
                        alreadySelectedPaths.add(jnkFile.getPath());
                    }
                }
            }
        }

        return alreadySelectedPaths;
    }

    /**
     * Returns true at the first category that has children and a non-zero checkState, and false
     * once the iterator runs out; if every category is empty the result is false.
     */
    public final boolean hasSelectedJunk() {
        Iterator iterator = this.categories.iterator();

        CacheTree category;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            category = (CacheTree) iterator.next();
        } while (category.getChildCount() <= 0 || category.checkState == 0);

        return true;
    }


    /**
     * Adds item to group, grows the group's total only by items that count as selected, then
     * reselects the whole group and notifies the listener; once finished is set the call does
     * nothing, so the item is neither counted nor attached.
     */
    public final void addItem(CacheTree group, Callback item) {
        // Items reported after the scan has finished are ignored
        if (!finished) {
            // Only non-ignored items in state 1 add to the total; for example, selected items of
            // 40 and 60 bytes raise totalSize by 100.
            if (!item.isIgnored() && item.getState() == 1) {
                group.totalSize += item.getSize();
            }

            item.setParent(group);

            group.children.add(item);
            // Runs after the child is added, so the new child is covered by the group-wide
            // selection.
            group.selectAll(true);
            LifecycleListener listener = this.listener;
            if (listener != null) {
                listener.dispatch(group, item);
            }

        }
    }

    /**
     * Builds one group per app and adds it to the category first; each cache file is then wrapped
     * in a CacheEntry, appended to the group's children and also passed through addItem to the
     * category.
     */
    protected void onAppCacheJunkEmitOne(AppCacheData it) {
        String name = it.name;
        String packageName = it.packageName;
        CacheTree appCacheJunk = this.appCacheJunk;
        PackageManager packageManager = this.packageManager;
        AppCacheGroup group = new AppCacheGroup(packageManager, packageName);
        group.packageName = name;
        this.addItem(appCacheJunk, group);
        long size = 0L;
        int childCount = 0;
        ArrayList junkFiles = new ArrayList();
        junkFiles.addAll(it.files);
        Iterator iterator = junkFiles.iterator();

        while (iterator.hasNext()) {
            AppCacheFile junkFile = (AppCacheFile) iterator.next();
            CacheEntry child = new CacheEntry(junkFile);
            size += junkFile.size;
            child.setState(1);
            ++childCount;
            child.setParent(group);
            group.children.add(child);
            this.addItem(appCacheJunk, child);
        }

        // The sum of the file sizes; files of 100 and 250 bytes give 350.
        group.size = size;
        // Group state: 0 = none, 1 = all, 2 = some children selected
        if (childCount == 0) {
            group.state = 0;
        } else if (childCount != group.getChildCount()) {
            // childCount counts only the entries added in this call, so 3 files with a group
            // reporting 3 children give state 1, and any other child count gives 2.
            group.state = 2;
        } else {
            group.state = 1;
        }

    }


    /**
     * Each builder wraps one record in a CacheItem with its name, its path as subtitle, its size
     * and an icon, marks it selected with state 1 and passes it to addItem for its category; temp,
     * log and residual items share the log icon.
     */
    protected void onAdJunkEmitOne(AdvBean it) {
        CacheItem node = new CacheItem(it.name);
        node.icon = this.resources.getDrawable(R.drawable.ic_ad);
        node.size = it.size;
        node.subtitle = it.path;
        node.setState(1);
        this.addItem(this.adJunk, node);
    }

    protected void onApkJunkEmitOne(ApkJunkData it) {
        Log.d( "CleanModel","onApkJunkEmitOne");

        CacheItem node = new CacheItem(it.name);
        node.icon = this.resources.getDrawable(R.drawable.ic_apk);
        node.subtitle = it.path;
        node.size = it.size;
        node.setState(1);
        this.addItem(this.apkJunk, node);
    }

    protected void onLogJunkEmitOne(LogJunkData it) {
        CacheItem node = new CacheItem(it.name);
        node.subtitle = it.path;
        node.size = it.size;
        node.icon = this.resources.getDrawable(R.drawable.ic_log);
        node.setState(1);
        this.addItem(this.logJunk, node);
    }

    protected void onTmpJunkEmitOne(TmpJunkData it) {
        CacheItem node = new CacheItem(it.name);
        node.setState(1);
        node.size = it.size;
        node.icon = this.resources.getDrawable(R.drawable.ic_log);
        node.subtitle = it.path;
        this.addItem(this.tmpJunk, node);
    }


    protected void onResidualJunkEmitOne(ResidualJunkData it) {
        CacheItem node = new CacheItem(it.name);
        node.subtitle = it.path;
        node.size = it.size;
        node.icon = this.resources.getDrawable(R.drawable.ic_log);
        node.setState(1);
        this.addItem(this.residualJunk, node);
    }

    /**
     * Registers apiListener, configures the monitor's scan session and runs it on a new thread;
     * nothing here waits for the scan, whose results arrive later through apiListener.
     */
    public final void startScan() {
        PackageMonitor monitor2 = QuickForceApplication.instance.getPages();
        PackageMonitor.MonitorListener cleanAPIsListener = this.apiListener;
        // Removing the listener before adding it keeps a repeated startScan from registering it a
        // second time.
        monitor2.getListeners().remove(cleanAPIsListener);

        PackageMonitor monitor = QuickForceApplication.instance.getPages();
        cleanAPIsListener = this.apiListener;
        monitor.getListeners().add(cleanAPIsListener);

        PackageMonitor monitor3 = QuickForceApplication.instance.getPages();
        // Wraps the monitor so that the task's progress is forwarded back to it and on to its
        // listeners.
        StateForwarder callback = new StateForwarder(monitor3);

        ScanSessionBase scanSessionBase = monitor3.getUpdateChecker();
        // 30000 ms gives the session a 30-second timeout.
        if (scanSessionBase != null) {
            ((CleanTaskManager) scanSessionBase).timeoutMillis = 30000;
        }

        kotlin.Unit unit = null;
        if (scanSessionBase != null) {
            CleanTaskManager taskManager = (CleanTaskManager) scanSessionBase;
            try {
                // Deep scanning is turned off before the task config is built.
                taskManager.deepScan = false;
                TaskConfig config = new TaskConfig(CleanTaskManager.appContext, taskManager.region);
                config.callback = new ScanStarter(taskManager, callback);
                TaskRunnable taskRunnable =  new TaskRunnable(config);
                Thread thread = new Thread(taskRunnable);
                thread.start();
            } catch (Exception e) {
                // Setup failures are printed and swallowed; unit is still set below, so the
                // fallback that ends the scan is skipped.
                e.printStackTrace();
                e.getMessage() ;
            }
            unit = kotlin.Unit.INSTANCE;
        }
        // Without a scan session the listeners are told the scan is over
        if (unit == null) {
            // Calls onMonitorStarted on every registered listener, apiListener included, so
            // finished becomes true and the model's listener gets onStop unless a total has
            // already closed the scan.
            Iterator iterator = monitor3.getListeners().iterator();
            while (iterator.hasNext()) {
                PackageMonitor.MonitorListener l = (PackageMonitor.MonitorListener) iterator.next();
                l.onMonitorStarted();
            }
        }
    }

}

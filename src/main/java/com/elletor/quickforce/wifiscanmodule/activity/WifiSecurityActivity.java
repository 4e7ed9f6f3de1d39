/*
 * Runs a Wi-Fi security check and shows its progress and outcome as fragments inside
 * container_view. Once location permission is held, either a ScanProgressDialog is shown (when
 * j3_2.p0 is true) or startScan runs. startScan adds WifiSecurityFragment, starts its animation
 * and launches a ScanTask on a new thread with a WifiScanClient and a listener. The listener feeds
 * progress into that fragment and, when the scan is done, replaces it with SecurityScannedFragment
 * or WifiScanResultFragment. scanStarted is true from startScan until onScanDone, and onDestroy
 * uses it.
 */
package com.elletor.quickforce.wifiscanmodule.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.onesignal.j3_2;
import com.phone.manager.clean.security.R;
import com.lorlebex.wifisdk.wifiscan.WifiScanClient;

import app.applist.PreferenceStore;
import app.wifi.scan.CheckResult;
import app.wifi.scan.ScanReport;
import app.wifi.scan.ScanTask;

import dialog.ScanProgressDialog;

import app.wifisecurity.ui.ProgressBarRunnable;
import app.wifisecurity.ui.ProgressTextRunnable;
import app.wifisecurity.ui.SecurityScannedFragment;
import app.wifisecurity.ui.StatusTextRunnable;
import app.wifisecurity.ui.WifiScanResultFragment;
import app.wifisecurity.ui.WifiSecurityFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import listener.DialogCallback;

import app.wifi.model.WifiItem;

import permission.PermissionHelper;

public class WifiSecurityActivity extends AppCompatActivity implements PermissionHelper.PermissionResultListener
{

    /**
     * Created together with the activity; startScan adds it and onCheckDone writes into its views,
     * so both must refer to this same instance.
     */
    public final WifiSecurityFragment scanFragment = new WifiSecurityFragment();
    public ScanProgressDialog wifiDialog;
    public WifiScanClient scanClient;
    /**
     * Set in startScan and cleared at the end of onScanDone.
     */
    public boolean scanStarted = false;

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        Window window;

        try
        {
            window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        catch (Exception secuex)
        {
            secuex.printStackTrace();
        }

        this.setContentView(R.layout.activity_securiy);
        // No scan starts without fine location permission; otherwise request code 101 is used and
        // the outcome arrives through onRequestPermissionsResult.
        if (PermissionHelper.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION"))
        {
            if (j3_2.p0)
            {

                this.wifiDialog = new ScanProgressDialog(this, new DialogCallback(this));
                this.wifiDialog.launchedFromScan = true;
                this.wifiDialog.show();
            }
            else
            {
                this.startScan();
            }
        }
        else
        {
            PermissionHelper.requestPermissions(this, 101, "android.permission.ACCESS_FINE_LOCATION");
        }
    }


    @Override
    public final void onDestroy()
    {
        // Only while a scan is still marked as started and a client exists is the client's
        // scanning field set to TRUE before destruction.
        if (this.scanStarted && this.scanClient != null)
        {
            WifiScanClient securityTask = this.scanClient;
            securityTask.scanning = Boolean.TRUE;
        }

        super.onDestroy();
    }

    @Override
    public final void onPermissionsDenied(List list)
    {
        // Refusing location permission closes the screen, since no scan can run.
        this.finish();
    }

    public final void startScan()
    {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        WifiSecurityFragment fragment = this.scanFragment;
        // commit is asynchronous, so the fragment may not be attached yet on the next lines; the
        // animation plays only if its scanAnimation view already exists.
        fragmentTransaction.add(R.id.container_view, fragment, null);
        fragmentTransaction.commit();
        fragment = this.scanFragment;
        Activity activity = fragment.getActivity();
        if (activity != null || !fragment.isDetached())
        {
            fragment.animationRunning = true;
            // start the scan animation
            LottieAnimationView currAnim = fragment.scanAnimation;
            if (currAnim != null)
            {
                currAnim.playAnimation();
            }
        }

        this.scanStarted = true;
        //new scan task is started
        WifiScanClient.ContextHolder config = new WifiScanClient.ContextHolder(this);
        WifiScanClient scanClient = new WifiScanClient(config);
        this.scanClient = scanClient;
        android.support.v4.media.WifiScanListener scanCallback = new android.support.v4.media.WifiScanListener()
        {
            @Override
            public void onScanCancelled()
            {
            }

            @Override
            public void onScanStopped()
            {
                Context context = WifiSecurityActivity.this;
                // 1 is Toast.LENGTH_LONG; a generic error toast is shown when the scan stops.
                Toast.makeText(context, context.getString(R.string.error_default), 1).show();
            }

            @Override
            public void onScanDone(ScanReport report)
            {
                List<CheckResult> checkResults = report.results;
                ArrayList<WifiItem> results = new ArrayList<>();

                // vul starts at 1 and drops to 0 at the first result whose score is 1, so the
                // network counts as secure only if no result has that score; e.g. scores 0,1,0
                // give vul 0 and the result fragment listing all three.
                int vul = 1;
                Iterator resultIterator = checkResults.iterator();
                CheckResult checkResult;
                boolean secure;
                while (resultIterator.hasNext())
                {
                    checkResult = (CheckResult) resultIterator.next();
                    if (checkResult.score == 1 && vul != 0)
                    {
                        vul = 0;
                    }

                    // Every result is wrapped with the report's SSID, whatever its score.
                    results.add(new WifiItem(report.ssid, checkResult));
                }

                if (vul != 0)
                {
                    secure = true;
                }
                else
                {
                    secure = false;
                }

                WifiSecurityActivity activity;
                if (secure)
                {
                    SecurityScannedFragment scanFragment = new SecurityScannedFragment();
                    activity = WifiSecurityActivity.this;
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.container_view, scanFragment, null);
                    fragmentTransaction.addToBackStack(SecurityScannedFragment.class.getSimpleName());
                    // commitAllowingStateLoss lets the swap go through even after the activity's
                    // state was saved, where commit would throw.
                    fragmentTransaction.commitAllowingStateLoss();
                    String ssid = report.ssid;
                    if (ssid != null)
                    {
                        try
                        {
                            // "net_config" holds the SSIDs found secure as one comma-joined
                            // string; split pieces that are empty are dropped, and the first
                            // append onto an empty value leaves a leading comma.
                            List<String> ssidList = StringsKt.split(PreferenceStore.getConfigString("net_config", ""), new String[]{","}, false, 0);

                            ArrayList<String> nonEmptyList = new ArrayList<>();
                            Iterator ssidIterator = ssidList.iterator();

                            while (ssidIterator.hasNext())
                            {
                                Object item = ssidIterator.next();
                                String itemText = (String) item;
                                if (!TextUtils.isEmpty(itemText))
                                {
                                    nonEmptyList.add((String) item);
                                }
                            }

                            List<String> copiedList = new ArrayList<>(
                                    CollectionsKt.collectionSizeOrDefault(nonEmptyList, 10));
                            Iterator copyIterator = nonEmptyList.iterator();

                            while (copyIterator.hasNext())
                            {
                                String copied = (String) copyIterator.next();
                                copiedList.add(copied);
                            }

                            boolean shouldAdd = true;
                            List<String> savedList = CollectionsKt.toMutableList(copiedList);
                            Iterator savedIterator = savedList.iterator();

                            while (savedIterator.hasNext())
                            {
                                String saved = (String) savedIterator.next();
                                // A case-sensitive exact match means this SSID is already
                                // recorded, so nothing is written.
                                if (StringsKt.equals(saved, ssid, false))
                                {
                                    shouldAdd = false;
                                    break;
                                }
                            }

                            if (shouldAdd)
                            {
                                savedList.add(ssid);
                                // E.g. a stored ",Home" with ssid "Cafe" becomes ",Home,Cafe";
                                // "home" would also be appended, as the comparison is
                                // case-sensitive.
                                PreferenceStore.addConfig("net_config", PreferenceStore.getConfigString("net_config", "") + "," + ssid);
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }

                    }
                }
                else
                {
                    WifiScanResultFragment resultFragment = new WifiScanResultFragment();
                    // The full result list, including passing checks, is handed to the fragment
                    // for display.
                    resultFragment.scanResults = results;
                    activity = WifiSecurityActivity.this;
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.container_view, resultFragment, null);
                    fragmentTransaction.addToBackStack(WifiScanResultFragment.class.getSimpleName());
                    fragmentTransaction.commitAllowingStateLoss();
                }

                // Cleared after either branch, so onDestroy no longer touches the finished client.
                activity.scanStarted = false;
            }

            @Override
            public void onCheckDone(int percent, int total, CheckResult checkResult)
            {
                WifiSecurityFragment securityFragment = WifiSecurityActivity.this.scanFragment;
                // Converts the completed count to a percentage, e.g. 3 of 12 gives 25; a total of
                // 0 with a nonzero count gives Infinity, which casts to Integer.MAX_VALUE.
                percent = (int) (1.0F * (float) percent / (1.0F * (float) total) * (float) 100);
                // Values above 100, including that overflow case, update nothing.
                if (percent <= 100)
                {
                    View percentTextView = securityFragment.percentText;
                    if (percentTextView != null)
                    {
                        // post queues each update on the view's UI thread, so this callback need
                        // not run there itself.
                        percentTextView.post(new ProgressTextRunnable(securityFragment, percent));
                    }

                    percentTextView = securityFragment.progressBar;
                    if (percentTextView != null)
                    {
                        percentTextView.post(new ProgressBarRunnable(securityFragment, percent));
                    }

                    if (checkResult != null)
                    {
                        percentTextView = securityFragment.scanningText;
                        if (percentTextView != null)
                        {
                            percentTextView.post(new StatusTextRunnable(securityFragment, checkResult));
                        }
                    }
                }
            }

            @Override
            public void onSsidKnown()
            {
            }

            @Override
            public void onScanStarted()
            {
            }
        };
        // The connection info is read before the thread starts, so ScanTask begins with it in
        // place.
        scanClient.initConnectionInfo(scanClient.context);
        // The scan runs on its own thread, so startScan returns at once and results arrive only
        // through scanCallback.
        Thread scanTask = new Thread(new ScanTask(scanClient, scanCallback));
        scanTask.start();
    }

    @Override
    public final void onBackPressed()
    {
        // Back finishes the activity outright, so it never pops the back stack entries added in
        // onScanDone.
        this.finish();
    }

    @Override
    public final void onPermissionsGranted(int requestCode, ArrayList grantedPermissions)
    {
        // Same choice as in onCreate once permission arrives: the dialog when j3_2.p0 is true,
        // else a direct scan.
        if (j3_2.p0)
        {
            // load security dialog screen
            this.wifiDialog = new ScanProgressDialog(this, new DialogCallback(this));
            this.wifiDialog.launchedFromScan = true;
            this.wifiDialog.show();
        }
        else
        {
            this.startScan();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionHelper with this activity as its listener.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}

/*
 * Drives the junk-clean screen through three states: 1 while scanning, 2 once the scan has
 * finished, and 3 while cleaning. The scan lives in a static CleanModel that is shared with
 * ScanListener, which feeds sizes, rows and animations back into this activity. Confirming the
 * type-2 exit dialog calls startCleaning, which starts a background CleanRunnable and schedules
 * finishRunnable on the button's message queue. The back key picks a dialog from the current
 * state, and dialog answers either finish the activity or set pendingResult so that onResume opens
 * CleanResultActivity.
 */
package com.elletor.quickforce.cleanmodule.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.activity.l_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.QuickForceApplication;

import app.cache.CacheTree;

import app.events.ConfirmCallback;

import cleanadapter.CleanAdapter;

import ui.dialog.ExitDialog;

import cleanflow.CleanAdapterListener;
import cleanflow.CleanRunnable;
import cleanflow.DelayedStatusRunnable;
import cleanflow.ErrorColorListener;
import cleanflow.ProgressEndListener;
import cleanflow.ProgressUpdateListener;

import app.junk.CleanModel;

import app.ui.clicks.ClickRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import permission.PermissionHelper;

import app.format.FileSizeFormatter;

import app.applist.AnalyticsLogger;
import app.applist.PackageMonitor;

import treedata.TreeData;

import tree.Node;

/**
 * clean manager
 *
 */
public class CleanActivity extends AppCompatActivity
        implements View.OnClickListener, PermissionHelper.PermissionResultListener {

    /**
     * Holds the state at the first showCleanDialog call and stays 0 until then; onKeyDown finishes
     * at once when the state has moved past this value.
     */
    public int returnState;
    public String comeFrom;
    public CleanAdapter adapter;
    public TextView oneKeyButton;
    public View header;
    public ProgressBar progressBar;
    public TextView startScanText;
    public TextView sizeText;
    public TextView unitText;
    public RecyclerView recyclerView;
    public LinearLayout warningLayout;
    /**
     * Toggled only by the exit dialog's show and dismiss listeners.
     */
    public boolean dialogShowing;
    public LottieAnimationView progressBg;

    /**
     * Set to 1 by ScanListener.onStart, to 2 by the runnable that ScanListener.onTick posts, and
     * to 3 by startCleaning.
     */
    public int state = 1;       // 1. 扫描中   2. 已经扫描完毕   3.清除
    /**
     * Last size passed to updateSizeDisplay; it is sent to CleanResultActivity and tested against
     * 0 in handleDialogResult.
     */
    public long totalSize = 0L;
    /**
     * scannedSize and fileCount are accumulated by ScanListener.dispatch for non-group nodes whose
     * state is 1.
     */
    public long scannedSize;
    public volatile long cleanedSize;
    public int fileCount;

    /**
     * The cleanStarted field below becomes true once showCleanDialog has run, even if the dialog
     * is cancelled, and reaches CleanResultActivity as hasShowExitDialog.
     */
    @SuppressLint("HandlerLeak")
    public boolean cleanStarted;
    /**
     * Both animators are created by ScanListener.onStart and replaced by startAnimations, which
     * ends any running one first.
     */
    public ValueAnimator progressAnimator;
    public ValueAnimator colorAnimator;
    public boolean scanDone = false;
    /**
     * Set by handleDialogResult and consumed and cleared by onResume.
     */
    public boolean pendingResult;
    /**
     * Set only when back is pressed in state 3, so a later cancel still leads to the result
     * screen.
     */
    public boolean isCleaning;
    /**
     * Posted on oneKeyButton's queue: 200 ms after an empty scan, 1200 ms after cleaning starts,
     * or at once from handleDialogResult. Every explicit finish in this class removes it first so
     * it cannot fire afterwards.
     */
    public final k_2 finishRunnable = new k_2(this, 8);
    /**
     * Taken from the extras and replaced by the current time when it is 0 or negative; it stays 0
     * when the intent has no extras.
     */
    public long comeStartTime;

    /**
     * scan clean cache
     */
    public static CleanModel cleanModel;



    /**
     * Reads the launch extras, builds the toolbar and views, then either starts the shared model's
     * scan or, if the scan is already finished, shows its result expanded.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        setContentView(R.layout.activity_clean);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_0279ff));
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            comeFrom = bundle.getString("come_from", "");
            comeStartTime = bundle.getLong("come_start_time", 0L);
            if (comeStartTime <= 0) {
                comeStartTime = System.currentTimeMillis();
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
            getSupportActionBar().setTitle(getString(R.string.clean_up));
        }

        // The static model outlives this instance until onDestroy nulls it; an existing model is
        // reused with its listener left as is.
        if(cleanModel==null){
            cleanModel= new CleanModel(this);
            cleanModel.listener = new ScanListener(this);
        }
        // The adapter is built over the model's category list, so rows reflect the same tree that
        // the scan fills in.
        adapter = new CleanAdapter(this, cleanModel.categories,new CleanAdapterListener(this));

        recyclerView = findViewById(R.id.expandListView);

        oneKeyButton = findViewById(R.id.oneKeyButton);
        oneKeyButton.setEnabled(false);
        progressBar = findViewById(R.id.progressBar);
        startScanText = findViewById(R.id.startScan);
        sizeText = findViewById(R.id.sizeDisplay);
        unitText = findViewById(R.id.sizeUnit);
        header = findViewById(R.id.cleanDisplayHeader);
        oneKeyButton.setOnClickListener(this);
        warningLayout = findViewById(R.id.ll_warning);
        progressBg = findViewById(R.id.lottie_progress_bg);
        // A View keeps a single click listener, so this replaces the activity listener set a few
        // lines above.
        oneKeyButton.setOnClickListener(new ClickRouter(this, 5));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Turning off change animations keeps the frequent notifyItemChanged calls made during the
        // scan from crossfading rows.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Log.d("XXXX","cleanModel.isDone "+cleanModel.finished);
        // When the model has already finished, no scan runs: every group is marked fully expanded
        // and the l_2 runnable is posted after 500 ms.
        if(!cleanModel.finished){
            cleanModel.startScan();
        }else{
            for (Object category : adapter.treeData.items) {
                ((CacheTree) category).allExpanded = true;
            }
            new Handler(Looper.getMainLooper()).postDelayed(new l_2(this, 11), 500);
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Toggles every group that reports itself expanded, with row notifications, then enters state
     * 3 and starts cleaning the selected paths on a new thread.
     */
    public final void startCleaning() {
        // With no item animator, the row removals and insertions below apply instantly.
        recyclerView.setItemAnimator(null);
        int group=0, cumulativePos = 0;
        CleanAdapter cleanAdapter = adapter;
        TreeData tree = cleanAdapter.treeData;
        int count = tree.items.size();

        // A group's row index is the sum of the rows of all groups before it: 1 for a collapsed
        // group, 1 plus its child count for an expanded one. For example, a first group with 3
        // children has prefix 0, so its header at row 0 is refreshed and rows 1 to 3 are removed.
        for (int parent = group; parent < count; parent++) {
            if (!((CacheTree) tree.items.get(parent)).isExpanded()) {
                continue;
            }

            CacheTree rowNode = cleanAdapter.getNode(parent);
            boolean wasExpanded = rowNode.isExpanded();

            // position of this group = rows taken by all groups before it
            int prefix = 0;
            for (int i = 0; i < parent; i++) {
                Node node = (Node) tree.items.get(i);
                prefix += node.isExpanded() ? 1 + node.getChildCount() : 1;
            }

            int absPos = cumulativePos + prefix;

            if (wasExpanded) {
                // Clearing bit 1 of flags collapses the group, and setting it in the else branch
                // expands it; the notifications must follow, because the adapter's row count
                // changes.
                rowNode.flags &= ~1;
                absPos++;

                int childCount = rowNode.getChildCount();
                cleanAdapter.notifyItemChanged(absPos - 1);
                if (childCount > 0) {
                    cleanAdapter.notifyItemRangeRemoved(absPos, childCount);
                }
            } else {
                rowNode.flags |= 1;
                absPos++;

                int childCount = rowNode.getChildCount();
                cleanAdapter.notifyItemChanged(absPos - 1);
                if (childCount > 0) {
                    cleanAdapter.notifyItemRangeInserted(absPos, childCount);
                }
            }
        }
        // State 3 is set before the thread starts, so a back press from here on goes to the
        // cleaning branch of onKeyDown.
        state = 3;
        try {
            // The selected paths are taken on this thread and handed to CleanRunnable, which does
            // the cleaning off the UI thread.
            HashSet<String> selectedPaths = cleanModel.getSelectedPaths();

            // The button stays disabled for the rest of the clean, so cleaning cannot start twice.
            oneKeyButton.setEnabled(false);

            new Thread(new CleanRunnable(this, selectedPaths))
                    .start();

            // Both runnables go through the button's queue, so removeCallbacks(finishRunnable)
            // elsewhere can still cancel the 1200 ms finish.
            oneKeyButton.postDelayed(new DelayedStatusRunnable(this), 200);

            oneKeyButton.postDelayed(finishRunnable, 1200);
        }catch (Exception e){
            AnalyticsLogger.logEvent("crash_clean_535","crash_clean_535","crash_clean_535");
        }
    }

    /**
     * Type 2 leaves at once. Any other type marks a pending result when the scan found nothing
     * (state 2 with size 0) or cleaning was interrupted by back, and goes on to the result screen
     * once the dialog is gone (a dialog does not pause the activity, so onResume would not come).
     */
    public final void handleDialogResult(int type) {
        if(type==2){
            oneKeyButton.removeCallbacks(finishRunnable);
            finish();
        }else {
            if ((state == 2 && totalSize ==0) || isCleaning) {
                pendingResult = true;
                oneKeyButton.post(finishRunnable);
            }
        }
    }

    @Override
    public final void finish() {
        super.finish();
    }

    /**
     * Called when the scan is done (from ScanListener.onTick with a positive size and from
     * onStop). It unlocks the list and button and plays the last stretch of the progress animation
     * and a color change.
     */
    @SuppressLint("RestrictedApi")
    public final void startAnimations() {
        scanDone = true;
        recyclerView.setEnabled(true);
        oneKeyButton.setEnabled(true);
        // end() jumps the old animator to its final value and notifies its listeners before the
        // new one takes over.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.end();
        }
        // Continues from 75, where the scanning animator in ScanListener.onStart stops.
        progressAnimator = ValueAnimator.ofInt(75, 100);
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
        progressAnimator.setDuration(600);
        progressAnimator.addListener(new ProgressEndListener(this));
        progressAnimator.start();

        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.end();
        }

        colorAnimator = ValueAnimator.ofInt(Color.parseColor("#ef9b25"),
                Color.parseColor("#EC4040"));
        colorAnimator.removeAllUpdateListeners();
        // ArgbEvaluator blends each color channel separately; without it, ofInt would interpolate
        // the packed color ints as plain numbers.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new ErrorColorListener(this));
        colorAnimator.setDuration(600);
        colorAnimator.start();
    }

    /**
     * Depth first: each subdirectory is emptied and then deleted, and plain files are deleted
     * directly. A directory with a non-null listing keeps its own entry, while a file or an
     * unlistable directory is passed straight to delete().
     */
    public final void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null) {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursive(child);
                }
                child.delete();
            }
        } else {
            fileOrDirectory.delete();
        }
    }

    /**
     * 后台扫描回调—更新ui，修改size数据
     * @param needStartAnim  是否能开启platform 动画，当size=0且fileCount=0时不能开启
     *         但fileCount=0和size=0时，一开始不是很稳定（有的时候size=0,fileCount>0且node!=null）,
     *         所以一开始不能将needStartAnim赋值给oneKeyButton
     * @param newSize  当前已扫描的size
     */
    public final void updateSizeDisplay(boolean needStartAnim, String subtitle, long newSize) {
        final String SCANNING_LABEL = getString(R.string.scan_progress);
        // Example: newSize 0 with needStartAnim true and scanDone false matches neither branch, so
        // the button keeps its current state. The button is enabled only after startAnimations has
        // set scanDone.
        if(newSize<=0 &&!needStartAnim){
            oneKeyButton.setEnabled(false);
        }else if(scanDone){
            oneKeyButton.setEnabled(true);
        }
        if (subtitle != null) {
            startScanText.setText(String.format(SCANNING_LABEL, subtitle));
        }

        // totalSize is overwritten on every call, so it ends as the last scanned total rather than
        // a running sum.
        FileSizeFormatter.FormattedSize sc = FileSizeFormatter.formatSize(newSize);
        this.totalSize = newSize;
        sizeText.setText(sc.value);
        unitText.setText(sc.unit);
    }


    /**
     * The toolbar's home button leaves without the exit dialog that the back key shows.
     */
    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            oneKeyButton.removeCallbacks(finishRunnable);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Type 2 (from state 2) confirms into startCleaning, while any other type confirms by
     * finishing. Cancel routes through handleDialogResult.
     */
    public final void showCleanDialog(final int type, final boolean showResult) {
        ExitDialog exitDialog = new ExitDialog(this, "clean", showResult, type, 0);

        exitDialog.listener = new ConfirmCallback() {
            @Override public void onCancel() {
                exitDialog.dismiss();
                handleDialogResult(type);
            }

            @Override public void onConfirm() {
                exitDialog.dismiss();
                if(type==2){
                    startCleaning();
                }else {
                    oneKeyButton.removeCallbacks(finishRunnable);
                    finish();
                }
            }
        };

        exitDialog.cancelListener = new com.applovin.exoplayer2.e.b.c_2(this, 6);
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
            }
        });
        exitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface dialog) {
                dialogShowing = true;
            }
        });
        exitDialog.show();

        cleanStarted = true;
        // Only the first dialog records the state; onKeyDown compares later states against it.
        if (returnState == 0) {
            returnState = state;
        }
    }

    /**
     * Detaches the model's apiListener from the application's PackageMonitor and drops the static
     * model, so the next onCreate builds and scans a new one.
     */
    @Override public final void onDestroy() {
        if (cleanModel != null) {
            PackageMonitor packageMonitor = QuickForceApplication.instance.getPages();
            PackageMonitor.MonitorListener cleanAPIsListener = cleanModel.apiListener;

            packageMonitor.getListeners().remove(cleanAPIsListener);

            if (cleanModel.listener != null) {
                cleanModel.listener = null;
            }

            cleanModel = null;
        }

        super.onDestroy();
    }

    /**
     * Example: in state 2 the first back shows the type-2 dialog and records returnState 2. If
     * cleaning then starts, state becomes 3 and the next back finishes at once. The state-3 branch
     * therefore runs only while returnState is 0 or 3.
     */
    @Override public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (returnState != 0 && returnState != state) {
                oneKeyButton.removeCallbacks(finishRunnable);
                finish();
            } else if (state == 1) {
                showCleanDialog(1, false);
            } else if (state == 2) {
                showCleanDialog(2, false);
            } else if (state == 3) {
                oneKeyButton.removeCallbacks(finishRunnable);
                isCleaning = true;
                showCleanDialog(1, true);
            } else {
                oneKeyButton.removeCallbacks(finishRunnable);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opening the result screen also finishes this activity, because CleanResultActivity.start
     * calls finish on it.
     */
    @Override public final void onResume() {
        super.onResume();
        if(pendingResult){
            CleanResultActivity.start(this, cleanStarted, totalSize, comeFrom, comeStartTime);
            pendingResult = false;
        }
    }


    /**
     * Forwards the result to PermissionHelper, which reports back through the two listener methods
     * below.
     */
    @Override public final void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.dispatchResult(
                requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, ArrayList perms) {
    }

    @Override
    public final void onPermissionsDenied(List perms) {
    }
}

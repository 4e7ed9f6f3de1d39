/*
 * Shows a file scan's progress and then its results. In onCreate, when the application's session
 * count equals 3, the config job's results go straight to showResultFragment. Otherwise the
 * ResultPresenter fragment is added, a ScanProgressDialog is shown and progressListener is
 * attached to the config job, so each progress callback updates the presenter's views. A
 * successful result for request code 10401 copies the held results, sets selectedCount, closes the
 * dialog and hands the list to the presenter. selectedCount is passed to whichever result fragment
 * is shown, and onDestroy detaches the listener.
 */
package com.elletor.quickforce.cloundscanmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.QuickForceApplication;

import filescan.ScanQueue;

import model.ScanResult2;

import store.ScanResultHolder;

import dialog.ScanProgressDialog;

import callback.ScanDialogCallback;

import results.EmptyResultFragment;
import results.ProgressPercentUpdater;
import results.ResultListFragment;
import results.ResultPresenter;
import results.ResultRowUpdater;
import results.ScanCountUpdater;

import java.io.File;
import java.util.ArrayList;

public class FileSecurityActivity extends AppCompatActivity {

    /**
     * Size compared in showResultFragment to choose the empty-result screen.
     */
    public static final int ZERO_COUNT = 0;

    public boolean hasLocalPath = false;

    /**
     * Number of results received in onActivityResult. It is passed to both result fragments and
     * reset to 0 in onDestroy.
     */
    public long selectedCount = 0;

    /**
     * Added to the container only on the scanning path. progressListener reads its views, and
     * onActivityResult gives it the final list.
     */
    public final ResultPresenter presenter = new ResultPresenter();

    public ScanProgressDialog progressDialog;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring is wrapped so that a failure is only printed and the layout below
        // is still set.
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_securiy);

        String path = getIntent().getStringExtra("path_file");
        QuickForceApplication app = QuickForceApplication.Companion.getInstance();
        if (app.getSessionCount() == 3) {
            ArrayList<ScanResult2> onlineFiles = new ArrayList<>();
            // With no config job the list stays empty, which sends showResultFragment to the
            // empty-result screen.
            if (app.getSessionCount() == 3 && app.getConfigJob() != null) {
                onlineFiles = app.getConfigJob().getResults();
            }
            showResultFragment(onlineFiles);
        } else {
            if (path != null && !TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    hasLocalPath = true;
                }
            }

            // The presenter is added before the listener is attached below, so callbacks find it
            // in place. Any of its views that are still null are skipped by the listener.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_view, presenter, null)
                    .commit();

            progressDialog = new ScanProgressDialog(this, new ScanDialogCallback(this));
            progressDialog.show();

            // Skipped when no config job exists, which leaves the dialog open until
            // onActivityResult dismisses it.
            if (QuickForceApplication.Companion.getInstance().getConfigJob() != null) {
                QuickForceApplication.Companion.getInstance().getConfigJob().setListener(progressListener);
            }
        }
    }

    public final ScanQueue.Listener progressListener = new ScanQueue.Listener() {
        @Override
        public final void onProgress(int doneCount, int totalSize, ScanResult2 result) {
            ResultPresenter resultPresenter = presenter;
            // Float division gives a truncated percentage: 3 done of 8 is 37.5, stored as 37. With
            // totalSize 0 and doneCount above 0 the quotient is infinite and casts to
            // Integer.MAX_VALUE, so the check below drops it.
            int percent = (int) (doneCount * 1f / (totalSize * 1f) * 100f);
            // Values above 100 percent are ignored
            if (percent <= 100) {
                // View.post queues each updater on the main thread, so the views are changed there
                // whatever thread reports progress.
                View progressView = resultPresenter.progressView;
                if (progressView != null) {
                    progressView.post(new ProgressPercentUpdater(resultPresenter, percent));
                }
                View countView = resultPresenter.countView;
                if (countView != null) {
                    countView.post(new ScanCountUpdater(resultPresenter, percent));
                }
                // Only a callback that carries a result adds a row; the percent and count update
                // either way.
                if (result != null) {
                    View resultView = resultPresenter.resultView;
                    if (resultView != null) {
                        resultView.post(new ResultRowUpdater(resultPresenter, result));
                    }
                }
            }
        }
    };

    public final void showResultFragment(ArrayList<ScanResult2> files) {
        // An empty list shows EmptyResultFragment, and anything else shows ResultListFragment with
        // the list. Both get selectedCount and replace whatever the container holds.
        if (files.size() == ZERO_COUNT) {
            EmptyResultFragment fragment = new EmptyResultFragment();
            fragment.setCount(selectedCount);

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            // commitAllowingStateLoss lets the swap go through even after the activity state has
            // been saved, though the change can then be lost on restore.
            transaction.replace(R.id.container_view, fragment, null)
                    .addToBackStack(EmptyResultFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            ResultListFragment fragment = new ResultListFragment();
            fragment.setFiles(files);
            fragment.setCount(selectedCount);

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            transaction.replace(R.id.container_view, fragment, null)
                    .addToBackStack(ResultListFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with a non-null Intent is handled. The list itself comes from
        // ScanResultHolder, not from the Intent's extras.
        if (requestCode == 10401 && resultCode == RESULT_OK) {
            if (data != null) {
                // Copied into a new list, so later changes to the list returned by getResults do
                // not reach what the presenter shows.
                ArrayList<ScanResult2> files = new ArrayList<>(ScanResultHolder.INSTANCE.getResults());
                selectedCount = files.size();

                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
                presenter.showResults(files);
                // The listener is attached again here, which also covers a config job that did not
                // exist during onCreate.
                if (QuickForceApplication.Companion.getInstance().getConfigJob() != null) {
                    QuickForceApplication.Companion.getInstance().getConfigJob().setListener(progressListener);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Finishes outright instead of popping the fragment back stack, so Back never returns to
        // the entries added in showResultFragment.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        selectedCount = 0;
        // Clearing the listener stops the config job from calling into this destroyed activity's
        // presenter.
        if (QuickForceApplication.Companion.getInstance().getConfigJob() != null) {
            QuickForceApplication.Companion.getInstance().getConfigJob().setListener(null);
        }
    }
}

package callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.elletor.quickforce.appmodule.QuickForceApplication;
import com.elletor.quickforce.cloundscanmodule.activity.FileSecurityActivity;
import com.onesignal.j3_2;
import com.phone.manager.clean.security.R;

import java.io.File;
import java.util.ArrayList;

import dialog.ScanProgressDialog;
import filescan.ScanQueue;
import store.ScanResultHolder;

/**
 * The file scan's answer to the online-scan dialog. Accepted, the app's scan queue sends the file
 * of "path_file", or else every file of the external storage, to the scan server (URL_SCAN_API);
 * the files found come back to the screen as result 10401. Refused, the screen closes.
 */
public final class ScanDialogCallback implements ScanProgressDialog.Callback {
    public final FileSecurityActivity activity;

    public ScanDialogCallback(FileSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        ArrayList<File> files = new ArrayList<>();
        if (activity.hasLocalPath) {
            files.add(new File(activity.getIntent().getStringExtra("path_file")));
        } else {
            addFiles(Environment.getExternalStorageDirectory(), files);
        }
        ScanQueue queue = QuickForceApplication.Companion.getInstance().getConfigJob();
        queue.setListener(activity.progressListener);
        queue.start(j3_2.m0, files, () -> {
            if (queue.failed) {
                Toast.makeText(activity, R.string.error_default, Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            ScanResultHolder.INSTANCE.getResults().clear();
            ScanResultHolder.INSTANCE.getResults().addAll(queue.getResults());
            activity.onActivityResult(10401, Activity.RESULT_OK, new Intent());
        });
    }

    @Override
    public void onRefuse() {
        activity.finish();
    }

    private static void addFiles(File dir, ArrayList<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addFiles(child, files);
            } else {
                files.add(child);
            }
        }
    }
}

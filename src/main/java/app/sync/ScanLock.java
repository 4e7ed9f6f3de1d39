package app.sync;

import android.app.Activity;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;

/**
 * The folder grants (Android/data trees) the user gave through the system picker, and the
 * activity that asked for them.
 */
public final class ScanLock {
    public Activity activity;
    public final ArrayList<DocumentFile> results = new ArrayList<>();
}

/*
 * Collects video entries on a background thread from two sources and passes each one to a
 * ScanListener as it is found. The constructor takes a snapshot of the installed non-system
 * packages and the primary external storage path. doInBackground then queries MediaStore, gathers
 * the storage roots, and checks the user packages, scanning the matching packages' folders for
 * subfolders that hold a one-line JSON "info" file. Each accepted VideoItem goes through
 * publishProgress, so listener.onFile runs on the UI thread, and onPostExecute ends the scan with
 * onSkip or onScanFailed. collectRoots must run before scanPackages, because scanPackages returns
 * early while scanRoots is null or empty and createItem measures ages from startTime.
 */
package app.video.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.activity.a0_2;

import app.cleaner.NameComparator;
import app.cleanup.ScanListener;
import app.files.StorageVolumes;

import media.MediaType;

import report.Reporter;

import constants.MediaConstants;

import app.walk.FileWalker;

import sizer.FolderSizer;

import video.VideoItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoScanTask extends AsyncTask<Void, VideoItem, Boolean> {
    public final Context context;
    public final ScanListener listener;
    /**
     * Snapshot of PackageInfo objects without FLAG_SYSTEM, taken once in the constructor; it is an
     * empty list if the package lookup threw.
     */
    public final ArrayList userPackages;
    public final String storageRoot;
    /**
     * Last storage volume path that differs from storageRoot, set by collectRoots; isExcludedPath
     * builds the secondaryExcludedPaths prefixes from it.
     */
    public String secondaryRoot;
    /**
     * Wall-clock milliseconds recorded by collectRoots; createItem subtracts the info-file
     * timestamps from it to get ages.
     */
    public long startTime;
    /**
     * Primary root first, then every other volume from StorageVolumes; scanPackages does nothing
     * while this is null or empty.
     */
    public ArrayList<String> scanRoots;
    /**
     * Read by createItem before it falls back to a linear search of userPackages for the app
     * label.
     */
    public final HashMap<String, String> labelCache;


    /**
     * Path prefixes relative to storageRoot used by isExcludedPath; entries 1 and 2 also name the
     * folders that scanPackages scans for knownPackages[1] and knownPackages[2].
     */
    public static final String[] excludedPaths = {
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R(""))
    };

    static {
        new String(a0_2.R(""));
        new String(a0_2.R(""));
        new String(a0_2.R(""));
        new String(a0_2.R(""));
        new String(a0_2.R(""));
        new String(a0_2.R(""));
        new String(a0_2.R(""));
        new String(a0_2.R(""));
        new String(a0_2.R(""));
        new String(a0_2.R(""));
    }

    /**
     * Path prefixes relative to secondaryRoot, checked by isExcludedPath after excludedPaths.
     */
    public static final String[] secondaryExcludedPaths = {
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R(""))
    };
    /**
     * Serves both as the MediaStore column requested at projection index 7 and as the JSON key
     * createItem reads into item.title.
     */
    public final String titleKey = "title";
    /**
     * Package names compared in index order by scanPackages, where each index selects its own
     * branch.
     */
    public static final String[] knownPackages = {
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R("")),
            new String(a0_2.R(""))
    };

    /**
     * Queries installed packages with GET_META_DATA and keeps only those whose applicationInfo
     * lacks FLAG_SYSTEM; entries that are null or have no applicationInfo are skipped.
     */
    public VideoScanTask(Context context, ScanListener listener) {
        this.context = context;
        this.listener = listener;
        final Context appContext = context.getApplicationContext();
        ArrayList tempList = new ArrayList();
        try {
            final List<PackageInfo> list = appContext
                    .getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA
                    );
            for (final PackageInfo pi : list) {
                if (pi != null && pi.applicationInfo != null) {
                    boolean isSysPkg = (pi.applicationInfo.flags &
                            ApplicationInfo.FLAG_SYSTEM) != 0;
                    if (!isSysPkg) {
                        tempList.add(pi);
                    }
                }
            }
            tempList.size();
        } catch (final RuntimeException e) {
            // A RuntimeException from the package manager discards any partial list, so
            // scanPackages later has no packages to match.
            tempList = new ArrayList();
        }
        userPackages = tempList;
        // Primary external storage path; scanFolder, isExcludedPath and collectRoots all build
        // paths from it.
        storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        secondaryRoot = null;
        startTime = 0;
        scanRoots = null;
        labelCache = new HashMap<>();
    }

    /**
     * Runs the MediaStore pass, then collectRoots, then the package scan. Any Throwable that
     * escapes becomes false, which onPostExecute reports as onScanFailed. loadMediaStoreVideos
     * catches its own errors, so a false result comes from the later two steps.
     */
    @Override
    public final Boolean doInBackground(Void... param) {
        try {
            this.loadMediaStoreVideos();
            collectRoots();
            this.scanPackages();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Runs on the UI thread after doInBackground; true maps to onSkip and false to onScanFailed,
     * and with a null listener nothing is reported.
     */
    @Override
    public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            if (result) {
                listener.onSkip();
            } else {
                listener.onScanFailed();
            }
        }
    }

    /**
     * Only values[0] is forwarded, and every publishProgress call in this class passes exactly one
     * item.
     */
    @Override
    public final void onProgressUpdate(VideoItem... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onFile(values[0]);
        }
    }

    /**
     * Scans storageRoot/p for item folders. FileWalker.walk fills files and dirs, and each
     * directory name found becomes a candidate. For each candidate whose "info" file exists, the
     * first line is parsed as JSON and turned into a VideoItem by createItem. Results go into
     * localResult and, when a listener is set, are published one at a time.
     */
    public final void scanFolder(String packageName, ArrayList localResult, final String p) {
        String path = new StringBuilder().append(storageRoot).append(File.separator).append(p).toString();
        int mediaFlags = MediaConstants.flags;
        ArrayList files = new ArrayList();
        ArrayList<NameComparator> dirs = new ArrayList<>();
        HashMap extMap = new HashMap();
        ArrayList<String> fileList = new ArrayList<>();
        String excludeItem = null;
        fileList.add(path);
        FileWalker.WalkFilter globalFilter = new FileWalker.WalkFilter(extMap, true);

        int globalOptions = FileWalker.mode;
        for (String filePath : fileList) {
            FileWalker.walk(files, dirs, filePath, globalFilter, 1);

        }
        ArrayList<String> videoList = new ArrayList<>();
        // With a non-empty pattern, only directories whose lowercased name, minus the first
        // path.length() characters, matches are kept; for example, "/storage/emulated/0/x/Abc"
        // under path "/storage/emulated/0/x" is tested as "/abc". With excludeItem null, every
        // directory is kept.
        if (!TextUtils.isEmpty(excludeItem)) {
            Pattern pattern = Pattern.compile(excludeItem);
            Matcher matcher = pattern.matcher("");
            for (NameComparator item : dirs) {
                String name = item.name.toLowerCase().substring(path.length());
                if (matcher.reset(name).matches()) {
                    videoList.add(item.name);
                }
            }
        } else {
            for (NameComparator item : dirs) {
                videoList.add(item.name);
            }
        }

        // Each candidate needs a file named exactly "info" directly inside it; folders without one
        // are passed over silently.
        for (String videoPath : videoList) {
            String infoFilePath = new StringBuilder(videoPath).append(File.separator).append("info").toString();
            File info = new File(infoFilePath);
            if (info.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(
                            new FileInputStream(infoFilePath), "UTF-8"));
                    // Only the first line is read, so the JSON object must sit on a single line;
                    // an empty first line skips the folder.
                    String line = reader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        JSONObject info_data = new JSONObject(line);
                        // createItem returns null when the walk of the folder finds no files, and
                        // such folders add nothing.
                        VideoItem item = createItem(packageName, videoPath, info_data);
                        if (item != null) {
                            localResult.add(item);
                            if (listener != null) {
                                try {
                                    // A 50 ms pause before each publish spaces out the UI updates;
                                    // an interrupt is swallowed here and the item is still
                                    // published.
                                    Thread.sleep(50);
                                } catch (Exception e) {
                                    e.getLocalizedMessage();
                                }
                                publishProgress(item);
                            }
                        }
                    }
                } catch (IOException | JSONException e) {
                    // unreadable or malformed info files are skipped
                }
            }
        }
    }

    /**
     * Plain string prefix test: returns true if str starts with storageRoot + separator + any
     * excludedPaths entry, or with secondaryRoot + separator + any secondaryExcludedPaths entry.
     * No directory boundary is required, so a prefix ending in "Foo" also matches ".../FooBar/x".
     * When called from doInBackground, this runs before collectRoots has set secondaryRoot.
     */
    public final boolean isExcludedPath(final String str) {
        int i;
        int length;
        StringBuilder sb;
        String[] strArr = excludedPaths;
        int length2 = strArr.length;
        for (i = 0; i < length2; i++) {
            sb = new StringBuilder();
            sb.append(storageRoot);
            sb.append(File.separator);
            sb.append(strArr[i]);
            if (str.startsWith(sb.toString())) {
                return true;
            }
        }
        String[] strArr2 = secondaryExcludedPaths;
        length = strArr2.length;
        for (i = 0; i < length; i++) {
            sb = new StringBuilder();
            sb.append(secondaryRoot);
            sb.append(File.separator);
            sb.append(strArr2[i]);
            if (str.startsWith(sb.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queries the external video collection for rows with SIZE > 0 and publishes one VideoItem per
     * row whose path is non-empty and not excluded. Rows are not collected anywhere, so with a
     * null listener they are only read. Any exception is printed and ends the pass without failing
     * the task.
     */
    public final void loadMediaStoreVideos() {

        Cursor c = null;
        try {
            String _ID;
            String _DATA;
            String _SIZE;
            String DURATION;
            String DATE_MDT;
            String DATE_ADD;
            String DISPLAY_NAME;
            String TITLE_NAME;
            String RESOLUTION_NAME;
            String M_TYPE;
            // Both branches pick the same column names, so the projection does not depend on the
            // SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                _ID = "";
                _DATA = MediaStore.Video.Media.DATA;
                _SIZE = MediaStore.Video.Media.SIZE;
                DURATION = MediaStore.Video.Media.DURATION;
                DATE_MDT = MediaStore.Video.Media.DATE_MODIFIED;
                DATE_ADD = MediaStore.Video.Media.DATE_ADDED;
                DISPLAY_NAME = MediaStore.Video.Media.DISPLAY_NAME;
                TITLE_NAME = titleKey;
                RESOLUTION_NAME = MediaStore.MediaColumns.RESOLUTION;
                M_TYPE = MediaStore.Video.Media.MIME_TYPE;
            } else {
                _ID = "";
                _DATA = MediaStore.Video.Media.DATA;
                _SIZE = MediaStore.Video.Media.SIZE;
                DURATION = MediaStore.Video.Media.DURATION;
                DATE_MDT = MediaStore.Video.Media.DATE_MODIFIED;
                DATE_ADD = MediaStore.Video.Media.DATE_ADDED;
                DISPLAY_NAME = MediaStore.Video.Media.DISPLAY_NAME;
                TITLE_NAME = titleKey;
                RESOLUTION_NAME = MediaStore.MediaColumns.RESOLUTION;
                M_TYPE = MediaStore.Video.Media.MIME_TYPE;
            }

            // The order of the projection fixes the cursor indexes read below: 1 data path, 2
            // size, 3 duration, 4 date modified, 5 date added, 6 display name, 7 title, 8
            // resolution, 9 MIME type.
            String[] project = new String[]{
                    _ID,
                    _DATA,
                    _SIZE,
                    DURATION,
                    DATE_MDT,
                    DATE_ADD,
                    DISPLAY_NAME,
                    TITLE_NAME,
                    RESOLUTION_NAME,
                    M_TYPE
            };
            c = context.getContentResolver().query(
                    MediaStore.Video.Media.getContentUri("external"),
                    project, MediaStore.Video.Media.SIZE + " > 0", null, null);
            if (c != null) {
                c.getCount();
                try {
                    if (c.moveToFirst()) {
                        do {
                            int videoId = c.getInt(0);
                            String file_name = c.getString(6);
                            String fullPath = c.getString(1);

                            // On Q and later, the path starts as the path of the content URI and
                            // is replaced by a real file with the same display name, if one
                            // exists. Movies is checked after DCIM/Camera, so a file present in
                            // both places resolves to the Movies copy.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                String columnId2 = "";
                                long id2 = c.getLong(c.getColumnIndexOrThrow(columnId2));
                                Uri tempUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id2 + "");
                                fullPath = tempUri.getPath();
                                // prefer a real file path when the video sits in a common folder
                                String fullPath2 = "/sdcard/DCIM/Camera/" + file_name;
                                File fileTemp = new File(fullPath2);
                                if (fileTemp.exists()) {
                                    fullPath = fullPath2;
                                }

                                fullPath2 = "/sdcard/Movies/" + file_name;
                                File fileTemp2 = new File(fullPath2);
                                if (fileTemp2.exists()) {
                                    fullPath = fullPath2;
                                }
                            }


                            long size = c.getLong(2);
                            int duration = c.getInt(3);
                            long last_modify = c.getLong(4);
                            long created = c.getLong(5);
                            String title = c.getString(7);
                            String resolution = c.getString(8);
                            String mime_type = c.getString(9);
                            if (!TextUtils.isEmpty(fullPath) && !this.isExcludedPath(fullPath)) {
                                VideoItem file_item = new VideoItem(MediaType.MYVIDEO);
                                file_item.sourceType = 3;
                                file_item.id = videoId;
                                file_item.path = fullPath;
                                file_item.size = size;
                                file_item.duration = duration;
                                long now = new Date().getTime();
                                // DATE_MODIFIED is in seconds while Date.getTime() is in
                                // milliseconds, hence the factor of 1000. For example, last_modify
                                // 1,000 and now 1,005,000 give an age of 5,000 ms.
                                file_item.age = now - last_modify * 1000;
                                file_item.dateAdded = created;
                                // The title is taken from the display name (column 6), not from
                                // the title column read at index 7.
                                file_item.title = file_name;
                                file_item.mimeType = mime_type;
                                if (listener != null) {
                                    int pos = fullPath.lastIndexOf('/');
                                    if (pos >= 0) {
                                        fullPath.substring(pos);
                                    }
                                    // An InterruptedException here is caught by the catch below,
                                    // which ends the whole cursor loop.
                                    Thread.sleep(50);
                                    publishProgress(file_item);
                                }
                            }
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    // Any failure while reading a row stops the iteration, and the items already
                    // published stay delivered.
                    e.printStackTrace();
                } finally {
                    if (!c.isClosed()) {
                        c.close();
                    }
                }
            }

            // Covers the case where the inner finally did not run, such as a cursor returned but
            // not entered; an already closed cursor is left alone.
            if (c != null && !c.isClosed()) {
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches each user package against knownPackages in index order, and the first match decides
     * the action. Indexes 1 and 2 scan the folders named by excludedPaths[1] and excludedPaths[2];
     * the other indexes call Reporter.getInstance().report(). Packages matching no entry are
     * skipped.
     */
    public final void scanPackages() {
        if (userPackages == null || scanRoots == null || scanRoots.isEmpty()) {
            return;
        }

        for (Iterator iterator = userPackages.iterator(); iterator.hasNext(); ) {
            PackageInfo pi = (PackageInfo) iterator.next();

            String packageName = pi.packageName;
            // A fresh result list for each package, filled by scanFolder; each item also reaches
            // the listener through publishProgress.
            ArrayList localResult = new ArrayList();

            if (packageName.equals(knownPackages[0])) {
                new String(a0_2.R(""));
                Reporter.getInstance().report();
            } else if (packageName.equals(knownPackages[1])) {
                this.scanFolder(packageName, localResult, excludedPaths[1]);
            } else if (packageName.equals(knownPackages[2])) {
                this.scanFolder(packageName, localResult, excludedPaths[2]);
            } else if (packageName.equals(knownPackages[3])) {
                new String(a0_2.R(""));
                Reporter.getInstance().report();
            } else if (packageName.equals(knownPackages[4])) {
                new String(a0_2.R(""));
                Reporter.getInstance().report();
            } else if (packageName.equals(knownPackages[5])) {
                new String(a0_2.R(""));
                Reporter.getInstance().report();
            } else if (packageName.equals(knownPackages[6])) {
                new String(a0_2.R(""));
                Reporter.getInstance().report();
            } else if (packageName.equals(knownPackages[7])) {
                new String(a0_2.R(""));
                Reporter.getInstance().report();
            } else if (packageName.equals(knownPackages[8])) {
                new String(a0_2.R(""));
                Reporter.getInstance().report();
            } else if (packageName.equals(knownPackages[9])) {
                new String(a0_2.R(""));
                Reporter.getInstance().report();
            }
        }
    }

    /**
     * Records startTime and rebuilds scanRoots, starting with storageRoot and adding each volume
     * path that is not equal to it. For volumes [primary, A, B], scanRoots becomes [primary, A, B]
     * and secondaryRoot ends as B. A null volume list leaves only the primary root.
     */
    public final void collectRoots() {
        startTime = System.currentTimeMillis();
        scanRoots = new ArrayList();
        scanRoots.add(storageRoot);
        StorageVolumes storageVolumes = new StorageVolumes();
        ArrayList<String> volumes = storageVolumes.getStoragePaths();
        if (volumes != null) {
            for (String v : volumes) {
                if (!v.equals(storageRoot)) {
                    secondaryRoot = v;
                    scanRoots.add(secondaryRoot);
                }
            }
        }
    }

    /**
     * Builds an item for one package folder, or returns null if walking the folder with the
     * "1.png"/"info"/"" filter yields no files. It sums the folder's sizes with FolderSizer into
     * ss, resolves the app label, points the thumbnail at videoPath/1.png, and copies the known
     * keys from the info JSON.
     */
    public final VideoItem createItem(String packageName, String videoPath, JSONObject info_data) {
        ArrayList dirList = new ArrayList();
        ArrayList fileList = new ArrayList();
        HashMap extMap = new HashMap();
        extMap.put("1.png", 0);
        extMap.put("info", 0);
        extMap.put("", 0);
        ArrayList<String> filePathList = new ArrayList<>();
        filePathList.add(videoPath);
        FileWalker.WalkFilter globalFilter = new FileWalker.WalkFilter(extMap, false);

        int globalOptions = FileWalker.mode;
        for (String filePath : filePathList) {
            FileWalker.walk(fileList, dirList, filePath, globalFilter, 1);

        }
        if (fileList.isEmpty()) {
            return null;
        }
        VideoItem item = new VideoItem(MediaType.MYVIDEO);
        item.sourceType = 3;
        item.videoType = 1;

        // Accumulator that FolderSizer.measure fills; only ss[0] becomes item.size, and ss[1] is
        // decremented once for each directory popped below.
        long[] ss = new long[3];

        ArrayList files = new ArrayList();
        // walks the folder tree below each path and accumulates its sizes
        for (Object o : filePathList) {

            String path = (String) o;

            File f = new File(path);
            ArrayList output = new ArrayList();
            FolderSizer.measure(f, ss);
            FolderSizer.FolderStack s = new FolderSizer.FolderStack();
            s.push(output);
            output.clear();
            output.trimToSize();
            // Depth-first loop: takes the last path from the list on top of the stack, removes
            // that list once it is empty, measures that directory into ss, and pushes the next
            // output list. Empty paths are skipped, and the loop ends when the stack is empty.
            while (true) {
                String dirPath = null;

                if (!s.isEmpty()) {
                    if (!s.isEmpty()) {
                        List lastList = (List) s.lists.peek();
                        int lastIndex = lastList.size() - 1;
                        dirPath = (String) lastList.get(lastIndex);
                        lastList.remove(lastIndex);
                        if (lastList.isEmpty()) {
                            s.lists.removeFirst();
                        }
                    }
                } else {
                    break;
                }

                if (TextUtils.isEmpty(dirPath)) {
                    continue;
                }
                FolderSizer.measure(new File(dirPath), ss);
                ss[1] -= 1;
                s.push(output);
                output.clear();
                output.trimToSize();
            }
        }

        item.size = ss[0];
        item.path = videoPath;
        item.packageName = packageName;
        // The cache is checked first; otherwise userPackages is searched linearly, and an
        // unmatched package leaves the label as "".
        if (labelCache != null && labelCache.get(packageName) != null) {
            item.appName = labelCache.get(packageName);
        } else {
            String label = "";
            if (userPackages != null) {
                for (PackageInfo pi : (List<PackageInfo>) userPackages) {
                    if (pi == null) {
                        continue;
                    }
                    if (pi.packageName.equals(packageName)) {
                        CharSequence s = pi.applicationInfo
                                .loadLabel(context.getApplicationContext().getPackageManager());
                        label = s.toString();
                        break;
                    }
                }
            }
            item.appName = label;
        }
        item.thumbnailPath = new StringBuilder(videoPath).append(File.separator).append("1.png").toString();

        // Keys may come in any order, and unknown keys are ignored. A JSONException stops parsing,
        // but the item is still returned with the fields set so far.
        try {

            Iterator<String> iterator = info_data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals(titleKey)) {
                    item.title = info_data.getString(key);
                } else if (key.equals("finishtime")) {
                    long finishtime = info_data.getLong(key);
                    if (finishtime != 0) {
                        // Zero timestamps are skipped, leaving age unset. finishtime is subtracted
                        // from startTime directly, so it is taken to be in milliseconds like
                        // startTime.
                        item.age = startTime - finishtime;
                    }

                } else if (key.equals("lastPlayTime")) {
                    long lastPlayTime = info_data.getLong(key);
                    if (lastPlayTime != 0) {
                        item.lastPlayAge = startTime - lastPlayTime;
                    }

                } else if (key.equals("playTime")) {
                    long playTime = info_data.getLong(key);
                    // playTime and seconds are stored in seconds and converted to milliseconds;
                    // for example, seconds 90 gives a duration of 90,000.
                    item.playTime = playTime * 1000;

                } else if (key.equals("seconds")) {
                    long seconds = info_data.getLong(key);
                    item.duration = seconds * 1000;
                }

            }
        } catch (JSONException e) {
        }
        return item;
    }
}

/*
 * Background scan that reads path keys from database "a", resolves each key to a folder on shared
 * storage and reports non-empty matches with their size and a name. doInBackground first loads all
 * rows, then picks a locale key and loads a number-to-name table for it. It then walks each row's
 * "+"-separated key one folder level at a time, hashing real child folder names with MD5 to match
 * the key's segments. Resolved paths are memoized in PathCache.INSTANCE's soft maps, so rows and
 * tasks that share prefixes skip repeated directory listings. Matches reach the listener through
 * publishProgress on the UI thread, and onPostExecute signals the end.
 */
package app.cache2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.cleanup.CleanTaskManager;
import app.cleanup.ScanListener;
import app.files.FileLists;
import app.files.FileSizes;
import app.files.MemoryCache;
import app.files.StorageVolumes;

import com.onesignal.j3_2;

import java.io.File;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;


public class ResourceScanTask extends AsyncTask<Void, AdvBean, Boolean> {
    /**
     * Receives onError for each found item, onFinish whenever a step throws while quiet is false,
     * and onResume once the task ends.
     */
    public final ScanListener listener;
    /**
     * When true, exceptions during the scan are swallowed without notifying the listener or
     * printing the trace.
     */
    public boolean quiet;

    public ResourceScanTask(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true when at least one row was read, even if nothing matched, and null when the
     * database cannot be opened or has no rows; onPostExecute runs in either case.
     */
    @Override
    public final Boolean doInBackground(Void[] params) {
        ArrayList<CacheRow> rows = new ArrayList<>();
        // Step 1 reads every row of table a; if reading fails partway, the rows already added are
        // kept and the scan goes on with them.
        SQLiteDatabase database = DbHelper.openDatabase("a");
        if (database == null) {
            rows = null;
        } else {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from a", null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        CacheRow resourceBean = new CacheRow();
                        cursor.getInt(cursor.getColumnIndex("_id"));
                        resourceBean.key = cursor.getString(cursor.getColumnIndex("d"));
                        resourceBean.title = cursor.getString(cursor.getColumnIndex("b"));
                        resourceBean.priority = cursor.getInt(cursor.getColumnIndex("c"));
                        rows.add(resourceBean);
                    }
                }
            } catch (Exception e) {
                if (!this.quiet) {
                    listener.onFinish();
                    e.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }
        }
        if (rows != null && rows.size() != 0) {
            HashMap<String, String> names = new HashMap<String, String>();
            // Without an app context, these placeholder values match none of the codes below, so
            // the index becomes 1.
            String language = CleanTaskManager.appContext != null ? CleanTaskManager.appContext.getResources().getConfiguration().locale.getLanguage() : "language_default";
            String country = CleanTaskManager.appContext != null ? CleanTaskManager.appContext.getResources().getConfiguration().locale.getCountry() : "country_default";
            if (country == null) {
                country = "";
            }
            // Maps the locale to a numeric index, with the country choosing among variants: es-US
            // gives 4 and other es gives 5, pt-BR gives 16 and other pt gives 17, zh-CN gives 26,
            // zh-TW gives 27 and other zh gives 1; unlisted languages also give 1.
            int i = language.equalsIgnoreCase("de") ? 2 : language.equalsIgnoreCase("el") ? 3 : language.equalsIgnoreCase("es") ? country.equalsIgnoreCase("US") ? 4 : 5 : language.equalsIgnoreCase("fr") ? 6 : language.equalsIgnoreCase("iw") ? 7 : language.equalsIgnoreCase("he") ? 8 : language.equalsIgnoreCase("hu") ? 9 : language.equalsIgnoreCase("in") ? 11 : language.equalsIgnoreCase("id") ? 12 : language.equalsIgnoreCase("it") ? 13 : language.equalsIgnoreCase("ja") ? 14 : language.equalsIgnoreCase("ko") ? 15 : language.equalsIgnoreCase("pt") ? country.equalsIgnoreCase("BR") ? 16 : 17 : language.equalsIgnoreCase("ro") ? 18 : language.equalsIgnoreCase("ru") ? 19 : language.equalsIgnoreCase("sk") ? 21 : language.equalsIgnoreCase("th") ? 22 : language.equalsIgnoreCase("tr") ? 23 : language.equalsIgnoreCase("uk") ? 24 : language.equalsIgnoreCase("vi") ? 25 : language.equalsIgnoreCase("zh") ? country.equalsIgnoreCase("CN") ? 26 : country.equalsIgnoreCase("TW") ? 27 : 1 : language.equalsIgnoreCase("ar") ? 28 : language.equalsIgnoreCase("nl") ? 29 : language.equalsIgnoreCase("nb") ? 31 : language.equalsIgnoreCase("pl") ? 32 : language.equalsIgnoreCase("hr") ? 33 : language.equalsIgnoreCase("cs") ? 34 : language.equalsIgnoreCase("ms") ? 35 : language.equalsIgnoreCase("sr") ? 36 : language.equalsIgnoreCase("bg") ? 37 : language.equalsIgnoreCase("da") ? 38 : 1;
            // "he" and "id" are looked up under their legacy codes
            if (i == 8) {
                language = "iw";
            } else if (i == 12) {
                language = "in";
            }
            String region = "";
            if (i == 39) {
                language = "en";
            } else {
                region = country;
            }
            // Step 2 chooses the key for the name table. For a non-Chinese locale it is the first
            // of the first 22 entries of j3_2.y0 that equals the language ignoring case, in that
            // entry's spelling, or "en" if none does; e.g. a he-IL locale is searched as "iw".
            String localeKey = "en";
            if (!"zh".equals(language)) {
                String[] languages = j3_2.y0;
                for (int k = 0; k < 22; k++) {
                    String tool = languages[k];
                    if (tool.equalsIgnoreCase(language)) {
                        localeKey = tool;
                        break;
                    }
                }
            } else if (region.equals("TW")) {
                // Chinese gets a region suffix only for TW and CN: zh-TW gives "zh_TW", while
                // zh-HK gives plain "zh".
                localeKey = language + "_TW";
            } else if (region.equals("CN")) {
                localeKey = language + "_CN";
            } else {
                localeKey = language;
            }
            // A fresh handle on the same database loads the names: column b, as a decimal string,
            // maps to column c, and later rows overwrite earlier ones with the same number. If the
            // open fails, names is null, so paths are still resolved but nothing is published.
            SQLiteDatabase nameDatabase = DbHelper.openDatabase("a");
            if (nameDatabase == null) {
                names = null;
            } else {
                Cursor rawQuery = nameDatabase.rawQuery("select b,c from b where d=?", new String[]{localeKey});
                try {
                    if (rawQuery.moveToFirst()) {
                        while (!rawQuery.isAfterLast()) {
                            String string = rawQuery.getString(rawQuery.getColumnIndex("c"));
                            String num = Integer.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("b"))).toString();
                            if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(num)) {
                                names.put(num, string);
                            }
                            rawQuery.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    if (!this.quiet) {
                        listener.onFinish();
                        e.printStackTrace();
                    }
                } finally {
                    if (rawQuery != null) {
                        rawQuery.close();
                    }
                    nameDatabase.close();
                }
            }
            // Step 3 resolves each row's key to a path relative to a storage root, then looks for
            // that path under each root from a fresh StorageVolumes listing.
            ArrayList<String> storageRoots = new StorageVolumes().getStoragePaths();
            PathCache cache = PathCache.INSTANCE;
            for (CacheRow row : rows) {
                String query = row.key;
                String relativePath = null;
                lookup:
                {
                    // A row with a blank key, or any row when no storage directories are known,
                    // leaves relativePath null and is skipped.
                    if (query != null && query.trim().length() != 0 && cache.directories != null) {
                        // If the collector cleared either soft map, both are replaced so the
                        // visited set and the path map stay in step. The local null checks cover a
                        // clear that happens between this check and the get calls; in that case
                        // results are kept only for this row.
                        if (cache.pageCache.get() == null || cache.visited.get() == null) {
                            cache.pageCache = new SoftReference<HashMap<String, String>>(new HashMap<>());
                            cache.visited = new SoftReference<HashSet<String>>(new HashSet<>());
                        }
                        HashMap<String, String> pageCache = cache.pageCache.get();
                        HashSet<String> visited = cache.visited.get();
                        if (pageCache == null) {
                            pageCache = new HashMap<>();
                        }
                        if (visited == null) {
                            visited = new HashSet<>();
                        }
                        String cached;
                        synchronized (cache) {
                            cached = pageCache.get(query);
                        }
                        // A full-key hit from an earlier row or task returns the memoized relative
                        // path without touching the filesystem.
                        if (!TextUtils.isEmpty(cached)) {
                            relativePath = cached;
                            break lookup;
                        }
                        // Walk the "+"-separated key one folder level at a time
                        String[] split = query.split("\\+");
                        // Example: key "A+B", where A is the hash key of folder Foo and B that of
                        // Foo's child Bar. Index 0 lists "/" under each root and maps A to "/Foo".
                        // Index 1 lists "/Foo" under each root and maps "A+B" to "/Foo/Bar", which
                        // becomes relativePath.
                        int length = split.length - 1;

                        String currentPath = "/";
                        String prefix = "";
                        String value;
                        int index = 0;
                        while (true) {
                            // Reached when no non-empty segment remains; the path resolved so far
                            // is the result.
                            if (index > length) {
                                relativePath = currentPath;
                                break;
                            }
                            // Empty segments, such as those from a doubled "+", are skipped
                            // without changing prefix.
                            if (TextUtils.isEmpty(split[index])) {
                                index++;
                                continue;
                            }
                            if (index == 0) {
                                value = split[index];
                            } else {
                                // value is the cumulative key up to this level, e.g. "A+B" at
                                // index 1, matching how the child keys below are built.
                                value = prefix + "+" + split[index];
                            }
                            boolean seen;
                            synchronized (cache) {
                                // Each directory level is listed at most once per map lifetime:
                                // the visited set records currentPath, and the prefix is mapped
                                // back to it so another key sharing that prefix resolves from the
                                // map.
                                seen = visited.contains(currentPath);
                                if (!seen) {
                                    visited.add(currentPath);
                                    pageCache.put(prefix, currentPath);
                                }
                            }
                            if (!seen) {
                                // Index the child folders of this path under every storage directory by hashed name
                                for (String directory : cache.directories) {
                                    String dirPath = directory + currentPath;
                                    int maxEntries = MemoryCache.MEMORY_CACHE_SIZE;
                                    // Listing the same relative path under every root merges their
                                    // children into one map; when two roots share a child name,
                                    // both give the same relative path, so the later write changes
                                    // nothing.
                                    FileLists.DirectoryListing listing = FileLists.listFiles(dirPath, null);
                                    if (listing != null) {
                                        FileLists.Listing takeDirectories = listing.takeDirectories();
                                        if (takeDirectories == null) {
                                            // When the listing holds no directories there is
                                            // nothing to index, but the listing is still released.
                                            listing.release();
                                        } else {
                                            FileLists.FileEntries childDirectories = (FileLists.FileEntries) takeDirectories;
                                            for (String childName : childDirectories.files) {
                                                File file = new File(dirPath, childName);
                                                String absolutePath = file.getAbsolutePath();
                                                // A child's key is the current prefix plus "+" plus
                                                // the child's hash, or the hash alone at the top
                                                // level.
                                                StringBuilder keyBuilder = new StringBuilder().append(prefix.length() > 0 ? prefix + "+" : prefix);
                                                String name = file.getName();
                                                if (name.startsWith("/")) {
                                                    name = name.substring(1);
                                                }
                                                String formattedName = "";
                                                if (!TextUtils.isEmpty(name)) {
                                                    String[] parts = name.split("/");
                                                    StringBuilder hashedName = new StringBuilder();
                                                    for (int p = 0; p < parts.length; p++) {
                                                        if (!TextUtils.isEmpty(parts[p])) {
                                                            StringBuilder segmentBuilder = new StringBuilder();
                                                            String hawk = parts[p];
                                                            if (!TextUtils.isEmpty(hawk)) {
                                                                char[] charArray = parts[p].toCharArray();
                                                                if (charArray != null) {
                                                                    for (int c = 0; c < charArray.length; c++) {
                                                                        int d = charArray[c];
                                                                        // Only ASCII A-Z are lowercased, by adding 32 (e.g.
                                                                        // 'F', 70, becomes 'f', 102); other characters,
                                                                        // including non-ASCII capitals, are left as they
                                                                        // are.
                                                                        if ('A' <= d && d <= 'Z') {
                                                                            charArray[c] = (char) ((d + 97) - 65);
                                                                        }
                                                                    }
                                                                    hawk = String.valueOf(charArray);
                                                                }
                                                            }
                                                            // Each lowercased segment gets the suffix "hawk"
                                                            // before hashing, e.g. folder Foo is hashed as
                                                            // "foohawk", using the platform default charset,
                                                            // which is UTF-8 on Android.
                                                            String salted = segmentBuilder.append(hawk).append("hawk").toString();
                                                            String hexdecode = null;
                                                            try {
                                                                MessageDigest instance = MessageDigest.getInstance("MD5");
                                                                instance.update(salted.getBytes());
                                                                byte[] digest = instance.digest();
                                                                if (digest != null) {
                                                                    char[] hexDigits = "0123456789abcdef".toCharArray();
                                                                    char[] hexChars = new char[(digest.length * 2)];
                                                                    for (int n = 0; n < digest.length; n++) {
                                                                        // Each of the 16 digest bytes becomes two lowercase
                                                                        // hex digits, high nibble first (byte 0xA7 gives
                                                                        // "a7"), so every hash is 32 characters; masking
                                                                        // with 255 keeps negative bytes from indexing
                                                                        // outside the table.
                                                                        int bits = digest[n] & 255;
                                                                        hexChars[n * 2] = hexDigits[bits >>> 4];
                                                                        hexChars[(n * 2) + 1] = hexDigits[bits & 15];
                                                                    }
                                                                    hexdecode = new String(hexChars);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            hashedName.append(hexdecode);
                                                        }
                                                        if (p != parts.length - 1) {
                                                            hashedName.append('+');
                                                        }
                                                    }
                                                    formattedName = hashedName.toString();
                                                }
                                                String fullName = keyBuilder.append(formattedName).toString();
                                                // Strips the root so the stored path is relative,
                                                // e.g. root "/storage/emulated/0" and child
                                                // "/storage/emulated/0/Foo/Bar" store "/Foo/Bar".
                                                String childPath = absolutePath.substring(directory.length(), absolutePath.length());
                                                synchronized (cache) {
                                                    pageCache.put(fullName, childPath);
                                                }
                                            }
                                            childDirectories.files = null;
                                            listing.release();
                                        }
                                    }
                                }
                            }
                            // Descends one level: the cumulative key must have been indexed by a
                            // listing; a miss means no root has that folder, so relativePath stays
                            // null and the row is skipped.
                            currentPath = pageCache.get(value);
                            if (TextUtils.isEmpty(currentPath)) {
                                break;
                            }
                            // The last segment matched, so its path is the result.
                            if (index == length) {
                                relativePath = currentPath;
                                break;
                            }
                            prefix = value;
                            index++;
                        }
                    }
                }
                if (relativePath != null) {
                    AdvBean scanItem = new AdvBean();
                    String findFile = "";
                    // The first root under which root + relativePath + "/" exists wins; if none
                    // exists, findFile ends empty and the row is dropped.
                    for (String root : storageRoots) {
                        findFile = root + relativePath + "/";
                        try {
                            if (!new File(findFile).exists()) {
                                findFile = "";
                            } else {
                                break;
                            }
                        } catch (Exception e) {
                            if (!this.quiet) {
                                listener.onFinish();
                                e.printStackTrace();
                            }
                            findFile = "";
                        }
                    }
                    if (!TextUtils.isEmpty(findFile)) {
                        try {
                            File foundFile = new File(findFile);
                            // sizeOf runs twice, once to skip empty folders and once to store the
                            // size; if it throws, size stays 0 and the item is still reported.
                            if (FileSizes.sizeOf(foundFile) == 0) {
                                // empty entries are not reported
                                continue;
                            }
                            scanItem.size = FileSizes.sizeOf(foundFile);
                        } catch (Exception e) {
                            if (!this.quiet) {
                                listener.onFinish();
                                e.printStackTrace();
                            }
                        }
                        scanItem.path = findFile;
                        // The title is the default name; it is replaced by the localized name
                        // whose number equals the row's priority, e.g. priority 7 looks up key
                        // "7".
                        scanItem.name = row.title;
                        if (names != null) {
                            String localizedName = names.get("" + row.priority);
                            if (!TextUtils.isEmpty(localizedName)) {
                                scanItem.name = localizedName;
                            }
                            try {
                                // Items are published only when the name table loaded, each after
                                // a 50 ms pause on this background thread.
                                Thread.sleep(50L);
                            } catch (Exception e) {
                                e.getLocalizedMessage();
                            }
                            publishProgress(scanItem);
                        }
                    }
                }
            }
            return true;
        } else {
            return null;
        }
    }

    @Override
    public final void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // Completion is signalled through onResume whether the result is true or null.
        listener.onResume();
    }

    @Override
    public final void onProgressUpdate(AdvBean[] advBeans) {
        super.onProgressUpdate(advBeans);
        // Each publishProgress call passes a single item, so only the first array element is
        // forwarded, on the UI thread.
        listener.onError(advBeans[0]);
    }

}

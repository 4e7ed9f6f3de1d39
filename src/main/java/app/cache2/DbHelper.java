/*
 * Opens SQLite databases by name from the app's database directory and seeds that directory from
 * bundled assets. copyAssetDir lists the files in the "aaa" asset folder and streams each one not
 * already on disk through copyAsset into the database directory, where openDatabase can later open
 * it by name. Both depend on CleanTaskManager.appContext for paths and assets. Failures are
 * swallowed and show up only as a null or false result or a missing file.
 */
package app.cache2;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.cleanup.CleanTaskManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DbHelper {
    public static final Object LOCK = new Object();

    /**
     * Returns an open handle or null: null when appContext is unset or when both open attempts
     * fail; the caller owns the handle and must close it.
     */
    public static SQLiteDatabase openDatabase(String name) {
        try {
            SQLiteDatabase database = null;
            Context context = CleanTaskManager.appContext;
            if (context != null) {
                final String path = context.getDatabasePath(name).getPath();
                new File(path).exists();
                // Try read-only first (17), then read-write (16), both without localized collators
                SQLiteDatabase readOnly;
                try {
                    readOnly = SQLiteDatabase.openDatabase(path, null, 17);
                } catch (SQLException e) {
                    e.printStackTrace();
                    e.getMessage();
                    // A SQLException here is not fatal; the null sends control to the read-write
                    // attempt below.
                    readOnly = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                    return null;
                }
                try {
                    // If the read-write open also throws SQLException, database stays null and
                    // null is returned.
                    database = readOnly == null ? SQLiteDatabase.openDatabase(path, null, 16) : readOnly;
                } catch (SQLException e) {
                    e.getMessage();
                } catch (Exception e) {
                    e.getMessage();
                    return null;
                }
                return database;
            }
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    /**
     * Copies an asset to targetPath in 1024-byte chunks; IO errors are swallowed, so callers learn
     * of a failure only from the target being absent.
     */
    public static void copyAsset(String assetPath, String targetPath) {
        FileOutputStream fileOutputStream = null;
        InputStream input = null;
        boolean done = false;
        try {
            fileOutputStream = new FileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            input = CleanTaskManager.appContext.getAssets().open(assetPath);
            while (true) {
                int read = input.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    input.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Marks success so the finally block keeps the written file.
                    done = true;
                    return;
                }
            }
        } catch (FileNotFoundException e) {
            e.getLocalizedMessage();
        } catch (IOException e) {
            e.getLocalizedMessage();
        } finally {
            closeQuietly(input);
            closeQuietly(fileOutputStream);
            // Deletes a partial or empty target when the output file was created but copying
            // failed, for example when the asset itself cannot be opened; if the output could not
            // be created, nothing is deleted.
            if (!done && fileOutputStream != null) {
                new File(targetPath).delete();
            }
        }
    }

    /**
     * Closes the stream if there is one and ignores any IOException.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * Returns true only when the asset folder lists at least one file and no copy throws past
     * copyAsset; returns false for a null context or an empty or unreadable listing.
     */
    public static boolean copyAssetDir(Context context) {
        boolean copied = false;
        if (context != null) {
            AssetManager assets = context.getAssets();
            String[] names = null;
            try {
                names = assets.list("aaa");
            } catch (IOException e) {
            }
            if (names != null && names.length != 0) {
                copied = true;
                for (String name : names) {
                    // The target is the database directory plus the asset name, e.g. asset
                    // "aaa/x.db" goes to the parent of getDatabasePath("x.db") followed by
                    // "/x.db".
                    String databasePath = new StringBuilder().append(context.getDatabasePath(name).getParent()).append(File.separator).append(name).toString();
                    File file;
                    if (TextUtils.isEmpty(databasePath) || !(file = new File(databasePath)).exists()) {
                        file = null;
                    }
                    // Only databases that are not on disk yet get copied
                    if (file == null) {
                        try {
                            copyAsset("aaa/" + name, databasePath);
                        } catch (Error | Exception th) {
                            th.getLocalizedMessage();
                            th.printStackTrace();
                            // Only errors that escape copyAsset reach here, since it catches its
                            // own IOExceptions; one failure clears the flag, but the remaining
                            // assets are still copied.
                            copied = false;
                        }
                    }
                }
            }
        }
        return copied;
    }
}

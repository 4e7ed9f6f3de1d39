package filescan;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;

import com.elletor.quickforce.cloundscanmodule.service.NewFileService;
import com.onesignal.j3_2;

import java.io.File;

/**
 * Notices each file created in, or moved into, the Download folder and has NewFileService remind
 * the user to scan it; once the reminder was put off ("TIME_USE_NEW_FILE"), it stays quiet for
 * TIME_USING_NEW_FILE hours.
 */
public final class FileWatcher extends FileObserver {
    private final Context context;
    private final File folder;

    public FileWatcher(Context context) {
        this(context, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    private FileWatcher(Context context, File folder) {
        super(folder.getPath(), CREATE | MOVED_TO);
        this.context = context.getApplicationContext();
        this.folder = folder;
    }

    @Override
    public void onEvent(int event, String path) {
        long putOffAt = context.getSharedPreferences("phonemanager", Context.MODE_PRIVATE).getLong("TIME_USE_NEW_FILE", 0L);
        // A new folder is no file to scan.
        if (path == null || new File(folder, path).isDirectory() || System.currentTimeMillis() - putOffAt < j3_2.q0 * 60 * 60 * 1000) {
            return;
        }
        Intent intent = new Intent(context, NewFileService.class);
        intent.putExtra("IS_NEW_FILE_ACTION", true);
        intent.putExtra("new_file_path", new File(folder, path).getPath());
        context.startService(intent);
    }
}

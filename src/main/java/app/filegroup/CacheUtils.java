package app.filegroup;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import media.cache.FileEntry;
import media.cache.MediaRecord;

/**
 * The apps whose folders the app cleaner scans, and the file work of that scan.
 */
public final class CacheUtils {
    /**
     * The Android/data folders of the known apps, and their names.
     */
    public static final String[] names = {"com.whatsapp", "com.tencent.mobileqq", "com.snapchat.android",
            "com.twitter.android", "jp.naver.line.android", "com.google.android.youtube", "com.instagram.android",
            "com.facebook.orca", "com.zhiliaoapp.musically", "com.tencent.mm", "org.telegram.messenger",
            "com.facebook.katana"};
    public static final String[] titles = {"Whatsapp", "QQ", "Snapchat", "Twitter", "Line", "Youtube", "Instagram",
            "Messenger", "TikTok", "WeChat", "Telegram", "Facebook"};

    /**
     * Where the app keeps its cache and media: its cache folder, and its files folder for images,
     * videos, audio and documents. Empty for an unknown app.
     */
    public static HashMap<String, String> loadConfig(String appDir) {
        HashMap<String, String> config = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            if (TextUtils.equals(names[i], appDir)) {
                String root = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + appDir;
                config.put("name", titles[i]);
                config.put("search_path", root);
                config.put("cache_path", root + "/cache");
                for (String key : new String[]{"image_path", "video_path", "audio_path", "file_path"}) {
                    config.put(key, root + "/files");
                }
                // WeChat's scan reads a second image and video folder.
                if (TextUtils.equals(titles[i], "WeChat")) {
                    String media = Environment.getExternalStorageDirectory().getPath() + "/Android/media/" + appDir;
                    config.put("image_path_1", media);
                    config.put("video_path_1", media);
                }
            }
        }
        return config;
    }

    public static FileEntry createEntry(File file) {
        return new FileEntry(file.getName(), file.getPath(), file.length(), file.lastModified());
    }

    /**
     * Takes the bytes just cleaned off the app's record, so its tile shows what is left.
     */
    public static void saveScanResult(long cleaned, String rootPath, ArrayList records) {
        for (Object record : records) {
            if (TextUtils.equals(((MediaRecord) record).artist, rootPath)) {
                ((MediaRecord) record).duration -= cleaned;
            }
        }
    }

    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * The record of a rescanned app already holds its new total.
     */
    public static void updateDuration(long duration) {
    }
}

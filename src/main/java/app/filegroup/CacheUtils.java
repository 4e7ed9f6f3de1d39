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
     * Where each known app, in the order of names, keeps its images, videos, audio and documents,
     * below the external storage; WeChat's row adds a second image and video folder. Null where the
     * app keeps none.
     */
    private static final String[][] mediaFolders = {
            {"Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images",
                    "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video",
                    "Android/media/com.whatsapp/WhatsApp/Media",
                    "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents"},
            {"Pictures/QQ", "Movies/QQ", "Android/data/com.tencent.mobileqq/Tencent/MobileQQ",
                    "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"},
            {"Pictures/Snapchat", "Movies/Snapchat", null, null},
            {"Pictures/Twitter", "Movies/Twitter", null, null},
            {"Pictures/LINE", "Movies/LINE", "Android/data/jp.naver.line.android/storage", null},
            {null, null, null, null},
            {"Pictures/Instagram", "Movies/Instagram", null, null},
            {"Pictures/Messenger", "Movies/Messenger", null, null},
            {null, "Movies/TikTok", null, null},
            {"Pictures/WeiXin", "Pictures/WeiXin", "Android/data/com.tencent.mm/MicroMsg", "Download/WeiXin",
                    "Android/data/com.tencent.mm/MicroMsg", "Android/data/com.tencent.mm/MicroMsg"},
            {"Android/data/org.telegram.messenger/files/Telegram/Telegram Images",
                    "Android/data/org.telegram.messenger/files/Telegram/Telegram Video",
                    "Android/data/org.telegram.messenger/files/Telegram/Telegram Audio",
                    "Android/data/org.telegram.messenger/files/Telegram/Telegram Documents"},
            {"Pictures/Facebook", "Movies/Facebook", null, null}};

    /**
     * Where the app keeps its cache and media: its cache folder, and the folders of mediaFolders.
     * Empty for an unknown app.
     */
    public static HashMap<String, String> loadConfig(String appDir) {
        HashMap<String, String> config = new HashMap<>();
        String[] keys = {"image_path", "video_path", "audio_path", "file_path", "image_path_1", "video_path_1"};
        for (int i = 0; i < names.length; i++) {
            if (TextUtils.equals(names[i], appDir)) {
                String storage = Environment.getExternalStorageDirectory().getPath() + "/";
                config.put("name", titles[i]);
                config.put("search_path", storage + "Android/data/" + appDir);
                config.put("cache_path", storage + "Android/data/" + appDir + "/cache");
                for (int k = 0; k < mediaFolders[i].length; k++) {
                    if (mediaFolders[i][k] != null) {
                        config.put(keys[k], storage + mediaFolders[i][k]);
                    }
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

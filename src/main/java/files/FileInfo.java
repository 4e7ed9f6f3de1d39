package files;

import java.util.Locale;

/**
 * A file found by the big-file scan. type comes from the extension: 0 image, 1 video, 2 audio,
 * 3 document, 4 apk, 6 anything else.
 */
public final class FileInfo {
    public final String path;
    public final String name;
    public final long size;
    public final int type;

    public FileInfo(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.type = typeOf(name);
    }

    static int typeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String[] kinds = {"jpg jpeg png gif bmp webp heic", "mp4 3gp mkv webm avi mov", "mp3 wav ogg m4a aac flac amr",
                "pdf doc docx xls xlsx ppt pptx txt", "apk"};
        for (int i = 0; i < kinds.length; i++) {
            if ((" " + kinds[i] + " ").contains(" " + ext + " ")) {
                return i;
            }
        }
        return 6;
    }
}

package video;

import junk.JunkItem;
import media.MediaType;

/**
 * A video found by the deep scan, from the media store or an app's video folder.
 */
public final class VideoItem extends JunkItem {
    public int sourceType;
    public int videoType;
    public long id;
    public String path;
    public long duration;
    public long age;
    public long dateAdded;
    public String title;
    public String mimeType;
    public String packageName;
    public String appName;
    public String thumbnailPath;
    public long lastPlayAge;
    public long playTime;

    public VideoItem(MediaType type) {
        super(type);
    }
}

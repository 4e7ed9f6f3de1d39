package media;

import java.util.ArrayList;
import java.util.List;

import media.cache.CacheScanner;
import media.cache.FileEntry;
import media.cache.SpecificInfo;

/**
 * Deletes the chosen videos.
 */
public final class DeleteVideosTask extends DeleteTask {

    public DeleteVideosTask(CacheScanner scanner, ArrayList<FileEntry> selected, String rootPath, ArrayList results) {
        super(scanner, selected, rootPath, results);
    }

    @Override
    public SpecificInfo remove(List<FileEntry> deleted, long size) {
        scanner.videoFiles.removeAll(deleted);
        scanner.videoSize -= size;
        scanner.videoCount -= deleted.size();
        return scanner.videoInfo = info(scanner.videoSize, scanner.videoCount, scanner.videoFiles);
    }
}

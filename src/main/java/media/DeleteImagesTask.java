package media;

import java.util.ArrayList;
import java.util.List;

import media.cache.CacheScanner;
import media.cache.FileEntry;
import media.cache.SpecificInfo;

/**
 * Deletes the chosen images.
 */
public final class DeleteImagesTask extends DeleteTask {

    public DeleteImagesTask(CacheScanner scanner, ArrayList<FileEntry> selected, String rootPath, ArrayList results) {
        super(scanner, selected, rootPath, results);
    }

    @Override
    public SpecificInfo remove(List<FileEntry> deleted, long size) {
        scanner.imageFiles.removeAll(deleted);
        scanner.imageSize -= size;
        scanner.imageCount -= deleted.size();
        return scanner.imageInfo = info(scanner.imageSize, scanner.imageCount, scanner.imageFiles);
    }
}

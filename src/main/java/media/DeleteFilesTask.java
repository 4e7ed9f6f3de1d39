package media;

import java.util.ArrayList;
import java.util.List;

import media.cache.CacheScanner;
import media.cache.FileEntry;
import media.cache.SpecificInfo;

/**
 * Deletes the chosen documents.
 */
public final class DeleteFilesTask extends DeleteTask {

    public DeleteFilesTask(CacheScanner scanner, ArrayList<FileEntry> selected, String rootPath, ArrayList results) {
        super(scanner, selected, rootPath, results);
    }

    @Override
    public SpecificInfo remove(List<FileEntry> deleted, long size) {
        scanner.documentFiles.removeAll(deleted);
        scanner.documentSize -= size;
        scanner.documentCount -= deleted.size();
        return scanner.documentInfo = info(scanner.documentSize, scanner.documentCount, scanner.documentFiles);
    }
}

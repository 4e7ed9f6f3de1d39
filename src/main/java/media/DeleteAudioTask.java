package media;

import java.util.ArrayList;
import java.util.List;

import media.cache.CacheScanner;
import media.cache.FileEntry;
import media.cache.SpecificInfo;

/**
 * Deletes the chosen audio files.
 */
public final class DeleteAudioTask extends DeleteTask {

    public DeleteAudioTask(CacheScanner scanner, ArrayList<FileEntry> selected, String rootPath, ArrayList results) {
        super(scanner, selected, rootPath, results);
    }

    @Override
    public SpecificInfo remove(List<FileEntry> deleted, long size) {
        scanner.audioFiles.removeAll(deleted);
        scanner.audioSize -= size;
        scanner.audioCount -= deleted.size();
        return scanner.audioInfo = info(scanner.audioSize, scanner.audioCount, scanner.audioFiles);
    }
}

package filescan

/** Watcher of new files that the Application may hold; nothing sets one yet. */
class FileWatcher

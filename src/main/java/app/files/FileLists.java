/*
 * Lists a directory's entry names, optionally through NameFilter, and wraps them in a
 * DirectoryListing that splits them into directory and file subsets on demand. The raw names live
 * in the inherited files array. computeSplit fills dirEntries and fileEntries either by checking
 * each name on disk or by subtracting a subset that is already known. takeDirectories hands the
 * directory subset to the caller and clears its field, so the next call derives it again. release
 * drops every array, after which computeSplit returns without doing anything.
 */
package app.files;

import android.text.TextUtils;

import app.walk.FileWalker.WalkFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Provides a caching of brief list of directories and/or files
 *
 */
//=====================================================//
public final class FileLists {

    // Lists the entries of a directory, optionally through a filter
    public static FileLists.DirectoryListing listFiles(String dirFullPath, WalkFilter filter) {
        // With no filter every name is kept. File.list returns null when the path is not a
        // readable directory, and that null is passed back to the caller instead of an empty
        // listing.
        if (filter == null) {
            String[] entries = new File(dirFullPath).list();
            return entries == null ? null : new FileLists.DirectoryListing(dirFullPath, entries);
        } else {
            // NameFilter is asked once per entry. Directories always pass it, so only plain files
            // can be dropped.
            String[] entries = new File(dirFullPath).list(new NameFilter(filter));
            return entries == null ? null : new FileLists.DirectoryListing(dirFullPath, entries);
        }
    }

    /**
     * Common iterable type, so a raw listing, a split subset and MemoryCache.CombinedList can all
     * be walked the same way.
     */
    public interface Listing extends Iterable<String> {
    }

    //-----------------------------------//
    public static class ArrayFileList implements Listing {

        /**
         * Raw entry names, relative to the listing's path. DirectoryListing.release sets this to
         * null, so callers must not iterate after a release.
         */
        public String[] files = null;

        public ArrayFileList(String[] fileList) {
            this.files = fileList;
        }

        @Override
        public final Iterator<String> iterator() {
            // Each call returns a fresh iterator that starts at index 0 over the array held at
            // that moment. Reassigning files later does not change an iterator already handed out.
            return new ArrayIterator(this.files);
        }

        /**
         * Walks the array by index. next does no bounds check, so callers must call hasNext first;
         * reading past the end throws ArrayIndexOutOfBoundsException.
         */
        protected static final class ArrayIterator implements Iterator {

            private final String[] files;
            private int index;

            ArrayIterator(String[] files) {
                this.files = files;
                this.index = 0;
            }

            @Override
            public boolean hasNext() {
                return this.index < this.files.length;
            }

            @Override
            public Object next() {
                return this.files[this.index++];
            }

            @Override
            public void remove() {
            }
        }
    }

    //-----------------------------------//
    public static final class FileEntries implements Listing {

        /**
         * One subset produced by computeSplit. release sets this to null on subsets still held by
         * the listing.
         */
        public String[] files = null;

        public FileEntries(String[] fileList) {
            this.files = fileList;
        }

        @Override
        public final Iterator<String> iterator() {
            // Fresh index-based iterator over the subset array as it is now, with the same
            // hasNext-before-next rule as ArrayIterator.
            return new FileEntries.EntryIterator(this.files);
        }

        protected static final class EntryIterator implements Iterator {

            private final String[] files;
            private int index;

            EntryIterator(String[] files) {
                this.files = files;
                this.index = 0;
            }

            @Override
            public boolean hasNext() {
                return this.index < this.files.length;
            }

            @Override
            public Object next() {
                return this.files[this.index++];
            }

            @Override
            public void remove() {
            }
        }
    }

    //-----------------------------------//
    public static final class DirectoryListing extends FileLists.ArrayFileList {

        /**
         * Parent directory that computeSplit joins with each name before testing it on disk.
         */
        public final String path;
        /**
         * Both subsets start null and are filled lazily by computeSplit. takeDirectories hands
         * dirEntries off and resets it to null.
         */
        public FileLists.FileEntries dirEntries = null;
        public FileLists.FileEntries fileEntries = null;

        public DirectoryListing(String parentDir, String[] fileEntries) {
            super(fileEntries);
            this.path = parentDir;
            TextUtils.isEmpty(this.path);
        }

        /**
         * A subset already returned by takeDirectories is no longer referenced here, so release
         * leaves it intact. Subsets still held have their arrays nulled in place.
         */
        public final void release() {
            if (this.dirEntries != null) {
                this.dirEntries.files = null;
                this.dirEntries = null;
            }
            if (this.fileEntries != null) {
                this.fileEntries.files = null;
                this.fileEntries = null;
            }
            this.files = null;
        }

        /**
         * Returns the cached directory subset, or runs computeSplit first when none is cached.
         * Returns null once the raw names are released. Example: raw {a, b}, where a is a
         * directory, gives {a}. A second call, with fileEntries {b} still cached, derives {a}
         * again by comparing names.
         */
        public final Listing takeDirectories() {
            FileEntries dirs = null;
            if (this.dirEntries != null) {
                dirs = this.dirEntries;
                this.dirEntries = null;
            } else {
                computeSplit();
                if (this.dirEntries != null) {
                    dirs = this.dirEntries;
                    this.dirEntries = null;
                }
            }
            return dirs;
        }

        /**
         * Takes one of three paths. When neither subset is known, each name is tested with
         * File.isDirectory. When only one is known, the other becomes every raw name absent from
         * it, compared with equals and without touching the disk. When both are known, nothing
         * changes. Example: raw {x, y, z} with fileEntries {y} gives dirEntries {x, z}.
         */
        public final void computeSplit() {
            if (this.dirEntries == null) {
                if (fileEntries == null) {
                    if (this.files == null) return;
                    String[] localEntries = this.files;
                    ArrayList<String> files = new ArrayList<>();
                    ArrayList<String> dirs = new ArrayList<>();
                    File workFile;
                    for (String entry : localEntries) {
                        workFile = (new File(this.path, entry));
                        // A name that has vanished or cannot be stat'ed goes into the file subset,
                        // because isDirectory returns false for it.
                        if (workFile.isDirectory()) {
                            dirs.add(entry);
                        } else {
                            files.add(entry);
                        }            
                    }

                    // Both subsets are assigned only after the loop finishes, so an exception
                    // partway through leaves both null.
                    this.fileEntries = new FileEntries(files.toArray(new String[files.size()]));
                    this.dirEntries = new FileEntries(dirs.toArray(new String[dirs.size()]));
                } else {
                    if (this.files == null) return;
                    String[] localFileEntries = this.fileEntries.files;
                    String[] localDirEntries = this.files;

                    // An empty or missing file subset means every raw name is a directory, so a
                    // copy of the raw array is used and the nested scan is skipped.
                    if ((localFileEntries == null) || (localFileEntries.length == 0)) {
                        dirEntries = new FileEntries(Arrays.copyOf(localDirEntries, localDirEntries.length));
                        return;
                    }
                    ArrayList<String> dirs = new ArrayList<>();

                    boolean present;
                    // Quadratic scan: each raw name is compared with every file name, and a raw
                    // name equal to any of them is excluded.
                    for (String dir : localDirEntries) {
                        present = false;

                        for (String file : this.fileEntries.files) {
                            if (file.equals(dir)) {
                                present = true;
                                break;
                            }
                        }
                        if (!present) {
                            dirs.add(dir);
                        }
                    }

                    this.dirEntries = new FileEntries(dirs.toArray(new String[dirs.size()]));
                }
            } else {
                if (this.fileEntries == null) {
                    if (this.files == null) return;
                    String[] localFileEntries = this.dirEntries.files;
                    String[] localDirEntries = this.files;

                    // Mirrors the branch above with the roles swapped: an empty directory subset
                    // makes every raw name a file.
                    if ((localFileEntries == null) || (localFileEntries.length == 0)) {
                        fileEntries = new FileEntries(Arrays.copyOf(localDirEntries, localDirEntries.length));
                        return;
                    }
                    ArrayList<String> files = new ArrayList<>();

                    boolean present;
                    for (String dir : localDirEntries) {
                        present = false;

                        for (String file : this.dirEntries.files) {
                            if (file.equals(dir)) {
                                present = true;
                                break;
                            }
                        }
                        if (!present) {
                            files.add(dir);
                        }
                    }

                    this.fileEntries = new FileEntries(files.toArray(new String[files.size()]));
                }

            }
        }
    }
}

/*
 * Defines a list that iterates two string lists back to back, plus a cache-entry form of it that
 * can release its lists. The static block also builds an access-ordered LinkedHashMap of soft
 * references. On first use, the map's removeEldestEntry computes MEMORY_CACHE_SIZE from the device
 * memory class. After that it evicts and releases the least recently used entry whenever the map
 * has reached that size.
 */
package app.files;

import android.app.ActivityManager;
import android.content.Context;

import app.cleanup.CleanTaskManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MemoryCache {

    //---------------------------------------------------//
    public static final class CacheEntry extends CombinedList {

        /**
         * Clears and nulls both lists. The entry must not be iterated afterwards, because the
         * iterator reads their sizes.
         */
        public final void release() {
            primaryList.clear();
            primaryList = null;
            secondaryList.clear();
            secondaryList = null;
        }
    }

    /**
     * Iterates the primary list followed by the secondary list
     */
    //---------------------------------------------------//
    public static class CombinedList implements FileLists.Listing {

        public List<String> primaryList = null;
        public List<String> secondaryList = null;

        public CombinedList() {
            primaryList = new ArrayList<>();
            secondaryList = new ArrayList<>();
        }

        @Override
        public final Iterator<String> iterator() {
            // The iterator reads the live lists on every call, so elements added during iteration
            // are seen. Growth of primaryList also shifts where secondary elements start.
            Iterator it = new Iterator() {

                private int index = 0;

                @Override
                public boolean hasNext() {
                    return this.index < (primaryList.size() + secondaryList.size()) ;
                }

                @Override
                public Object next() {
                    int currentIndex = this.index;
                    ++this.index;

                    // Example: with primary size 2 and secondary size 3, indexes 0 and 1 come from
                    // primary, and index 4 maps to secondary index 2.
                    if (primaryList.size() > currentIndex) {
                        return primaryList.get(currentIndex);
                    } else {
                        return secondaryList.get(currentIndex - primaryList.size());
                    }
                }

                @Override
                public void remove() {
                }
            };
            return it;
        }
    }

    /**
     * -1 means not yet computed. It stays -1 while no application context exists, and meanwhile
     * size() >= -1 always holds, so each insertion evicts the eldest entry.
     */
    public static int MEMORY_CACHE_SIZE = -1;
    private static final int MIN_MEMORY_CLASS = 8;
    private static final int MEMORY_CACHE_SIZE_FACTOR = 20;
    static {
        @SuppressWarnings("serial")
        LinkedHashMap<String, SoftReference<CacheEntry>> lruCache =
        new LinkedHashMap<String, SoftReference<CacheEntry>>(200, 0.75f, true) {

            @Override
            public final boolean removeEldestEntry(
                    Map.Entry<String, SoftReference<CacheEntry>> eldest) {

                boolean res = false;
                int heapRatio;

                // Derives the limit once from the memory class left over the current heap
                if (MemoryCache.MEMORY_CACHE_SIZE == -1) {
                    Context context = CleanTaskManager.appContext;
                    if (context != null) {
                        // Result is in megabytes: memory class minus the heap already allocated.
                        // Example: class 64 with 24 MB allocated gives 40; subtracting 3 gives 37;
                        // times 20 gives 740, capped to 500. Below 8 the limit is 0, so every
                        // insertion evicts.
                        heapRatio = ((ActivityManager) context.getSystemService("activity")).getMemoryClass()
                                - (int) (Runtime.getRuntime().totalMemory() / 1024L / 1024L);
                        if (heapRatio < MIN_MEMORY_CLASS) {
                            MemoryCache.MEMORY_CACHE_SIZE = 0;
                        } else {
                            heapRatio -= 3;
                            MemoryCache.MEMORY_CACHE_SIZE = heapRatio * MEMORY_CACHE_SIZE_FACTOR;
                            if (MemoryCache.MEMORY_CACHE_SIZE > 500) {
                                MemoryCache.MEMORY_CACHE_SIZE = 500;
                            }
                        }
                    }
                }

                // Checked after the new entry is inserted. If the soft reference was already
                // cleared by the garbage collector, only the map slot is dropped.
                if (this.size() >= MemoryCache.MEMORY_CACHE_SIZE) {
                    SoftReference<MemoryCache.CacheEntry> entry = eldest.getValue();
                    if (entry != null) {
                        MemoryCache.CacheEntry listEntry = entry.get();
                        if (listEntry != null) {
                            listEntry.release();
                        }
                    }
                    return true;
                }
                return res;
            }
        };
    }
}

/*
 * Plain holder for one database row: a lookup key, a title and an integer priority.
 */
package app.cache2;

public final class CacheRow {
    public String key;
    public String title;
    public int priority;
}

/*
 * Mutable result record holding a found folder's path, its size and the name shown for it, with a
 * readable string form for debugging.
 */
package app.cache2;

public final class AdvBean {
    public String path = "";
    public long size = 0;
    public String name = "";

    @Override
    public final String toString() {
        return "AdvBean{path='" + this.path + '\'' + ", size=" + this.size + ", name='" + this.name + '\'' + '}';
    }
}

/*
 * Nested holder creates the single shared ScanCache when it is first accessed.
 */
package app.scan;

public abstract class Singletons {

    public static final class DefaultInstanceHolder {
        public static final ScanCache instance = new ScanCache();
    }
}

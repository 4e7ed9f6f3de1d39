/*
 * Caps stack traces at maxDepth frames, first with a chain of MapProvider filters and then, as a
 * last resort, with a FallbackTrimmer.
 */
package app.cache2;

import trace.FallbackTrimmer;
import trace.MapProvider;

public final class StackTraceTrimmer implements MapProvider {
    public int maxDepth = 1024;
    public MapProvider[] filters;
    public FallbackTrimmer fallback;

    public StackTraceTrimmer(MapProvider[] filters) {
        this.filters = filters;
        this.fallback = new FallbackTrimmer();
    }

    // Each filter works on the original trace until one result fits; otherwise the fallback trims it
    @Override
    public final StackTraceElement[] filter(StackTraceElement[] stackTrace) {
        // Example with maxDepth 1024: for a 1500-frame trace, a first filter returning 1200 and a
        // second returning 900 give back the 900-frame result; with no filters at all, the
        // fallback trims the 1500 frames.
        StackTraceElement[] down = stackTrace;
        if (down.length <= this.maxDepth) {
            return down;
        }
        for (MapProvider toMap : this.filters) {
            if (down.length <= this.maxDepth) {
                break;
            }
            down = toMap.filter(stackTrace);
        }
        return down.length > this.maxDepth ? this.fallback.trim(down) : down;
    }
}

package residual;

import junk.JunkItem;

/**
 * A folder left on external storage by an app that is no longer installed.
 */
public final class ResidualJunkData extends JunkItem {
    public String name;
    public String path;
}

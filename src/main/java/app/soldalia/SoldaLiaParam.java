package app.soldalia;

public final class SoldaLiaParam {

    public String pkgName;

    public String tag;

    /**
     * Prints a fixed clean type of 0 and leaves out tag, so two params that differ only in tag
     * print the same.
     */
    @Override
    public final String toString() {
        return
                "SoldaLiaParam{" +
                        "mCleanType=0" +
                        ", mPkgName='" + pkgName + '\'' +
                        '}';
    }
}

/*
 * Holds the zero that FileGrouper uses as loop start and emptiness threshold.
 */
package app.filegroup;

import java.text.DecimalFormat;

public final class FileSizeDefaults {
    public static final int defaultValue = 0;

    private static final DecimalFormat SIZE_FORMATTER = new DecimalFormat("0.00");
}

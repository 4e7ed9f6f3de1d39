/*
 * Turns a byte count into a value and a unit. It picks the largest 1024-based unit (GB, MB, KB or
 * bytes) that the count reaches and divides by it. Unit labels come from string resources through
 * the application-wide context. When that context is null, plain English labels are used instead.
 */
package app.format;

import android.content.Context;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.QuickForceApplication;

import java.text.DecimalFormat;

public final class FileSizeFormatter {

    public final static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public static FormattedSize formatSize(long size) {
        Context context = QuickForceApplication.instance;
        // Zero and negative counts all show as "0" with the byte unit, without the two decimals
        // used elsewhere.
        if (size <= 0) {
            String value = new DecimalFormat("0").format(0);
            String unit = context != null ? context.getString(R.string.sizeUnit_B) : "B";
            return new FormattedSize(value, unit);
        }

        // Integer division decides the unit. For 1536 bytes this gives 0 GB, 0 MB and 1 KB, so the
        // result is 1536 / 1024.0 = "1.50" KB.
        long gb = size / (1024 * 1024 * 1024);
        boolean hasGb = gb > 0;
        if (hasGb) {
            String value = decimalFormat.format(size / (1024.0 * 1024.0 * 1024.0));
            String unit = context != null ? context.getString(R.string.sizeUnit_Gb) : "GB";
            return new FormattedSize(value, unit);
        }
        long mb = size / (1024 * 1024);
        boolean hasMB = mb > 0;
        if (hasMB) {
            String value = decimalFormat.format(size / (1024.0 * 1024.0));
            String unit = context != null ? context.getString(R.string.sizeUnit_Mb) : "MB";
            return new FormattedSize(value, unit);
        }
        long kb = size / 1024;
        boolean hasKB = kb > 0;
        if (hasKB) {
            String value = decimalFormat.format(size / 1024.0);
            String unit = context != null ? context.getString(R.string.sizeUnit_kb) : "KB";
            return new FormattedSize(value, unit);
        }

        {
            // Counts from 1 to 1023 stay in bytes but still get two decimals, so 500 becomes
            // "500.00".
            String value = decimalFormat.format((double) size);
            String unit = context != null ? context.getString(R.string.sizeUnit_B) : "B";
            return new FormattedSize(value, unit);
        }
    }

    public static final class FormattedSize {

        public final String value;
        public final String unit;

        public FormattedSize(String value, String unit) {
            this.value = value;
            this.unit = unit;
        }
    }
}

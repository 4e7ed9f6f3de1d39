package androidx.activity;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import mapping.LoopModeMapper;

/**
 * Static helpers that map small int codes to labels and values, and join strings into builders.
 */
public final class b_2 {
    public static int[] _values() {
        return LoopModeMapper
                .values(8);
    }

    public b_2() {
    }

    /**
     * Types 4 and 5 give true, 1 to 3 give false. Any other value throws NullPointerException.
     */
    public static boolean a(int type) {
        switch (type) {
            default:
                throw null;
            case 5:
                return true;
            case 4:
                return true;
            case 3:
                return false;
            case 2:
                return false;
            case 1:
                return false;
        }
    }

    /**
     * Returns the type minus one, so 5 gives 4L and 1 gives 0L. Values outside 1 to 5 throw
     * NullPointerException.
     */
    public static long b(int type) {
        switch (type) {
            default:
                throw null;
            case 5:
                return 4L;
            case 4:
                return 3L;
            case 3:
                return 2L;
            case 2:
                return 1L;
            case 1:
                return 0L;
        }
    }

    /**
     * Maps 1 to 7 to SELinux context strings, in the same order as the names in u. Other values
     * throw rather than returning a placeholder.
     */
    public static String c(int type) {
        switch (type) {
            default:
                throw null;
            case 7:
                return "u:r:recovery:s0";
            case 6:
                return "u:r:untrusted_app:s0";
            case 5:
                return "u:r:platform_app:s0";
            case 4:
                return "u:r:system_app:s0";
            case 3:
                return "u:r:system_server:s0";
            case 2:
                return "u:r:shell:s0";
            case 1:
                return "normal";
        }
    }

    /**
     * Plain int arithmetic that wraps silently on overflow. For example, "a" has hash code 97, so
     * an offset of 1 and a factor of 31 give (97 + 1) * 31 = 3038.
     */
    public static int d(String s, int offset, int factor) {
        return (s.hashCode() + offset) * factor;
    }

    /**
     * Recycles the parcel after reading the binder, so the caller must not touch the parcel after
     * this returns.
     */
    public static IObjectWrapper f(Parcel parcel) {
        IObjectWrapper iObjectWrapper =
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return iObjectWrapper;
    }

    public static String h(
            String prefix,
            int number,
            String suffix) {
        StringBuilder stringBuilder = new StringBuilder(prefix);
        stringBuilder.append(number);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static String i(String first, String second) {
        return first + second;
    }

    public static String j(
            String first,
            String second,
            String third,
            String fourth,
            String fifth) {
        StringBuilder stringBuilder = new StringBuilder(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
        stringBuilder.append(fifth);
        return stringBuilder.toString();
    }

    /**
     * Changes the passed builder in place and also returns its full text.
     */
    public static String k(StringBuilder stringBuilder, int number, char suffix) {
        stringBuilder.append(number);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    /**
     * A throwable with no message appends the text "null".
     */
    public static String l(Throwable throwable, StringBuilder stringBuilder) {
        stringBuilder.append(throwable.getLocalizedMessage());
        return stringBuilder.toString();
    }

    public static StringBuilder m(String prefix, int number, String suffix) {
        StringBuilder stringBuilder = new StringBuilder(prefix);
        stringBuilder.append(number);
        stringBuilder.append(suffix);
        return stringBuilder;
    }

    public static StringBuilder n(String first, String second, String third) {
        StringBuilder stringBuilder = new StringBuilder(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        return stringBuilder;
    }

    public static void o(Object object, int first, int second, int third) {
        throw null;
    }

    public static void s(StringBuilder stringBuilder, String first, String second, String third, String fourth) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
    }

    /**
     * Only 1 to 5 are mapped. Any other value throws NullPointerException.
     */
    public static String t(int type) {
        switch (type) {
            default:
                throw null;
            case 5:
                return "DNSSpoofing";
            case 4:
                return "SSLSplit";
            case 3:
                return "SSLStrip";
            case 2:
                return "ARPSpoofing";
            case 1:
                return "WifiAuth";
        }
    }

    /**
     * Unlike c, an unknown type returns the text "null" instead of throwing.
     */
    public static String u(int type) {
        switch (type) {
            default:
                return "null";
            case 7:
                return "RECOVERY";
            case 6:
                return "UNTRUSTED_APP";
            case 5:
                return "PLATFORM_APP";
            case 4:
                return "SYSTEM_APP";
            case 3:
                return "SYSTEM_SERVER";
            case 2:
                return "SHELL";
            case 1:
                return "NORMAL";
        }
    }

    /**
     * Unknown types return the text "null".
     */
    public static String v(int type) {
        switch (type) {
            default:
                return "null";
            case 3:
                return "AUTH_ERROR";
            case 2:
                return "BAD_CONFIG";
            case 1:
                return "OK";
        }
    }

    /**
     * Codes 1 to 10 map to token names. Anything else returns the text "null".
     */
    public static String w(int type) {
        switch (type) {
            default:
                return "null";
            case 10:
                return "END_DOCUMENT";
            case 9:
                return "NULL";
            case 8:
                return "BOOLEAN";
            case 7:
                return "NUMBER";
            case 6:
                return "STRING";
            case 5:
                return "NAME";
            case 4:
                return "END_OBJECT";
            case 3:
                return "BEGIN_OBJECT";
            case 2:
                return "END_ARRAY";
            case 1:
                return "BEGIN_ARRAY";
        }
    }

    public static String x(int type) {
        switch (type) {
            default:
                return "null";
            case 2:
                return "DENY";
            case 1:
                return "ALLOW";
        }
    }

    /**
     * Unknown types return the text "null".
     */
    public static String y(int type) {
        switch (type) {
            default:
                return "null";
            case 7:
                return "NotificationHide";
            case 6:
                return "WifiScan";
            case 5:
                return "CloudScan";
            case 4:
                return "JunkClean";
            case 3:
                return "ForceMore";
            case 2:
                return "WhiteList";
            case 1:
                return "Setting";
        }
    }

    /**
     * Unknown types return the text "null".
     */
    public static String z(int type) {
        switch (type) {
            default:
                return "null";
            case 8:
                return "BASELINE";
            case 7:
                return "BOTTOM";
            case 6:
                return "TOP";
            case 5:
                return "RIGHT";
            case 4:
                return "LEFT";
            case 3:
                return "VERTICAL_DIMENSION";
            case 2:
                return "HORIZONTAL_DIMENSION";
            case 1:
                return "UNKNOWN";
        }
    }
}

package androidx.activity;

/**
 * Two things that R8 merged into one class: an event that SpecificInfoActivity posts when it
 * closes (nothing subscribes to it), and the accessor of VideoScanTask's hidden strings. Those
 * strings are not recovered; each comes back as it was given.
 */
public final class a0_2 {

    public static char[] R(String s) {
        return s.toCharArray();
    }
}

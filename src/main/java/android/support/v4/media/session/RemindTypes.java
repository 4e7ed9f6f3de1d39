package android.support.v4.media.session;

/**
 * Small static helpers shared by several classes. Remind types: 1 none, 2 booster (many running
 * apps), 3 junk clean, 4 CPU overheated.
 */
public final class RemindTypes {
    private RemindTypes() {
    }

    /** The reminder a remind type shows: 1 junk clean, 2 CPU, 0 the booster one. */
    public static int remindIndex(int remindType) {
        switch (remindType) {
            case 3:
                return 1;
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    /** The name of a remind type, as used in event names. */
    public static String remindName(int remindType) {
        switch (remindType) {
            case 2:
                return "booster";
            case 3:
                return "clean";
            case 4:
                return "cpu";
            default:
                return "none";
        }
    }
}

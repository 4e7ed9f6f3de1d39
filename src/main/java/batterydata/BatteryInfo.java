package batterydata;

/**
 * The latest battery reading and the last charge segment, written by the battery monitor and read
 * by the battery screens.
 */
public final class BatteryInfo {
    private static final BatteryInfo instance = new BatteryInfo();

    public int temperature;
    public int voltage;
    public int capacity;
    public int health;
    public String technology;
    public int level;
    /** Estimated remaining time in ms. */
    public long rate;

    public int segmentType;
    public int startLevel;
    public int endLevel;
    public long durationMs;
    public int pluggedType;
    public int activeCount;
    public int idleCount;
    public int cycleCount;

    public static BatteryInfo getInstance() {
        return instance;
    }
}

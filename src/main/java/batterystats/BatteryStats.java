package batterystats;

/**
 * Level-step statistics in the manner of the platform's battery stats: each step is the time one
 * battery level took to drop (or rise), in the low 40 bits of an entry whose bits 40 to 47 hold
 * the level. The battery monitor updates it under this object's lock.
 */
public final class BatteryStats {
    private static final BatteryStats instance = new BatteryStats();

    public static BatteryStats getInstance() {
        return instance;
    }

    public byte lastStatus;
    public boolean onBattery;
    public boolean skipNextCharge;
    public int currentLevel;
    public int dischargeStartLevel;

    public final long[] history = new long[100];
    public int historyCount;
    public int dischargeLevel;
    public int dischargeMinLevel;
    /** elapsedRealtime of the last recorded discharge level, or -1 before the first one. */
    public long dischargeTime = -1;

    public final long[] chargeHistory = new long[100];
    public int chargeCount;
    public int chargeLevel;
    public int chargeMaxLevel;
    public long chargeTime = -1;

    /** Average ms per level; defaultRate (6 minutes) stands in while no step is known. */
    public long averageRate;
    public final long defaultRate = 6 * 60 * 1000;
    public boolean historyPadded;

    /**
     * Records the time since lastTime spread evenly over levels steps, newest first at index 0,
     * and returns the new number of steps. Without a previous time (-1) nothing is recorded.
     */
    public int accumulate(long[] steps, int count, long lastTime, int levels, long modeBits, long now) {
        if (lastTime < 0 || levels <= 0) {
            return count;
        }
        long duration = now - lastTime;
        for (int i = 0; i < levels; i++) {
            System.arraycopy(steps, 0, steps, 1, steps.length - 1);
            long stepDuration = duration / (levels - i);
            duration -= stepDuration;
            steps[0] = Math.min(stepDuration, 0xffffffffffL) | modeBits;
        }
        return Math.min(count + levels, steps.length);
    }

    /**
     * Switches between battery and plugged power: the level of the switch is where the next
     * discharge (or charge) steps start from, timed from the first level change after it.
     */
    public void onStatusChanged(long now, byte previousStatus, int level, boolean onBattery) {
        this.onBattery = onBattery;
        if (onBattery) {
            dischargeLevel = level;
            dischargeMinLevel = level;
            dischargeTime = -1;
        } else {
            chargeLevel = level;
            chargeMaxLevel = level;
            chargeTime = -1;
        }
    }
}

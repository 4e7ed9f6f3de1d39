package batteryreport;

/**
 * One sampled battery level, a row of greenDAO's BATTERY_HISTORY_REPORT table. dayNo is the day of
 * the month the sample belongs to, and mode the sampling mode (0 discharging, 1 charging or full,
 * 2 discharging on USB power).
 */
public class BatteryHistoryReport {
    public Long id;
    public long time;
    public int batteryLevel;
    public int mode;
    public int dayNo;

    public BatteryHistoryReport() {
    }

    public BatteryHistoryReport(Long id, long time, int batteryLevel, int mode, int dayNo) {
        this.id = id;
        this.time = time;
        this.batteryLevel = batteryLevel;
        this.mode = mode;
        this.dayNo = dayNo;
    }
}

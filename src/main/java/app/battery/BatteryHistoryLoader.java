/*
 * Sorts every stored battery history report into the activity's today, yesterday and day-before
 * lists by day of month, then signals the activity through its handler. It loads all reports from
 * the DAO and derives the two earlier day numbers with Calendar. It writes those numbers into the
 * activity's yesterdayDay and earlierDay fields, then clears and refills the three lists. The
 * activity owns the lists; this runnable only mutates them and sends message 101 when done.
 */
package app.battery;

import batteryreport.BatteryHistoryReport;

import com.elletor.quickforce.appmodule.QuickForceApplication;
import com.elletor.quickforce.batterymodule.activity.BatteryHistoryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class BatteryHistoryLoader implements Runnable {
    public final BatteryHistoryActivity activity;

    public BatteryHistoryLoader(BatteryHistoryActivity batteryHistoryActivity) {
        this.activity = batteryHistoryActivity;
    }

    @Override
    public final void run() {
        BatteryHistoryActivity batteryHistoryActivity = this.activity;
        List<BatteryHistoryReport> reports = QuickForceApplication.instance.getOverlayHelper().getBatteryHistoryDao().loadAll();
        Calendar calendar = Calendar.getInstance();
        // Field 5 is Calendar.DAY_OF_MONTH, so today is a number from 1 to 31.
        int today = calendar.get(5);
        // This relies on Calendar's lenient rollover: on March 1 day 0 becomes the last day of
        // February, so yesterdayDay is 28 or 29 and earlierDay is one less.
        calendar.set(5, today - 1);
        batteryHistoryActivity.yesterdayDay = calendar.get(5);
        // one more day back from yesterday
        calendar.add(5, -1);
        batteryHistoryActivity.earlierDay = calendar.get(5);
        int yesterday = batteryHistoryActivity.yesterdayDay;
        int dayBeforeYesterday = batteryHistoryActivity.earlierDay;
        ArrayList<BatteryHistoryReport> todayList = batteryHistoryActivity.todayReports;
        try {
            if (todayList.size() > 0) {
                todayList.clear();
            }
            ArrayList<BatteryHistoryReport> yesterdayList = batteryHistoryActivity.yesterdayReports;
            if (yesterdayList.size() > 0) {
                yesterdayList.clear();
            }
            ArrayList<BatteryHistoryReport> earlierList = batteryHistoryActivity.earlierReports;
            if (earlierList.size() > 0) {
                earlierList.clear();
            }
            // Only the day number is compared; a report's month and year play no part in which
            // list it joins.
            for (BatteryHistoryReport batteryHistoryReport : reports) {
                if (batteryHistoryReport.dayNo == today) {
                    todayList.add(batteryHistoryReport);
                }
                if (batteryHistoryReport.dayNo == yesterday) {
                    yesterdayList.add(batteryHistoryReport);
                }
                if (batteryHistoryReport.dayNo == dayBeforeYesterday) {
                    earlierList.add(batteryHistoryReport);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is sent even when sorting threw, so the activity is always told, though the lists
        // may then be only partly filled.
        batteryHistoryActivity.handler.sendEmptyMessage(101);
    }
}

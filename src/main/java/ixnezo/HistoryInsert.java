/*
 * Inserts one BatteryHistoryReport through the app's DAO when run; BatteryMonitor queues it on the
 * app executor to store the closing report of a finished day.
 */
package ixnezo;

import com.elletor.quickforce.appmodule.QuickForceApplication;
import com.elletor.quickforce.batterymodule.db.daodatabase.entity.BatteryHistoryReportDao;

import batteryreport.BatteryHistoryReport;

public final class HistoryInsert implements Runnable {
    public final BatteryHistoryReport report;

    public HistoryInsert(BatteryHistoryReport report) {
        this.report = report;
    }

    @Override
    public final void run() {
        BatteryHistoryReportDao dao = QuickForceApplication.instance.getOverlayHelper().getBatteryHistoryDao();
        dao.insert(report);
    }
}

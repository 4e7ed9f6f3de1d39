/*
 * Inserts one report through the DAO and only then posts ReportSavedEvent, so subscribers hear of
 * it after the insert returns; BatteryMonitor queues one on the app executor for every sample.
 */
package ixnezo;

import com.elletor.quickforce.appmodule.QuickForceApplication;
import com.elletor.quickforce.batterymodule.db.daodatabase.entity.BatteryHistoryReportDao;

import batteryevents.ReportSavedEvent;
import batteryreport.BatteryHistoryReport;
import org.greenrobot.eventbus.EventBus;

public final class SummaryInsert implements Runnable {
    public final BatteryHistoryReport report;

    public SummaryInsert(BatteryHistoryReport report) {
        this.report = report;
    }

    @Override
    public final void run() {
        BatteryHistoryReportDao dao = QuickForceApplication.instance.getOverlayHelper().getBatteryHistoryDao();
        dao.insert(report);
        EventBus.getDefault().post(new ReportSavedEvent());
    }
}

package ixnezo;

import com.elletor.quickforce.appmodule.QuickForceApplication;
import com.elletor.quickforce.batterymodule.db.daodatabase.entity.BatteryHistoryReportDao;

import batteryevents.ReportSavedEvent;
import batterydata.BatteryHistoryReport;
import pq.EventBus;

/**
 * Inserts a summary row, then posts ReportSavedEvent, so subscribers hear of it only after the
 * insert returns.
 */
public final class SummaryInsert implements Runnable {
    public final BatteryHistoryReport report;

    public SummaryInsert(BatteryHistoryReport report) {
        this.report = report;
    }

    @Override
    public final void run() {
        BatteryHistoryReportDao dao = QuickForceApplication.instance.getOverlayHelper().getDao();
        dao.insert(report);
        EventBus.getDefault().e(new ReportSavedEvent());
    }
}

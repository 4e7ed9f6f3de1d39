package ixnezo;

import com.elletor.quickforce.appmodule.QuickForceApplication;
import com.elletor.quickforce.batterymodule.db.daodatabase.entity.BatteryHistoryReportDao;

import java.util.List;

import batteryreport.BatteryHistoryReport;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Deletes the stored reports of the oldest day through a greenDAO delete query.
 */
public final class DailyRollover implements Runnable {
    @Override
    public final void run() {
        // Delete every report of the oldest recorded day
        List<BatteryHistoryReport> all = QuickForceApplication.instance.getOverlayHelper().getBatteryHistoryDao().loadAll();
        // Needs at least one stored row. The first row loaded decides which day counts as oldest.
        int oldestDay = all.get(0).dayNo;

        QueryBuilder<BatteryHistoryReport> qb = QuickForceApplication.instance.getOverlayHelper().getBatteryHistoryDao().queryBuilder();
        Property dayProperty = BatteryHistoryReportDao.Properties.DayNo;
        // Matches rows whose DayNo equals oldestDay.
        WhereCondition dayCondition = new WhereCondition.PropertyCondition(dayProperty, "=?", oldestDay);
        // The query runs on this thread, the one that built it, inside a transaction unless the
        // database is already locked by this thread.
        qb.where(dayCondition).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}

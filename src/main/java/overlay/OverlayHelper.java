package overlay;

import android.content.Context;

import com.elletor.quickforce.batterymodule.db.DaoMaster;
import com.elletor.quickforce.batterymodule.db.DaoSession;
import com.elletor.quickforce.batterymodule.db.DbOpenHelper;
import com.elletor.quickforce.batterymodule.db.daodatabase.entity.BatteryHistoryReportDao;

/**
 * Holds the app's greenDAO session over the battery-history database.
 */
public final class OverlayHelper {
    private final DaoSession daoSession;

    public OverlayHelper(Context context) {
        daoSession = new DaoMaster(new DbOpenHelper(context, "battery_history.db").getWritableDb()).newSession();
    }

    public BatteryHistoryReportDao getBatteryHistoryDao() {
        return daoSession.getBatteryHistoryReportDao();
    }
}

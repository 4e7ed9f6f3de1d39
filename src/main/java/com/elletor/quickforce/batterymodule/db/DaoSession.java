package com.elletor.quickforce.batterymodule.db;

import com.elletor.quickforce.batterymodule.db.daodatabase.entity.BatteryHistoryReportDao;

import java.util.Map;

import model.BatteryHistoryReport;

import o4.t_2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;

import sq.b_2;
import sq.c_2;

import tq.a_2;

public class DaoSession extends AbstractDaoSession {

    private final a_2 batteryHistoryReportDaoConfig;

    private final BatteryHistoryReportDao batteryHistoryReportDao;

    public DaoSession(Database db, c_2 type, Map<Class<? extends AbstractDao<?, ?>>,
            a_2> daoConfigMap) {
        super(db);

        // The config is looked up by DAO class, which DaoMaster must have registered.
        batteryHistoryReportDaoConfig = new a_2(daoConfigMap.get(BatteryHistoryReportDao.class));

        batteryHistoryReportDao = new BatteryHistoryReportDao(batteryHistoryReportDaoConfig, this);

        // sets up the identity scope of the copied config for the requested scope type
        if (type == c_2.None) {
            batteryHistoryReportDaoConfig.l = null;
        } else {
            if (type != c_2.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            if (batteryHistoryReportDaoConfig.j) {
                batteryHistoryReportDaoConfig.l = new b_2<>();
            } else {
                batteryHistoryReportDaoConfig.l = new t_2(6);
            }
        }

        registerDao(BatteryHistoryReport.class, batteryHistoryReportDao);
    }
    
    public void clear() {
        // With c_2.None there is no scope, so clear does nothing.
        sq.a_2 identityScope = batteryHistoryReportDaoConfig.l;
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    public BatteryHistoryReportDao getBatteryHistoryReportDao() {
        return batteryHistoryReportDao;
    }

}

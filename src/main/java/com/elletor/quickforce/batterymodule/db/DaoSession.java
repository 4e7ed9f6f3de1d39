/*
 * Builds one greenDAO session that holds the DAO for battery history reports. The constructor
 * copies that DAO's config from the master's map, applies the requested identity scope to the
 * copy, and registers the DAO for the report entity. clear empties the session's cache, and
 * getBatteryHistoryReportDao returns the single DAO instance.
 */
package com.elletor.quickforce.batterymodule.db;

import com.elletor.quickforce.batterymodule.db.daodatabase.entity.BatteryHistoryReportDao;

import java.util.Map;

import batteryreport.BatteryHistoryReport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.identityscope.IdentityScopeLong;
import org.greenrobot.greendao.identityscope.IdentityScopeObject;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig batteryHistoryReportDaoConfig;

    private final BatteryHistoryReportDao batteryHistoryReportDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The copy keeps scope changes inside this session, so other sessions built from the same
        // map are not affected.
        batteryHistoryReportDaoConfig = new DaoConfig(daoConfigMap.get(BatteryHistoryReportDao.class));

        // The DAO is built from the copied config before the scope is set on it below.
        batteryHistoryReportDao = new BatteryHistoryReportDao(batteryHistoryReportDaoConfig, this);

        // sets up the identity scope of the copied config for the requested scope type
        if (type == IdentityScopeType.None) {
            batteryHistoryReportDaoConfig.setIdentityScope(null);
        } else {
            // Only None and Session are accepted; any other type throws.
            if (type != IdentityScopeType.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            // Numeric keys get a long-keyed cache, and any other key type gets an object-keyed
            // one.
            if (batteryHistoryReportDaoConfig.keyIsNumeric) {
                batteryHistoryReportDaoConfig.setIdentityScope(new IdentityScopeLong<>());
            } else {
                batteryHistoryReportDaoConfig.setIdentityScope(new IdentityScopeObject<>());
            }
        }

        registerDao(BatteryHistoryReport.class, batteryHistoryReportDao);
    }
    
    public void clear() {
        // With IdentityScopeType.None there is no scope, so clear does nothing.
        IdentityScope<?, ?> identityScope = batteryHistoryReportDaoConfig.getIdentityScope();
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    public BatteryHistoryReportDao getBatteryHistoryReportDao() {
        return batteryHistoryReportDao;
    }

}

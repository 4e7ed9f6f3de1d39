/*
 * Opens the battery database through DaoMaster.OpenHelper, which creates the tables on first use.
 * On a schema version change, the upgrade is handed to MigrationHelper for the battery history
 * report DAO, with callbacks that use DaoMaster's create and drop methods for all tables.
 */
package com.elletor.quickforce.batterymodule.db;

import android.content.Context;

import com.elletor.quickforce.batterymodule.db.daodatabase.entity.BatteryHistoryReportDao;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void createAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void dropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, BatteryHistoryReportDao.class);
    }
}

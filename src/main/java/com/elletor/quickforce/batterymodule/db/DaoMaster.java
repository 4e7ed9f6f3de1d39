package com.elletor.quickforce.batterymodule.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elletor.quickforce.batterymodule.db.daodatabase.entity.BatteryHistoryReportDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master object for greenDAO.
 * Registers the DAO classes of schema version {@link #SCHEMA_VERSION} and creates
 * the tables with {@link #createAllTables(Database ,boolean)}.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Increasing this number as you change your schema.
     */
    public static final int SCHEMA_VERSION = 5;

    /**
     * Wraps a platform SQLiteDatabase in greenDAO's StandardDatabase.
     */
    public DaoMaster(SQLiteDatabase db) {
         this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO must be registered here so daoConfigMap holds its config. DaoSession reads that
        // config by class.
        registerDaoClass(BatteryHistoryReportDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses the IdentityScopeType.Session scope type.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link DaoMaster#createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A fresh database has no tables yet, so creation runs without IF NOT EXISTS.
            DaoMaster.createAllTables(db, false);
        }
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every registered DAO must be listed here and in dropAllTables so both keep the same
        // table set.
        BatteryHistoryReportDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BatteryHistoryReportDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Any schema version change wipes all stored reports.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Uses IF EXISTS so a missing table does not fail the upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}

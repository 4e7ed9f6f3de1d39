/*
 * Stores BatteryHistoryReport objects as rows of a five-column SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the table, bindValues copies an entity's fields
 * into a prepared statement, and readKey and readEntity copy cursor columns back into objects.
 * After an insert, updateKeyAfterInsert writes the generated row id back into the entity. The
 * column order must agree everywhere: the Properties ordinals, the CREATE statement, the 1-based
 * bind indexes and the cursor offsets.
 */
package com.elletor.quickforce.batterymodule.db.daodatabase.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elletor.quickforce.batterymodule.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BatteryHistoryReportDao extends AbstractDao<batteryreport.BatteryHistoryReport, Long> {

    public static final String TABLENAME = "BATTERY_HISTORY_REPORT";

    /**
     * Properties of entity BatteryHistoryReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which matches the cursor offset used when
         * reading; the true flag marks "_id" as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property BatteryLevel = new Property(2, int.class, "batteryLevel", false, "BATTERY_LEVEL");
        public final static Property Mode = new Property(3, int.class, "mode", false, "MODE");
        public final static Property DayNo = new Property(4, int.class, "dayNo", false, "DAY_NO");
    }


    public BatteryHistoryReportDao(DaoConfig config) {
        super(config);
    }

    public BatteryHistoryReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the call can be repeated on a database that already has the table
        // without raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of AUTOINCREMENT, SQLite assigns _id whenever an insert leaves that column NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BATTERY_HISTORY_REPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"BATTERY_LEVEL\" INTEGER NOT NULL ," + // 2: batteryLevel
                "\"MODE\" INTEGER NOT NULL ," + // 3: mode
                "\"DAY_NO\" INTEGER NOT NULL );"); // 4: dayNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BATTERY_HISTORY_REPORT\"";
        db.execSQL(sql);
    }


    @Override
    public final void bindValues(SQLiteStatement stmt, batteryreport.BatteryHistoryReport entity) {
        // Clearing matters when a statement is reused: with a null id, slot 1 would otherwise keep
        // the previous entity's id instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves slot 1 NULL, so SQLite generates the key. Bind indexes are 1-based, so
        // the column at ordinal k is bound at index k+1; for example, dayNo at ordinal 4 uses
        // index 5.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.time);
        stmt.bindLong(3, entity.batteryLevel);
        stmt.bindLong(4, entity.mode);
        stmt.bindLong(5, entity.dayNo);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, batteryreport.BatteryHistoryReport entity) {
        // Same binding as the SQLiteStatement overload, but through greenDAO's Database wrapper.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.time);
        stmt.bindLong(3, entity.batteryLevel);
        stmt.bindLong(4, entity.mode);
        stmt.bindLong(5, entity.dayNo);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a wider row; with offset 3,
        // the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public batteryreport.BatteryHistoryReport readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and only id may be null.
        batteryreport.BatteryHistoryReport entity = new batteryreport.BatteryHistoryReport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.getInt(offset + 2), // batteryLevel
            cursor.getInt(offset + 3), // mode
            cursor.getInt(offset + 4) // dayNo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, batteryreport.BatteryHistoryReport entity, int offset) {
        // Fills an existing instance in place instead of allocating a new one.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.time = cursor.getLong(offset + 1);
        entity.batteryLevel = cursor.getInt(offset + 2);
        entity.mode = cursor.getInt(offset + 3);
        entity.dayNo = cursor.getInt(offset + 4);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(batteryreport.BatteryHistoryReport entity, long rowId) {
        // Storing the insert's rowId lets later update or delete calls find this row by its key.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(batteryreport.BatteryHistoryReport entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(batteryreport.BatteryHistoryReport entity) {
        // Returns false until an id is set, for example by updateKeyAfterInsert.
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true permits update() calls for this entity type.
        return true;
    }
    
}

package ixnezo;

import com.elletor.quickforce.appmodule.QuickForceApplication;
import com.elletor.quickforce.batterymodule.db.daodatabase.entity.BatteryHistoryReportDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import batterydata.BatteryHistoryReport;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import tq.SqlUtils;
import uq.AbstractQuery;
import uq.DeleteQuery;
import uq.QueryBuilder;
import uq.WhereCollector;
import uq.WhereCondition;

/**
 * Deletes the stored reports of the oldest day through a hand-built greenDAO delete query.
 */
public final class DailyRollover implements Runnable {
    @Override
    public final void run() {
        // Delete every report of the oldest recorded day
        List<BatteryHistoryReport> all = QuickForceApplication.instance.getOverlayHelper().getDao().loadAll();
        // Needs at least one stored row. The first row loaded decides which day counts as oldest.
        int oldestDay = all.get(0).daily;

        QueryBuilder<BatteryHistoryReport> qb = QuickForceApplication.instance.getOverlayHelper().getDao().queryBuilder();
        Property dayProperty = BatteryHistoryReportDao.Properties.DayNo;
        // Matches rows whose DayNo equals oldestDay.
        WhereCondition.b_2 dayCondition = new WhereCondition.b_2(dayProperty, Integer.valueOf(oldestDay));
        WhereCollector whereCollector = qb.a;
        AbstractDao whereDao = whereCollector.a;
        // The condition's property has to belong to the queried DAO
        if (whereDao != null) {
            // A property from another DAO throws DaoException before anything is deleted.
            boolean known = false;
            for (Property property : whereDao.getProperties()) {
                if (dayCondition.b == property) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                throw new DaoException("Property '" + dayCondition.b.c + "' is not part of " + whereDao);
            }
        }
        whereCollector.b.add(dayCondition);
        AbstractQuery deleteQuery = newDeleteQuery(qb);
        // The query must run on the thread that created it, and it is built just above on this
        // thread.
        if (Thread.currentThread() != deleteQuery.d) {
            throw new DaoException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
        AbstractDao dao = deleteQuery.a;
        Database database = dao.getDatabase();
        boolean locked = database.f();
        String[] parameters = deleteQuery.c;
        String sql = deleteQuery.b;
        // When f() returns true, the statement runs directly. Otherwise it runs between a() and
        // d(), with g() in finally even if execution throws.
        if (locked) {
            dao.getDatabase().e(sql, parameters);
        } else {
            database.a();
            try {
                dao.getDatabase().e(sql, parameters);
                database.d();
            } finally {
                database.g();
            }
        }
    }

    /**
     * Builds a DELETE from the collected WHERE conditions. Any JOIN throws DaoException.
     */
    private DeleteQuery newDeleteQuery(QueryBuilder<BatteryHistoryReport> qb) {
        ArrayList joins = qb.c;
        if (!joins.isEmpty()) {
            throw new DaoException("JOINs are not supported for DELETE queries");
        }
        AbstractDao dao = qb.d;
        String tablename = dao.getTablename();
        StringBuilder builder = new StringBuilder(SqlUtils.b(tablename, null));
        ArrayList values = qb.b;
        // Cleared so that only this query's bind values are collected.
        values.clear();

        Iterator joinIterator = joins.iterator();
        if (joinIterator.hasNext()) {
            joinIterator.next();
            builder.append(" JOIN \"");
            throw new NullPointerException();
        }

        WhereCollector whereCollector = qb.a;
        if (!whereCollector.b.isEmpty()) {
            builder.append(" WHERE ");
            ListIterator iter = whereCollector.b.listIterator();
            while (iter.hasNext()) {
                // Every condition after the first is joined with AND.
                if (iter.hasPrevious()) {
                    builder.append(" AND ");
                }
                WhereCondition condition = (WhereCondition) iter.next();
                condition.b(builder);
                condition.a(values);
            }
        }

        Iterator trailingJoins = joins.iterator();
        if (trailingJoins.hasNext()) {
            trailingJoins.next();
            throw new NullPointerException();
        }

        // The T alias becomes the quoted table name, so T."X" turns into "tbl"."X".
        String newSql = builder.toString().replace("T.\"", "\"" + tablename + "\".\"");
        Object[] valuesArray = values.toArray();
        String[] stringArray = new String[valuesArray.length];
        for (int i = 0; i < valuesArray.length; i++) {
            // Bind values are passed as strings, and null entries stay null.
            stringArray[i] = valuesArray[i] != null ? valuesArray[i].toString() : null;
        }

        return (DeleteQuery) new DeleteQuery.a_2<>(dao, newSql, stringArray).b();
    }
}

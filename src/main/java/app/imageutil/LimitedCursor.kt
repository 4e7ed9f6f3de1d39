/*
 * Exposes at most a given number of rows from another cursor and forwards every column read and
 * every move to that cursor at the current position. The row count is fixed once at construction,
 * so rows added to the wrapped cursor later are not counted. Closing closes both cursors.
 */
package app.imageutil

import android.database.AbstractCursor
import android.database.Cursor
import android.os.Bundle

class LimitedCursor(cursor: AbstractCursor, limit: Int) : AbstractCursor() {
    override fun getColumnNames(): Array<String> {
        return cursor.columnNames
    }

    override fun getCount(): Int {
        return limit
    }

    override fun getString(column: Int): String? {
        return cursor.getString(column)
    }

    override fun getShort(column: Int): Short {
        return cursor.getShort(column)
    }

    override fun getInt(column: Int): Int {
        return cursor.getInt(column)
    }

    override fun getLong(column: Int): Long {
        return cursor.getLong(column)
    }

    override fun getFloat(column: Int): Float {
        return cursor.getFloat(column)
    }

    override fun getDouble(column: Int): Double {
        return cursor.getDouble(column)
    }

    override fun isNull(column: Int): Boolean {
        return cursor.isNull(column)
    }

    override fun getType(column: Int): Int {
        return cursor.getType(column)
    }

    override fun getExtras(): Bundle {
        return cursor.extras
    }

    private val cursor: Cursor
    private val limit: Int

    init {
        this.cursor = cursor
        val countResult = cursor.count
        // For example, a limit of 10 on 25 rows gives 10, while a limit of 0 or below, or a limit
        // of 30 on 25 rows, gives all 25.
        this.limit = if (limit > 0 && countResult > limit) limit else countResult
    }

    /**
     * The move succeeds only if the wrapped cursor can reach the same row.
     */
    override fun onMove(oldPosition: Int, newPosition: Int): Boolean {
        return cursor.moveToPosition(newPosition)
    }

    override fun close() {
        super.close()
        cursor.close()
    }
}

package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/** Writes restored rows into [database]; kind 0 is the restore's writer. */
class RowWriter(private val kind: Int) : SqlExecutor {
    lateinit var database: SupportSQLiteDatabase

    override fun queryLong(sql: String, args: List<Any?>): Long? =
        database.query(sql, args.toTypedArray()).use { if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null }

    override fun execute(sql: String, args: List<Any?>) = database.execSQL(sql, args.toTypedArray())

    /** Inserts one row given as column values; the new row id, or -1 when it was ignored. */
    fun insert(table: String, row: Map<String, Any?>, replace: Boolean): Long {
        val values = ContentValues()
        for ((column, value) in row) when (value) {
            null -> values.putNull(column)
            is Boolean -> values.put(column, value)
            is Int -> values.put(column, value)
            is Long -> values.put(column, value)
            is Double -> values.put(column, value)
            is Number -> values.put(column, value.toLong())
            else -> values.put(column, value.toString())
        }
        return database.insert(table, if (replace) SQLiteDatabase.CONFLICT_REPLACE else SQLiteDatabase.CONFLICT_IGNORE, values)
    }
}

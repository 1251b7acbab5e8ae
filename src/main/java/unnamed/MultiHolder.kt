/*
 * These helpers translate row ids from a backup source into ids in the target database during
 * restore. The links map works as a per-table cache from source id to target id, backed by the
 * backup_restore_links table, which is reached by casting target to SqlExecutor. findLinkedId
 * checks three places in order: the cache, then a stored link that is still valid, then the same
 * id when keepSameId allows it. mapContactId also allocates a new negative id when nothing
 * matches.
 */
package unnamed

import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Shared holder whose behaviour depends on [type]; [target] carries the object the selected role works on.
 * Its library roles, merged here by decompilation, are in MultiHolderLibraryParts.
 */
open class MultiHolder(
    val type: Int,
    var target: Any?
) {
    companion object {
        @JvmStatic
        fun mapCampaignId(
            links: HashMap<String, MutableMap<Long, Long>>,
            holder: MultiHolder,
            sourceId: String,
            keepSameId: Boolean,
            row: LinkedHashMap<String, Any?>
        ): Long {
            // Campaigns are never allocated new ids, so an unresolved campaignId stops the
            // restore.
            val id = findLinkedId(links, holder, sourceId, keepSameId, "campaigns", longValue(row, "campaignId"))
            if (id == null) {
                throw IllegalStateException("Campaign reference missing")
            }
            return id
        }

        @JvmStatic
        fun mapContactId(
            holder: MultiHolder,
            links: HashMap<String, MutableMap<Long, Long>>,
            sourceId: String,
            keepSameId: Boolean,
            rowId: Long
        ): Long {
            // Zero and negative ids pass through unchanged, so 0 stays 0 and -5 stays -5.
            if (rowId <= 0L) {
                return rowId
            }
            val mapped = findLinkedId(links, holder, sourceId, keepSameId, "contacts", rowId)
            if (mapped != null) {
                return mapped
            }
            // Unmatched contacts get a new id below every contact id linked so far.
            val next = (holder.target as SqlExecutor).queryLong(
                "SELECT MIN(COALESCE(MIN(targetRowId),-1000000000000),-1000000000000)-1 FROM backup_restore_links WHERE tableName='contacts'",
                emptyList()
            )!!
            // With no contact links, the query yields -1000000000001. If the lowest link is
            // -1000000000003, it yields -1000000000004. Saving the link lets repeats of this rowId
            // resolve from the cache.
            saveLink(holder, sourceId, links, "contacts", rowId, next)
            return next
        }

        @JvmStatic
        fun rowExists(holder: MultiHolder, table: String, column: String, id: Long): Boolean {
            // Table and column are placed into the SQL text, and only the id is bound as a
            // parameter. Any matching row gives a non-null result.
            val sql = "SELECT 1 FROM `$table` WHERE `$column`=?"
            return (holder.target as SqlExecutor).queryLong(sql, listOf(id)) != null
        }

        @JvmStatic
        fun longValue(row: LinkedHashMap<String, Any?>, key: String): Long {
            // getValue throws when the key is absent, and the cast fails for non-numeric values.
            return (row.getValue(key) as Number).toLong()
        }

        @JvmStatic
        fun saveLink(
            holder: MultiHolder,
            sourceId: String,
            links: HashMap<String, MutableMap<Long, Long>>,
            table: String,
            sourceRowId: Long,
            targetRowId: Long
        ) {
            (holder.target as SqlExecutor).execute(
                "INSERT OR REPLACE INTO backup_restore_links(sourceId,tableName,sourceRowId,targetRowId) VALUES(?,?,?,?)",
                listOf(sourceId, table, sourceRowId, targetRowId)
            )
            // The cache is updated only after the database write, and each table's map is created
            // on first use.
            var tableLinks = links[table]
            if (tableLinks == null) {
                tableLinks = HashMap()
                links[table] = tableLinks
            }
            tableLinks[sourceRowId] = targetRowId
        }

        @JvmStatic
        fun findLinkedId(
            links: HashMap<String, MutableMap<Long, Long>>,
            holder: MultiHolder,
            sourceId: String,
            keepSameId: Boolean,
            table: String,
            rowId: Long
        ): Long? {
            val cached = links[table]
            if (cached != null) {
                val mapped = cached[rowId]
                if (mapped != null) {
                    return mapped
                }
            }
            val linked = (holder.target as SqlExecutor).queryLong(
                "SELECT targetRowId FROM backup_restore_links WHERE sourceId=? AND tableName=? AND sourceRowId=?",
                listOf(sourceId, table, rowId)
            )
            // Because && binds tighter than ||, a contacts link below -1000000000000 is accepted
            // without a row check. Any other link needs its target row to still exist.
            if (linked != null && (table == "contacts" && linked < -1000000000000L ||
                        rowExists(holder, table, BackupTables.idColumns.getValue(table) as String, linked))
            ) {
                return linked
            }
            // Ids resolved here or from the stored link are not added to links. Only saveLink
            // fills the cache.
            if (keepSameId && rowExists(holder, table, BackupTables.idColumns.getValue(table) as String, rowId)) {
                return rowId
            }
            return null
        }
    }
}

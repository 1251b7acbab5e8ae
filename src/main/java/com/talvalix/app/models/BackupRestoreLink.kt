package com.talvalix.app.models

import androidx.room.Entity

/**
 * Maps a row from a backup to the row it was restored as on this device.
 */
@Entity(
    tableName = "backup_restore_links",
    primaryKeys = ["sourceId", "tableName", "sourceRowId"],
)
/**
 * Keyed on sourceId, tableName and sourceRowId, so each backed-up row has one link.
 */
data class BackupRestoreLink(
    val sourceId: String,
    val tableName: String,
    /** Row id inside the backup. */
    val sourceRowId: Long,
    /** Row id created locally by the restore. */
    val targetRowId: Long,
)

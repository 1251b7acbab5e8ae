package com.talvalix.app.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Single-row record holding the payload of a backup restore.
 */
@Entity(tableName = "backup_restore_journal")
data class BackupRestoreJournal(
    @PrimaryKey val id: Int = 1,
    val payload: String,
)

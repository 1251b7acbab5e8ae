/*
 * Room entity for the logs table; id is generated on insert when left at zero, and runId defaults
 * to zero.
 */
package com.talvalix.app.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "logs")
data class CampaignLog(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val contactId: Long,
    val campaignId: Long,
    val timestamp: Long,
    val status: String,
    val runId: Long = 0
)

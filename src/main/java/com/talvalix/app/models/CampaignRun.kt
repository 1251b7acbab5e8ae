/*
 * Room entity for one campaign run; runId 0 lets Room assign the key, and status starts as
 * RUNNING.
 */
package com.talvalix.app.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "campaign_runs")
data class CampaignRun(
    @PrimaryKey(autoGenerate = true) val runId: Long = 0,
    val campaignId: Long,
    val startedAt: Long,
    val totalTarget: Int = 0,
    val status: String = "RUNNING"
)

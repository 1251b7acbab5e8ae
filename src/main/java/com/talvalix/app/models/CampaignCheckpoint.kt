/*
 * Room entity holding one run's delivery counters for a campaign, one row per campaign and run
 * pair.
 */
package com.talvalix.app.models

import androidx.room.Entity

@Entity(tableName = "campaign_checkpoints", primaryKeys = ["campaignId", "runId"])
data class CampaignCheckpoint(
    val campaignId: Long,
    val runId: Long,
    val totalTarget: Int,
    val sentCount: Int,
    val failedCount: Int,
    val uncertainCount: Int,
    val updatedAt: Long
)

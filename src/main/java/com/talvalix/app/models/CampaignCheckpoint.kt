package com.talvalix.app.models

/**
 * Data-class equality includes updatedAt, so checkpoints with identical counts but different times
 * compare unequal.
 */
data class CampaignCheckpoint(
    val campaignId: Long,
    val runId: Long,
    val totalTarget: Int,
    val sentCount: Int,
    val failedCount: Int,
    val uncertainCount: Int,
    val updatedAt: Long
)

package com.talvalix.app.models

/**
 * runId and totalTarget default to 0, and status defaults to RUNNING when omitted.
 */
data class CampaignRun(
    val runId: Long = 0,
    val campaignId: Long,
    val startedAt: Long,
    val totalTarget: Int = 0,
    val status: String = "RUNNING"
)

package com.talvalix.app.models

/**
 * A log built without id or runId gets zero for both.
 */
data class CampaignLog(
    val id: Long = 0,
    val contactId: Long,
    val campaignId: Long,
    val timestamp: Long,
    val status: String,
    val runId: Long = 0
)

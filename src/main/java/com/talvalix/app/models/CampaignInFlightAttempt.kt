package com.talvalix.app.models

/**
 * Equality covers attemptTimestamp too, so two attempts for one contact never compare equal.
 */
data class CampaignInFlightAttempt(
    val campaignId: Long,
    val runId: Long,
    val contactId: Long,
    val initialContactStatus: String,
    val attemptTimestamp: Long
)

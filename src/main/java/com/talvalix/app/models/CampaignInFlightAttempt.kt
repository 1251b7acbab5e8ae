/*
 * Room entity recording a contact's in-progress send attempt per campaign run, keeping the
 * contact's status from before it.
 */
package com.talvalix.app.models

import androidx.room.Entity

@Entity(tableName = "campaign_in_flight_attempts", primaryKeys = ["campaignId", "runId", "contactId"])
data class CampaignInFlightAttempt(
    val campaignId: Long,
    val runId: Long,
    val contactId: Long,
    val initialContactStatus: String,
    val attemptTimestamp: Long
)

/*
 * Room entity placing one contact at each position within a campaign.
 */
package com.talvalix.app.models

import androidx.room.Entity

@Entity(tableName = "campaign_recipients", primaryKeys = ["campaignId", "position"])
data class CampaignRecipient(val campaignId: Long, val position: Int, val contactId: Long)

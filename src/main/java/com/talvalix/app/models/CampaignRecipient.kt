package com.talvalix.app.models

/**
 * Equality covers all three fields, so one contact at two positions gives two distinct recipients.
 */
data class CampaignRecipient(val campaignId: Long, val position: Int, val contactId: Long)

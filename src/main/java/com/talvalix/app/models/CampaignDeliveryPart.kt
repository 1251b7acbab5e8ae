/*
 * Room entity for one deliverable piece of a campaign message to one recipient in a run, with its
 * content and delivery bookkeeping.
 */
package com.talvalix.app.models

import androidx.room.Entity

/**
 * The four-column key lets one recipient hold several parts per run, told apart by partKey; new
 * rows start PENDING with zero attempts.
 */
@Entity(tableName = "campaign_delivery_parts", primaryKeys = ["campaignId", "runId", "recipientId", "partKey"])
data class CampaignDeliveryPart(
    val campaignId: Long,
    val runId: Long,
    val recipientId: Long,
    val partKey: String,
    val destination: String,
    val recipientName: String,
    val campaignType: String,
    val appPackage: String,
    val kind: String,
    val displayName: String,
    val messageText: String = "",
    val mediaPath: String = "",
    val mimeType: String = "text/plain",
    val fileSizeBytes: Long = 0,
    val orderIndex: Int = 0,
    val status: String = "PENDING",
    val attemptCount: Int = 0,
    val lastAttemptAt: Long = 0,
    val updatedAt: Long = 0
)

/*
 * Holds one job's values as an immutable record: twelve fields have no default and must be given,
 * the two delay bounds default to null, and every other field defaults to an empty string or zero.
 */
package com.talvalix.app.phase2

/**
 * As a data class, equality and hashing compare every constructor field, so two records that
 * differ only in updatedAtMs are unequal; changed values need a new instance, for example through
 * copy.
 */
data class Phase2JobRecord(
    val localJobKey: String,
    val campaignId: Long,
    val runGeneration: Long,
    val contactId: Long,
    val partIndex: Int,
    val installationId: String,
    val leaseIdempotencyKey: String,
    val ackIdempotencyKey: String,
    val recipientRef: String,
    val targetName: String,
    val templateText: String,
    val minDelaySeconds: Int? = null,
    val maxDelaySeconds: Int? = null,
    val state: String,
    val serverJobId: String = "",
    val tenantId: String = "",
    val accountId: String = "",
    val fencingToken: Long = 0L,
    val resolvedText: String = "",
    val leasedAtEpochMs: Long = 0L,
    val notBeforeEpochMs: Long = 0L,
    val expiresAtEpochMs: Long = 0L,
    val leaseElapsedAtReceiptMs: Long = 0L,
    val serverClockOffsetMs: Long = 0L,
    val bootCountOrMarker: String = "",
    val lastErrorCode: String = "",
    val ackOutcome: String = "",
    val ackFailureReason: String = "",
    val updatedAtMs: Long = 0L,
)

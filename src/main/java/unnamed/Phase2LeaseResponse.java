/*
 * Immutable value holding one leased job part: identifiers, the run generation, part index and
 * fencing token, the resolved text, lease timestamps, status, and finalization, failure and server
 * time details. equals compares all twenty fields, hashCode folds them in declaration order using
 * 31 as the multiplier, and toString prints every field as a name=value pair. Three Long fields
 * may be null and are handled inline by equals and hashCode.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Phase2LeaseResponse {
    public final String jobId;
    public final String tenantId;
    public final String accountId;
    public final String installationId;
    public final String campaignId;
    public final long runGeneration;
    public final int partIndex;
    public final long fencingToken;
    public final String recipientRef;
    public final String resolvedText;
    public final long leasedAtEpochMs;
    public final long notBeforeEpochMs;
    public final long expiresAtEpochMs;
    public final String status;
    public final String idempotencyKey;
    public final String bodyDigest;
    /**
     * Boxed and nullable, unlike the primitive timestamps; equals matches two nulls, and hashCode
     * counts null as 0.
     */
    public final Long finalizedAtEpochMs;
    /**
     * Nullable; treated the same way as finalizedAtEpochMs in equals and hashCode.
     */
    public final String failureReason;
    /**
     * Nullable boxed value, compared by value through areEqual rather than by reference.
     */
    public final Long serverResponseDateEpochMs;
    /**
     * Primitive, so it is always present; it is compared last in equals and added without a
     * further multiply at the end of hashCode.
     */
    public final long serverResponseTimePrecisionMs;

    /**
     * Stores every argument as given, with no null or range checks.
     */
    public Phase2LeaseResponse(String jobId, String tenantId, String accountId, String installationId, String campaignId, long runGeneration, int partIndex, long fencingToken, String recipientRef, String resolvedText, long leasedAtEpochMs, long notBeforeEpochMs, long expiresAtEpochMs, String status, String idempotencyKey, String bodyDigest, Long finalizedAtEpochMs, String failureReason, Long serverResponseDateEpochMs, long serverResponseTimePrecisionMs) {
        this.jobId = jobId;
        this.tenantId = tenantId;
        this.accountId = accountId;
        this.installationId = installationId;
        this.campaignId = campaignId;
        this.runGeneration = runGeneration;
        this.partIndex = partIndex;
        this.fencingToken = fencingToken;
        this.recipientRef = recipientRef;
        this.resolvedText = resolvedText;
        this.leasedAtEpochMs = leasedAtEpochMs;
        this.notBeforeEpochMs = notBeforeEpochMs;
        this.expiresAtEpochMs = expiresAtEpochMs;
        this.status = status;
        this.idempotencyKey = idempotencyKey;
        this.bodyDigest = bodyDigest;
        this.finalizedAtEpochMs = finalizedAtEpochMs;
        this.failureReason = failureReason;
        this.serverResponseDateEpochMs = serverResponseDateEpochMs;
        this.serverResponseTimePrecisionMs = serverResponseTimePrecisionMs;
    }

    /**
     * Compares field by field in declaration order and returns false at the first difference.
     * Intrinsics.areEqual accepts null on either side, so two null strings or Longs match.
     * Primitive longs and the int are compared with !=.
     */
    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof Phase2LeaseResponse)) {
            return false;
        }
        Phase2LeaseResponse response = (Phase2LeaseResponse)other;
        if(!Intrinsics.areEqual(this.jobId, response.jobId)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.tenantId, response.tenantId)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.accountId, response.accountId)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.installationId, response.installationId)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.campaignId, response.campaignId)) {
            return false;
        }
        if(this.runGeneration != response.runGeneration) {
            return false;
        }
        if(this.partIndex != response.partIndex) {
            return false;
        }
        if(this.fencingToken != response.fencingToken) {
            return false;
        }
        if(!Intrinsics.areEqual(this.recipientRef, response.recipientRef)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.resolvedText, response.resolvedText)) {
            return false;
        }
        if(this.leasedAtEpochMs != response.leasedAtEpochMs) {
            return false;
        }
        if(this.notBeforeEpochMs != response.notBeforeEpochMs) {
            return false;
        }
        if(this.expiresAtEpochMs != response.expiresAtEpochMs) {
            return false;
        }
        if(!Intrinsics.areEqual(this.status, response.status)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.idempotencyKey, response.idempotencyKey)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.bodyDigest, response.bodyDigest)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.finalizedAtEpochMs, response.finalizedAtEpochMs)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.failureReason, response.failureReason)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.serverResponseDateEpochMs, response.serverResponseDateEpochMs)) {
            return false;
        }
        return this.serverResponseTimePrecisionMs == response.serverResponseTimePrecisionMs;
    }

    @Override
    public final int hashCode() {
        // jobId seeds the hash and is dereferenced directly, so hashing an instance whose jobId is
        // null throws NullPointerException; equals and toString accept a null jobId. The helper
        // calls then fold each following field into the running value in declaration order.
        int result = this.jobId.hashCode() * 31;
        result = HashCombiner.combineString(this.tenantId, result, 31);
        result = HashCombiner.combineString(this.accountId, result, 31);
        result = HashCombiner.combineString(this.installationId, result, 31);
        result = HashCombiner.combineString(this.campaignId, result, 31);
        result = NumericHelpers.combineLong(this.runGeneration, result, 31);
        result = NumericHelpers.combineInt(this.partIndex, result, 31);
        result = NumericHelpers.combineLong(this.fencingToken, result, 31);
        result = HashCombiner.combineString(this.recipientRef, result, 31);
        result = HashCombiner.combineString(this.resolvedText, result, 31);
        result = NumericHelpers.combineLong(this.leasedAtEpochMs, result, 31);
        result = NumericHelpers.combineLong(this.notBeforeEpochMs, result, 31);
        result = NumericHelpers.combineLong(this.expiresAtEpochMs, result, 31);
        result = HashCombiner.combineString(this.status, result, 31);
        result = HashCombiner.combineString(this.idempotencyKey, result, 31);
        result = HashCombiner.combineString(this.bodyDigest, result, 31);
        // The nullable fields are folded inline: add the field's hash, or 0 for null, then
        // multiply by 31. For example, a running value of 2 with a null finalizedAtEpochMs becomes
        // 62.
        result = (result + (this.finalizedAtEpochMs == null ? 0 : this.finalizedAtEpochMs.hashCode())) * 31;
        result = (result + (this.failureReason == null ? 0 : this.failureReason.hashCode())) * 31;
        result = (result + (this.serverResponseDateEpochMs == null ? 0 : this.serverResponseDateEpochMs.hashCode())) * 31;
        // Long.hashCode mixes the high and low 32 bits, so a precision of 1000 adds 1000 to the
        // running value.
        return Long.hashCode(this.serverResponseTimePrecisionMs) + result;
    }

    @Override
    public final String toString() {
        // Builds "Phase2LeaseResponse(jobId=..., ..." with every field in declaration order; null
        // strings and null Longs print as "null".
        StringBuilder builder = new StringBuilder("Phase2LeaseResponse(jobId=").append(this.jobId).append(", tenantId=")
                .append(this.tenantId).append(", accountId=").append(this.accountId).append(", installationId=").append(this.installationId)
                .append(", campaignId=").append(this.campaignId).append(", runGeneration=").append(this.runGeneration).append(", partIndex=").append(this.partIndex)
                .append(", fencingToken=").append(this.fencingToken).append(", recipientRef=").append(this.recipientRef).append(", resolvedText=")
                .append(this.resolvedText).append(", leasedAtEpochMs=").append(this.leasedAtEpochMs).append(", notBeforeEpochMs=").append(this.notBeforeEpochMs)
                .append(", expiresAtEpochMs=").append(this.expiresAtEpochMs).append(", status=").append(this.status).append(", idempotencyKey=")
                .append(this.idempotencyKey).append(", bodyDigest=").append(this.bodyDigest).append(", finalizedAtEpochMs=").append(this.finalizedAtEpochMs)
                .append(", failureReason=").append(this.failureReason).append(", serverResponseDateEpochMs=").append(this.serverResponseDateEpochMs)
                .append(", serverResponseTimePrecisionMs=");
        // The helper appends the last long field and the closing ")".
        return NumericHelpers.appendLongAndTail(this.serverResponseTimePrecisionMs, ")", builder);
    }
}

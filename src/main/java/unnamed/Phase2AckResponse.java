/*
 * Immutable acknowledgement holding a job id, a status, two quota flags, a message and an
 * idempotency flag. equals, hashCode and toString all cover the six fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Phase2AckResponse {
  public final boolean isIdempotent;
  public final boolean quotaCommitted;
  public final boolean quotaHeld;
  public final String jobId;
  public final String status;
  public final String message;

  @Override
  public final boolean equals(Object other) {
     if (this == other) {
        return true;
     } else if (!(other instanceof Phase2AckResponse)) {
        return false;
     } else {
        Phase2AckResponse that = (Phase2AckResponse)other;
        // Strings are compared with Intrinsics.areEqual, which treats two nulls as equal.
        if (!Intrinsics.areEqual(this.jobId, that.jobId)) {
           return false;
        } else if (!Intrinsics.areEqual(this.status, that.status)) {
           return false;
        } else if (this.quotaCommitted != that.quotaCommitted) {
           return false;
        } else if (this.quotaHeld != that.quotaHeld) {
           return false;
        } else if (!Intrinsics.areEqual(this.message, that.message)) {
           return false;
        } else {
           return this.isIdempotent == that.isIdempotent;
        }
     }
  }

  @Override
  public final int hashCode() {
     // Folds jobId, status, quotaCommitted, quotaHeld and message through HashCombiner with
     // multiplier 31, then adds the hash of isIdempotent. jobId.hashCode() is called directly, so
     // hashing requires a non-null jobId.
     return Boolean.hashCode(this.isIdempotent) + HashCombiner.combineString(this.message, HashCombiner.combineBoolean(HashCombiner.combineBoolean(HashCombiner.combineString(this.status, this.jobId.hashCode() * 31, 31), 31, this.quotaCommitted), 31, this.quotaHeld), 31);
  }

  @Override
  public final String toString() {
     return "Phase2AckResponse(jobId=" + this.jobId + ", status=" + this.status + ", quotaCommitted=" + this.quotaCommitted + ", quotaHeld=" + this.quotaHeld + ", message=" + this.message + ", isIdempotent=" + this.isIdempotent + ")";
  }

  public Phase2AckResponse(String jobId, String status, boolean quotaCommitted, boolean quotaHeld, String message, boolean isIdempotent) {
     this.jobId = jobId;
     this.status = status;
     this.quotaCommitted = quotaCommitted;
     this.quotaHeld = quotaHeld;
     this.message = message;
     this.isIdempotent = isIdempotent;
  }
}

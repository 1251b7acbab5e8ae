/*
 * Value type describing a halted dispatch by a FinishReason, an error code and an optional job
 * record. Equality, hashing and the text form all cover the three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.talvalix.app.phase2.Phase2JobRecord;

public final class Halted extends DispatchResult {
    public final FinishReason haltReason;
    public final String errorCode;
    public final Phase2JobRecord record;

    public Halted(FinishReason haltReason, String errorCode, Phase2JobRecord record) {
        this.haltReason = haltReason;
        this.errorCode = errorCode;
        this.record = record;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Halted)) {
            return false;
        }
        Halted other = (Halted) obj;
        // haltReason is compared by reference, while errorCode and record go through
        // Intrinsics.areEqual, which treats two nulls as equal.
        if (this.haltReason != other.haltReason) {
            return false;
        }
        if (!Intrinsics.areEqual(this.errorCode, other.errorCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.record, other.record)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds HashCombiner.combine with haltReason's hash times 31 and errorCode, then adds the
        // record's hash; a null record adds 0, so it hashes without failing.
        int hash = HashCombiner.combine(this.errorCode, this.haltReason.hashCode() * 31, 31);
        Phase2JobRecord jobRecord = this.record;
        return hash + (jobRecord == null ? 0 : jobRecord.hashCode());
    }

    @Override
    public final String toString() {
        return "Halted(haltReason=" + this.haltReason + ", errorCode=" + this.errorCode + ", record=" + this.record + ")";
    }
}

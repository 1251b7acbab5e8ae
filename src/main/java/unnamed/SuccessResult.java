/*
 * Wraps a single value, which may be null. Equality, hash and text form all come from that value,
 * and two instances are equal when their values are equal or both null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessResult extends n01 {
    public final Object value;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SuccessResult) || !Intrinsics.areEqual(this.value, ((SuccessResult) obj).value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        // A null value hashes to 0.
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(value=" + this.value + ")";
    }

    public SuccessResult(Object value2) {
        this.value = value2;
    }
}

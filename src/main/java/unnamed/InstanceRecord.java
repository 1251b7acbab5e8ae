/*
 * Immutable value holding a package name, two hash strings and a dual-app flag. Its equals,
 * hashCode and toString cover all four fields, so two records with the same values compare equal
 * and can serve as the same map key.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class InstanceRecord {
    public final String packageName;
    public final String packageHash;
    public final String numberHash;
    public final boolean isDualApp;

    public InstanceRecord(String packageName, String packageHash, String numberHash, boolean isDualApp) {
        this.packageName = packageName;
        this.packageHash = packageHash;
        this.numberHash = numberHash;
        this.isDualApp = isDualApp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InstanceRecord)) {
            return false;
        }
        InstanceRecord other = (InstanceRecord) obj;
        // Kotlin's areEqual treats two nulls as equal, so null hash strings compare cleanly.
        return Intrinsics.areEqual(this.packageName, other.packageName) && Intrinsics.areEqual(this.packageHash, other.packageHash) && Intrinsics.areEqual(this.numberHash, other.numberHash) && this.isDualApp == other.isDualApp;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order packageName, packageHash, numberHash through
        // HashCombiner.combine with multiplier 31, then adds the flag's hash. packageName must be
        // non-null here because its hashCode is called directly.
        return Boolean.hashCode(this.isDualApp) + HashCombiner.combine(this.numberHash, HashCombiner.combine(this.packageHash, this.packageName.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "InstanceRecord(packageName=" + this.packageName + ", packageHash=" + this.packageHash + ", numberHash=" + this.numberHash + ", isDualApp=" + this.isDualApp + ")";
    }
}

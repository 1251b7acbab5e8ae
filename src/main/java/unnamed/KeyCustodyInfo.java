/*
 * Immutable value describing a key: alias, optional Base64 public key, custody type,
 * hardware-backed flag, status and version. Equality, hashing and text form cover all six fields,
 * in the manner of a data class.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class KeyCustodyInfo {
    public final String alias;
    public final KeyCustodyType custodyType;
    public final boolean hardwareBacked;
    /**
     * Nullable: equals and hashCode both handle null here. alias, custodyType and status are
     * dereferenced in hashCode, so they must not be null.
     */
    public final String publicKeyBase64;
    public final KeyStatus status;
    public final int version;

    public KeyCustodyInfo(String string, String object, KeyCustodyType custodyType, boolean bl, KeyStatus keyStatus, int n) {
        this.alias = string;
        this.publicKeyBase64 = object;
        this.custodyType = custodyType;
        this.hardwareBacked = bl;
        this.status = keyStatus;
        this.version = n;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof KeyCustodyInfo)) {
            return false;
        }
        object = (KeyCustodyInfo)object;
        if (!Intrinsics.areEqual(this.alias, ((KeyCustodyInfo)object).alias)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.publicKeyBase64, ((KeyCustodyInfo)object).publicKeyBase64)) {
            return false;
        }
        // Custody type and status are compared by identity, which is correct for enum constants.
        if (this.custodyType != ((KeyCustodyInfo)object).custodyType) {
            return false;
        }
        if (this.hardwareBacked != ((KeyCustodyInfo)object).hardwareBacked) {
            return false;
        }
        if (this.status != ((KeyCustodyInfo)object).status) {
            return false;
        }
        return this.version == ((KeyCustodyInfo)object).version;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order: h = ((((alias*31 + pk)*31 + type)*31 + hw)*31 + status)*31 +
        // version. A null key counts as 0, and Boolean.hashCode gives 1231 for true and 1237 for
        // false.
        int n = this.alias.hashCode() * 31;
        int n2 = (n + (this.publicKeyBase64 == null ? 0 : this.publicKeyBase64.hashCode())) * 31;
        int n3 = ((this.custodyType.hashCode() + n2) * 31 + Boolean.hashCode(this.hardwareBacked)) * 31;
        int n4 = (this.status.hashCode() + n3) * 31;
        return Integer.hashCode(this.version) + n4;
    }

    /**
     * The label isHardwareBacked prints the hardwareBacked field, and the full public key string
     * is included.
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("KeyCustodyInfo(alias=");
        stringBuilder.append(this.alias);
        stringBuilder.append(", publicKeyBase64=");
        stringBuilder.append(this.publicKeyBase64);
        stringBuilder.append(", custodyType=");
        stringBuilder.append(this.custodyType);
        stringBuilder.append(", isHardwareBacked=");
        stringBuilder.append(this.hardwareBacked);
        stringBuilder.append(", status=");
        stringBuilder.append(this.status);
        stringBuilder.append(", version=");
        return stringBuilder.append(this.version).append(")").toString();
    }
}

/*
 * Immutable value record for a signed grant, holding a version, two identifiers, a payload, Base64
 * signature text and two long timestamps. equals, hashCode and toString all cover the same seven
 * fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SignedGrant {
    public final int version;
    public final String grantId;
    public final String keyId;
    public final String payload;
    public final String signatureBase64;
    public final long expiresAt;
    public final long issuedAt;

    /**
     * Parameter order differs from field order: the two longs come right after version and before
     * the strings, so positional calls must follow this list.
     */
    public SignedGrant(int version, long expiresAt, long issuedAt, String grantId, String keyId, String payload, String signatureBase64) {
        this.version = version;
        this.grantId = grantId;
        this.keyId = keyId;
        this.payload = payload;
        this.signatureBase64 = signatureBase64;
        this.expiresAt = expiresAt;
        this.issuedAt = issuedAt;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SignedGrant)) {
            return false;
        }
        SignedGrant signedGrant = (SignedGrant) other;
        // Strings are compared with null-aware equality, so two grants that both have a null keyId
        // still count as equal.
        return this.version == signedGrant.version && Intrinsics.areEqual(this.grantId, signedGrant.grantId) && Intrinsics.areEqual(this.keyId, signedGrant.keyId) && Intrinsics.areEqual(this.payload, signedGrant.payload) && Intrinsics.areEqual(this.signatureBase64, signedGrant.signatureBase64) && this.expiresAt == signedGrant.expiresAt && this.issuedAt == signedGrant.issuedAt;
    }

    public final int hashCode() {
        // Folds in the same seven fields that equals compares, starting from version times 31, so
        // equal grants get equal hashes.
        return Long.hashCode(this.issuedAt) + IntHashUtil.combine(this.expiresAt, HashCombiner.combine(this.signatureBase64, HashCombiner.combine(this.payload, HashCombiner.combine(this.keyId, HashCombiner.combine(this.grantId, Integer.hashCode(this.version) * 31, 31), 31), 31), 31), 31);
    }

    /**
     * Prints the payload and the signature in full, so anything that logs a grant writes those
     * values out.
     */
    public final String toString() {
        int version = this.version;
        String grantId = this.grantId;
        String keyId = this.keyId;
        String payload = this.payload;
        String signatureBase64 = this.signatureBase64;
        long expiresAt = this.expiresAt;
        long issuedAt = this.issuedAt;
        StringBuilder sb = new StringBuilder("SignedGrant(version=");
        sb.append(version);
        sb.append(", grantId=");
        sb.append(grantId);
        sb.append(", keyId=");
        sb.append(keyId);
        sb.append(", payload=");
        sb.append(payload);
        sb.append(", signatureBase64=");
        sb.append(signatureBase64);
        sb.append(", expiresAt=");
        sb.append(expiresAt);
        sb.append(", issuedAt=");
        return IntHashUtil.finish(issuedAt, ")", sb);
    }
}

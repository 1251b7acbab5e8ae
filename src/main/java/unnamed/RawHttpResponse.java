/*
 * Immutable HTTP result made of a status code, body text and an optional response date in epoch
 * milliseconds. Equality covers those three fields, while the hash and text form also include a
 * fixed precision of 1000.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class RawHttpResponse {
    public final String bodyText;
    public final Long responseDateEpochMs;
    public final int statusCode;

    public RawHttpResponse(int statusCode2, String bodyText2, Long responseDateEpochMs2) {
        this.statusCode = statusCode2;
        this.bodyText = bodyText2;
        this.responseDateEpochMs = responseDateEpochMs2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawHttpResponse)) {
            return false;
        }
        RawHttpResponse rawHttpResponse = (RawHttpResponse) other;
        // Body and date are compared with Intrinsics.areEqual, so two missing dates are equal.
        return this.statusCode == rawHttpResponse.statusCode && Intrinsics.areEqual((Object) this.bodyText, (Object) rawHttpResponse.bodyText) && Intrinsics.areEqual((Object) this.responseDateEpochMs, (Object) rawHttpResponse.responseDateEpochMs);
    }

    @Override
    public final int hashCode() {
        // result is reused below to hold the date's hash once the status has been folded into
        // result2.
        int result = Integer.hashCode(this.statusCode);
        int result2 = ((result * 31) + this.bodyText.hashCode()) * 31;
        Long l = this.responseDateEpochMs;
        // A missing date contributes 0. For status 200, body hash b and no date:
        // ((200*31+b)*31+0)*31+1000, since Long.hashCode(1000) is 1000.
        if (l != null) {
            result = l.hashCode();
        } else {
            result = 0;
        }
        // The response time precision is fixed at 1000 ms.
        return ((result2 + result) * 31) + Long.hashCode(1000L);
    }

    @Override
    public final String toString() {
        int i = this.statusCode;
        String str = this.bodyText;
        return "RawHttpResponse(statusCode=" + i + ", bodyText=" + str + ", responseDateEpochMs=" + this.responseDateEpochMs + ", responseTimePrecisionMs=1000)";
    }
}

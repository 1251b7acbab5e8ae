/*
 * Signs requests for exactly two job routes. A new random nonce and the current time in
 * milliseconds are joined with the route, the installation id and a SHA-256 hex hash of the body
 * into a canonical string made of length-prefixed fields. The installation key manager signs that
 * string, and the result is returned together with every input and the canonical text. Any other
 * route is refused with IllegalArgumentException before anything is hashed or signed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class RequestSigner {
    public static final SecureRandom random = new SecureRandom();

    public static SignedRequest sign(Context context, String route, String installationId, byte[] body) throws NoSuchAlgorithmException {
        long timestampMs = System.currentTimeMillis();
        byte[] nonceBytes = new byte[16];
        // Each call draws 16 fresh bytes, so two requests with the same body still get different
        // nonces and canonical strings.
        random.nextBytes(nonceBytes);
        String nonce = "p2_" + za.J0(nonceBytes, "", ResultMapper.HEX_BYTE_TEN);
        Intrinsics.checkNotNullParameter(installationId, "installationId");
        Intrinsics.checkNotNullParameter(nonce, "nonce");
        if (Intrinsics.areEqual(route, "/api/v2/jobs/lease") || Intrinsics.areEqual(route, "/api/v2/jobs/ack")) {
            int nonceLen = nonce.length();
            // The nonce must be between 16 and 128 characters long; outside that range signing
            // stops with IllegalArgumentException.
            if (16 > nonceLen || nonceLen >= 129) {
                throw new IllegalArgumentException("Nonce length out of bounds".toString());
            }
            String timestampMsStr = String.valueOf(timestampMs);
            Intrinsics.checkNotNullParameter(timestampMsStr, "timestampMsStr");
            byte[] bodyHashBytes = MessageDigest.getInstance("SHA-256").digest(body);
            Intrinsics.checkNotNull(bodyHashBytes);
            String bodyHashHex = za.J0(bodyHashBytes, "", ResultMapper.HEX_BYTE_NINE);
            // The fields go in a fixed order: version tag, method, route, installation id, nonce,
            // timestamp and body hash. Changing that order or any single field changes the bytes
            // that get signed.
            StringBuilder sb = new StringBuilder();
            sb.append(lengthPrefix("MRUI_REQ_V2"));
            sb.append(lengthPrefix("POST"));
            sb.append(lengthPrefix(route));
            sb.append(lengthPrefix(installationId));
            sb.append(lengthPrefix(nonce));
            sb.append(lengthPrefix(timestampMsStr));
            sb.append(lengthPrefix(bodyHashHex));
            String canonical = sb.toString();
            Intrinsics.checkNotNullExpressionValue(canonical, "toString(...)");
            InstallationKeyManager keyManager = InstallationKeyManager.INSTANCE;
            byte[] canonicalBytes = canonical.getBytes(au.a);
            Intrinsics.checkNotNullExpressionValue(canonicalBytes, "getBytes(...)");
            String signature = keyManager.signWithInstallKey(context, canonicalBytes);
            return new SignedRequest(installationId, nonce, timestampMsStr, signature, canonical, bodyHashHex);
        }
        String errorMsg = "Refusing to sign unsupported Phase 2 route: ".concat(route);
        throw new IllegalArgumentException(errorMsg.toString());
    }

    /** Encodes a value as "<byte length>:<value>;". */
    public static String lengthPrefix(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        byte[] bytes = value.getBytes(au.a);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // The count is of encoded bytes, not characters, so "POST" gives "4:POST;". The prefix
        // lets any field hold ':' or ';' without running into the next field.
        return bytes.length + ":" + value + ";";
    }
}

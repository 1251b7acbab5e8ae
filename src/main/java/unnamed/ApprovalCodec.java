/*
 * Validates and decodes signed approval codes, signed quota statements and redeem request lines,
 * and returns a value object or quota number only after every check passes. The two signed paths
 * follow the same order: length and printable-ASCII checks, signature verification against a
 * caller-supplied public key, then splitting into a fixed number of fields whose numbers are read
 * through parseBoundedLong. Approval codes and quota signatures arrive as unpadded base64url. A
 * payload is tied to one BackupRequest by the SHA-256 hex of its serialized form. Rejections
 * surface as IllegalArgumentException, while verifySignature reports failure as false.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ApprovalCodec {

    /**
     * Single shared instance; every member here is static, so it carries no state.
     */
    public static final ApprovalCodec INSTANCE = new ApprovalCodec();

    public static final Regex idValidator = new Regex("");

    public static final Regex codeValidator = new Regex("");

    /**
     * Callers pass the current time in, so the time-window checks below depend only on the
     * arguments.
     */
    public static Approval parseApproval(String code, BackupRequest request, long nowMillis, byte[] publicKey) {
        // The length cap bounds decoding work before any parsing takes place.
        if (code.length() > 900 || !StringsKt.startsWith(code, "MGRA1-", false)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // After the prefix is removed, the rest must split into exactly two parts: the encoded
        // payload and the encoded signature.
        List parts = StringsKt.split(StringsKt.removePrefix(code, (CharSequence) "MGRA1-"), new char[]{}, false, 0);
        if (parts.size() != 2) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String payload = new String(decodeBase64Url((String) parts.get(0)), StandardCharsets.US_ASCII);
        // Only characters 32 to 126 are accepted, so the text verified is exactly what
        // verifySignature re-encodes as US-ASCII.
        for (int i = 0; i < payload.length(); i++) {
            char car = payload.charAt(i);
            if (!(' ' <= car && car < 127)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
        // The signature is checked before any field is read, so unsigned content never reaches the
        // field checks.
        if (!verifySignature(payload, decodeBase64Url((String) parts.get(1)), publicKey)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        List fields = StringsKt.split(payload, new char[]{}, false, 0);
        // Field 0 is a fixed tag, 1 the request hash, 2 the quota, 3 the generation time, 4 the
        // expiry and 5 a code checked by codeValidator.
        if (fields.size() != 6
                || !Intrinsics.areEqual(fields.get(0), "")
                || !Intrinsics.areEqual(fields.get(1), hashString(request.serialize()))
                || !codeValidator.matches((CharSequence) fields.get(5))) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Values above 5000 are rejected before the cast, so large numbers cannot be truncated
        // into range.
        int quota = (int) parseBoundedLong(5000L, (String) fields.get(2));
        long generatedAt = parseBoundedLong(Long.MAX_VALUE, (String) fields.get(3));
        long expiresAt = parseBoundedLong(Long.MAX_VALUE, (String) fields.get(4));
        // Example with nowMillis 1,000,000: generatedAt may be at most 1,060,000, and with
        // generatedAt 900,000 an expiresAt of 605,700,000 passes the seven-day limit while
        // 605,700,001 fails. The quota must also cover request.requestedLevel.
        if (quota < request.requestedLevel || generatedAt <= 0L || generatedAt > nowMillis + 60000L
                || expiresAt < nowMillis || expiresAt <= generatedAt || expiresAt - generatedAt > 604800000L) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return new Approval(payload, quota, generatedAt, expiresAt, (String) fields.get(5));
    }

    /**
     * Only an upper bound is checked here. Long.parseLong throws NumberFormatException, itself an
     * IllegalArgumentException, for text beyond the long range, so callers see one exception type.
     */
    public static long parseBoundedLong(long max, String text) {
        Pattern pattern = Pattern.compile("");
        if (!pattern.matcher(text).matches()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        long value = Long.parseLong(text);
        if (value > max) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return value;
    }

    // Decodes unpadded url-safe base64 and rejects any non-canonical form.
    public static byte[] decodeBase64Url(String value) {
        // A length of 4n+1 leaves a final character with only 6 bits, too few for a byte, so no
        // encoding can produce it.
        if (value.length() > 4096 || value.length() % 4 == 1) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        for (int i = 0; i < value.length(); i++) {
            if (!StringsKt.contains("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_", value.charAt(i), false)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
        // Each character carries 6 bits, so 22 characters give 132 bits and 16 bytes, with the 4
        // leftover bits dropped.
        byte[] output = new byte[value.length() * 6 / 8];
        int length = value.length();
        int bits = 0;
        int bitCount = 0;
        int outputIndex = 0;
        // Once 8 or more bits are pending, the top 8 are emitted and bitCount - 2 remain. For
        // example, the first character leaves 6 pending, and the second makes 12, emits a byte and
        // leaves 4. Old high bits in bits are discarded by the byte cast.
        for (int i = 0; i < length; i++) {
            bits = bits << 6 | StringsKt.indexOf("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_",
                    value.charAt(i), 0, false);
            int nextBitCount = bitCount + 6;
            if (nextBitCount >= 8) {
                bitCount -= 2;
                output[outputIndex] = (byte) (bits >>> bitCount);
                outputIndex++;
            } else {
                bitCount = nextBitCount;
            }
        }
        // Re-encoding and comparing rejects input whose unused trailing bits are non-zero, so each
        // byte array has exactly one accepted encoding.
        if (!Intrinsics.areEqual(encodeBase64Url(output), value)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return output;
    }

    public static String hashString(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return sha256Hex(bytes);
    }

    public static String sha256Hex(byte[] value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value);
            // Each byte becomes two lowercase hex digits with no separator, giving 64 characters.
            // A limit of -1 means no truncation.
            return kotlin.collections.ArraysKt.joinToString(digest, (CharSequence) "", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", b -> String.format("%02x", b));
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform. The checked exception is rethrown
            // without wrapping.
            throw sneakyThrow(e);
        }
    }

    // Encodes as url-safe base64 without padding.
    public static String encodeBase64Url(byte[] value) {
        StringBuilder builder = new StringBuilder();
        int length = value.length;
        int bitCount = 0;
        int bits = 0;
        for (int i = 0; i < length; i++) {
            // Each byte adds 8 pending bits, and the inner loop emits 6-bit groups while at least
            // 6 remain.
            bits = bits << 8 | value[i] & 0xff;
            bitCount += 8;
            while (bitCount >= 6) {
                bitCount -= 6;
                builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"
                        .charAt(bits >>> bitCount & 0x3f));
            }
        }
        // Leftover bits are padded on the right with zeros. One input byte gives one full group
        // plus 2 bits, so two characters and no '=' padding.
        if (bitCount > 0) {
            builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(bits << 6 - bitCount & 0x3f));
        }
        return builder.toString();
    }

    // Maps standard base64 onto the url-safe alphabet before decoding.
    public static byte[] decodeStandardBase64(String value) {
        // The mapped result still passes through the canonical re-encoding check.
        return decodeBase64Url(StringsKt.replace(StringsKt.replace(StringsKt.trimEnd(value, new char[]{'='}), '+', '-', false), '/', '_', false));
    }

    public static int remainingQuota(
        String payload,
        String signature,
        BackupRequest request,
        String approvalCode,
        Approval approval,
        long nowMillis,
        byte[] publicKey
    ) {
        // The 400-character cap and printable check mirror parseApproval, keeping the US-ASCII
        // re-encoding in verifySignature exact.
        if (payload.length() > 400) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        for (int i = 0; i < payload.length(); i++) {
            char car = payload.charAt(i);
            if (' ' > car || car >= 127) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
        if (!verifySignature(payload, decodeBase64Url(signature), publicKey)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        List fields = StringsKt.split(payload, new char[]{}, false, 0);
        // Field 0 is a fixed tag, 1 the request hash, 2 the hash of the approval code, 3 the quota
        // and 4 the issue time.
        if (fields.size() != 5
                || !Intrinsics.areEqual(fields.get(0), "")
                || !Intrinsics.areEqual(fields.get(1), hashString(request.serialize()))
                || !Intrinsics.areEqual(fields.get(2), hashString(approvalCode))) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        int quota = (int) parseBoundedLong(5000L, (String) fields.get(3));
        long issuedAt = parseBoundedLong(Long.MAX_VALUE, (String) fields.get(4));
        // The quota must equal the approval's. With nowMillis 10,000,000, issuedAt may range from
        // 9,880,000 to 10,060,000. It must also not be after approval.expiresAt or more than a
        // minute before approval.generatedAt.
        if (quota != approval.quota || issuedAt < nowMillis - 120000L || issuedAt > nowMillis + 60000L
                || issuedAt > approval.expiresAt || issuedAt < approval.generatedAt - 60000L) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // remaining is negative when requestedLevel is below currentLevel, and clampSum then
        // throws.
        int remaining = request.requestedLevel - request.currentLevel;
        // clampSum(current, requested - current) works out to min(5000, requestedLevel). Example:
        // current 100, requested 300, quota 500 gives 300, which passes.
        if (clampSum(request.currentLevel, remaining) > quota || quota >= 5001) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Continuing the example, max(200, 400) returns 400.
        return Math.max(remaining, quota - request.currentLevel);
    }

    public static String buildRedeemMessage(String generatorId, String redeemId, long timestamp, String nonce) {
        if (!idValidator.matches(generatorId)
            || !idValidator.matches(redeemId)
            || !codeValidator.matches(nonce)
            || timestamp <= 0L) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Layout: fixed prefix, generatorId, redeemId, timestamp and nonce joined by '|'.
        return "MRUI_GENERATOR_REDEEM_V1|" + generatorId + '|' + redeemId + '|' + timestamp + '|' + nonce;
    }

    public static BackupRequest parseRedeemRequest(String text) {
        // Same 600-character cap and printable-ASCII rule as the other parsers, though no
        // signature is checked here.
        if (text.length() > 600) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        for (int i = 0; i < text.length(); i++) {
            char car = text.charAt(i);
            if (!(' ' <= car && car < 127)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
        List fields = StringsKt.split(text, new char[]{}, false, 0);
        if (fields.size() != 8 || !Intrinsics.areEqual(fields.get(0), "")) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        Pattern pattern = Pattern.compile("");
        if (!pattern.matcher((CharSequence) fields.get(1)).matches()
                || !idValidator.matches((CharSequence) fields.get(2))
                || !idValidator.matches((CharSequence) fields.get(3))
                || !codeValidator.matches((CharSequence) fields.get(4))
                || !idValidator.matches((CharSequence) fields.get(5))) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Both numbers are capped at 5000, and field 7 must not be below field 6. For example, 300
        // and 250 are rejected.
        int schemaStrengthBps = (int) parseBoundedLong(5000L, (String) fields.get(6));
        int approvedUploadBytes = (int) parseBoundedLong(5000L, (String) fields.get(7));
        if (approvedUploadBytes < schemaStrengthBps) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return new BackupRequest((String) fields.get(1), (String) fields.get(2), (String) fields.get(3),
                (String) fields.get(4), (String) fields.get(5), schemaStrengthBps, approvedUploadBytes);
    }

    public static int clampSum(int a, int b) {
        // Both operands must lie in 0 to 5000, so their sum is at most 10,000 and cannot overflow.
        // For example, 3000 + 2500 returns 5000.
        if (a < 0 || a >= 5001 || b < 0 || b >= 5001) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return Math.min(5000, a + b);
    }

    // Returns false for out-of-range sizes and any verification error.
    public static boolean verifySignature(String text, byte[] signature, byte[] value) {
        try {
            if (8 <= signature.length && signature.length < 145 && 64 <= value.length && value.length < 257) {
                PublicKey key = KeyFactory.getInstance("").generatePublic(new X509EncodedKeySpec(value));
                Signature verifier = Signature.getInstance("");
                verifier.initVerify(key);
                // The US-ASCII encoding matches the callers' printable-only checks, so no
                // character is replaced before verification.
                byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
                verifier.update(bytes);
                return verifier.verify(signature);
            }
            throw new IllegalArgumentException("Failed requirement.");
        } catch (Exception e) {
            return false;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception propagates as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}

/*
 * Creates and tracks one P-256 ECDSA signing key per installation and signs request and rotation
 * payloads with it. The key lives in the Android Keystore (StrongBox is tried first on API 28+),
 * or in the in-memory testKeyPairs map on a host JVM. Its public key, alias, version, status and
 * custody are kept in one private SharedPreferences file. readInstallKeyState reconciles those
 * preferences with the Keystore, or with a legacy Base64 private key kept in preferences, and
 * provisions a key when nothing is stored; signing, enrollment and rotation each begin from that
 * state and stop when it reports CORRUPT_KEY_RECOVERY_REQUIRED. Rotation takes two calls:
 * prepareRotationProposal records pending fields and signs with both keys, then
 * commitRotationSuccess promotes the pending key. Every multi-field write goes through commit()
 * and, if that fails, writes back the values read before it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds no instance fields; the instance exists so the synchronized methods share one monitor,
 * which serializes their reads and writes of the preferences file for callers that use INSTANCE.
 */
public final class InstallationKeyManager {
    /**
     * The shared instance whose monitor the synchronized methods lock.
     */
    public static final InstallationKeyManager INSTANCE = new InstallationKeyManager();

    /** Key pairs generated on a host JVM (no Android Keystore), keyed by alias. */
    public static final ConcurrentHashMap<String, KeyPair> testKeyPairs = new ConcurrentHashMap<>();

    /**
     * Used for every stored and compared public key and for every signature, so stored and freshly
     * encoded keys match by plain string equality. The Android encoder with NO_WRAP is used first.
     * If that class throws or returns null (as off-device), the java.util basic encoder is used,
     * which also emits no line breaks, so both paths give the same text.
     */
    public static String encodeBase642(byte[] data) {
        try {
            String enc = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
            if (enc != null) return enc;
            return java.util.Base64.getEncoder().encodeToString(data);
        } catch (Throwable ignored) {
            return java.util.Base64.getEncoder().encodeToString(data);
        }
    }

    /**
     * All installation-key and rotation state sits in this one file, opened in MODE_PRIVATE by
     * every method that reads or writes it.
     */
    public static final String PREF_NAME = "mrui_install_crypto";

    /**
     * Alias given to every key created by provisionInstallKey, and the alias readInstallKeyState
     * assumes when only a public key is stored.
     */
    private static final String BUILTIN_KEY_ALIAS_V2 = "mrui_install_signing_key_v2";

    /**
     * Fields are joined with '|' and no escaping, so a '|' inside an argument shifts the field
     * boundaries. For example, ("d1", "m", 42, "n") gives
     * "MRUI_REQ_V1|POST|/api/v1/trial/check|d1|TRIAL_CHECK|m|42|n". Only deviceToken is
     * null-checked; a null method or nonce appears as the text "null".
     */
    public static String buildTrialCheckMessage(String deviceToken, String method, long timestamp, String nonce) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceToken, "deviceToken");
        return "MRUI_REQ_V1|POST|/api/v1/trial/check|" + deviceToken + "|TRIAL_CHECK|" + method + "|" + timestamp
                + "|" + nonce;
    }

    /**
     * Hex-encoded SHA-256 of the given bytes, or the "EMPTY" marker for an empty array.
     */
    public static String fingerprint(byte[] instances) throws NoSuchAlgorithmException {
        // An empty input returns the marker instead of the digest of zero bytes. A null array
        // throws here.
        if (instances.length == 0) {
            return "EMPTY";
        } else {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(instances);
            StringBuilder joinToString = new StringBuilder();
            for (byte b : digest) {
                // Formatter adds 256 to a negative Byte under %x, so the byte -1 prints as "ff".
                // Each of the 32 digest bytes gives two lowercase digits, 64 characters in all.
                joinToString.append(String.format("%02x", b));
            }
            return joinToString.toString();
        }
    }

    /**
     * Field order is token, info, instances, timestamp, fingerprint, key, nonce; the timestamp is
     * not first. Values are joined with no escaping, and instances and bootstrapNonce are not
     * null-checked, so a null becomes "null".
     */
    public static String buildEnrollmentPayload(long timestamp, String deviceToken, String deviceInfo, String instances, String instancesFingerprint, String installationKey, String bootstrapNonce) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceToken, "deviceToken");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceInfo, "deviceInfo");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(instancesFingerprint, "instancesFingerprint");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(installationKey, "installationKey");
        return deviceToken + "|" + deviceInfo + "|" + instances + "|" + timestamp + "|" + instancesFingerprint + "|" + installationKey + "|" + bootstrapNonce;
    }

    /**
     * Accepts Base64 text with embedded spaces, tabs and line breaks, for example values wrapped
     * over several lines. Other characters are passed to the decoders unchanged.
     */
    public static byte[] decodeBase64(String string) throws java.io.IOException {
        // Drop whitespace and line breaks before decoding
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                builder.append(c);
            }
        }
        String str = builder.toString();
        byte[] decodeBase64;
        try {
            // Android's decoder is tried first. Off-device that call throws or returns null, and
            // the java.util decoders below take over.
            decodeBase64 = Base64.decode(str, Base64.NO_WRAP);
            if (decodeBase64 == null) {
                decodeBase64 = java.util.Base64.getDecoder().decode(str);
            }
        } catch (Throwable ignored) {
            try {
                decodeBase64 = java.util.Base64.getDecoder().decode(str);
            } catch (IllegalArgumentException e) {
                // The URL-safe alphabet ('-' and '_') is the last attempt. Its
                // IllegalArgumentException is not caught and reaches the caller.
                decodeBase64 = java.util.Base64.getUrlDecoder().decode(str);
            }
        }
        kotlin.jvm.internal.Intrinsics.checkNotNull(decodeBase64);
        return decodeBase64;
    }

    /**
     * Purpose 4 is KeyProperties.PURPOSE_SIGN, so the Keystore key can only sign. Verification
     * uses the exported public key. The key is a secp256r1 key that can sign with SHA-256 and
     * needs no user authentication, so signing works without an unlock.
     */
    public static java.security.KeyPair generateEcKeyPair(String alias, boolean preferStrongBox) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        java.security.KeyPairGenerator keyPairGenerator = java.security.KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
        KeyGenParameterSpec.Builder user = new KeyGenParameterSpec.Builder(alias, 4)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests("SHA-256")
                .setUserAuthenticationRequired(false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(user, "setUserAuthenticationRequired(...)");
        // setIsStrongBoxBacked exists only from API 28. When StrongBox hardware is missing,
        // generateKeyPair throws, and callers catch that and retry with preferStrongBox false.
        if (preferStrongBox && Build.VERSION.SDK_INT >= 28) {
            user.setIsStrongBoxBacked(true);
        }
        keyPairGenerator.initialize(user.build());
        java.security.KeyPair generateKeyPair = keyPairGenerator.generateKeyPair();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(generateKeyPair, "generateKeyPair(...)");
        return generateKeyPair;
    }

    /**
     * Creates a key under the given alias and returns it with its Base64 X.509 public key, but
     * writes no preferences. prepareRotationProposal uses it for the next rotation key. On a
     * device it tries StrongBox first, then plain Keystore. On a host JVM it uses the default EC
     * provider and stores the pair in testKeyPairs so signing and rotation commit can find it by
     * alias. Anywhere else it throws KeyStoreException.
     */
    public static kotlin.Pair<java.security.KeyPair, String> generateInstallKey(String alias) throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        if (isKeyStoreAvailable()) {
            java.security.KeyPair keyPair = null;
            if (Build.VERSION.SDK_INT >= 28) {
                try {
                    keyPair = generateEcKeyPair(alias, true);
                } catch (Throwable th) {
                    th.getMessage();
                    keyPair = null;
                }
            }
            // Reached when the API level is below 28 or the StrongBox attempt threw; a failure
            // here propagates to the caller.
            if (keyPair == null) {
                keyPair = generateEcKeyPair(alias, false);
            }
            byte[] encoded = keyPair.getPublic().getEncoded();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(encoded, "getEncoded(...)");
            String encodeToString = encodeBase642(encoded);
            return new kotlin.Pair<>(keyPair, encodeToString);
        }
        if (isHostTestEnvironment()) {
            KeyPairGenerator keyPairGeneratorInstance = KeyPairGenerator.getInstance("EC");
            ECGenParameterSpec ecGenParameterSpec = new ECGenParameterSpec("secp256r1");
            keyPairGeneratorInstance.initialize(ecGenParameterSpec);
            java.security.KeyPair keyPair2 = keyPairGeneratorInstance.generateKeyPair();
            // Without this entry, later lookups by alias in signWithInstallKey and
            // commitRotationSuccess would find no key.
            testKeyPairs.put(alias, keyPair2);
            byte[] encoded = keyPair2.getPublic().getEncoded();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(encoded, "getEncoded(...)");
            String encodeToString = encodeBase642(encoded);
            return new kotlin.Pair<>(keyPair2, encodeToString);
        }
        throw new KeyStoreException("AndroidKeyStore unavailable in production environment");
    }

    /**
     * Returns true if Keystore is successfully available (i.e., on Android device).
     * Returns false for host-JVM unit tests where Keystore throws or is missing.
     */
    public static boolean isKeyStoreAvailable() {
        // Both steps must succeed: the KeyStore type must resolve and the provider must be
        // registered. Any throwable, including a missing Android class on a host JVM, counts as
        // unavailable.
        try {
            KeyStore.getInstance("AndroidKeyStore");
            return Security.getProvider("AndroidKeyStore") != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns false when the Keystore is unavailable, when the alias has no private-key entry, or
     * when any lookup throws.
     */
    public static boolean isKeyHardwareBacked(String alias) {
        if (!isKeyStoreAvailable()) {
            return false;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded with a null parameter before its entries can be
            // read.
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            KeyStore.PrivateKeyEntry privateKeyEntry = entry instanceof KeyStore.PrivateKeyEntry ? (KeyStore.PrivateKeyEntry) entry : null;
            if (privateKeyEntry == null) {
                return false;
            }
            java.security.PrivateKey privateKey = privateKeyEntry.getPrivateKey();
            KeyFactory keyFactory = KeyFactory.getInstance(privateKey.getAlgorithm(), "AndroidKeyStore");
            KeyInfo keyStoreKeySpec = (KeyInfo) keyFactory.getKeySpec(privateKey, KeyInfo.class);
            // On API 31+ the level is read directly: 1 is trusted environment and 2 is StrongBox,
            // both hardware; 0, software, gives false. Older levels use the older
            // isInsideSecureHardware flag.
            return Build.VERSION.SDK_INT >= 31
                    ? keyStoreKeySpec.getSecurityLevel() == 1 || keyStoreKeySpec.getSecurityLevel() == 2
                    : keyStoreKeySpec.isInsideSecureHardware();
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns true if running in host JVM test environment (not Android Keystore).
     * Detection is based on the java.vendor property and Keystore availability.
     */
    public static boolean isHostTestEnvironment() {
        // The property defaults to "" when unset. The vendor test ignores case, and both
        // conditions must hold, so an Android runtime whose Keystore fails to load is not treated
        // as a host test.
        String vendor = System.getProperty("java.vendor", "");
        return !kotlin.text.StringsKt.contains(vendor, "Android", true) && !isKeyStoreAvailable();
    }

    /**
     * Only used to pick STRONGBOX_KEYSTORE custody when reading state or committing a rotation.
     */
    public static boolean isStrongBoxAlias(String str) {
        if (!isKeyStoreAvailable()) {
            return false;
        }
        // The security-level query needs API 31, so on API 28 to 30 this returns false even for a
        // StrongBox key. Only provisionInstallKey, which tracks its own flag, can report StrongBox
        // custody there.
        if (Build.VERSION.SDK_INT < 31) {
            return false;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(str, null);
            KeyStore.PrivateKeyEntry privateKeyEntry = entry instanceof KeyStore.PrivateKeyEntry ? (KeyStore.PrivateKeyEntry) entry : null;
            if (privateKeyEntry == null) {
                return false;
            }
            java.security.PrivateKey privateKey = privateKeyEntry.getPrivateKey();
            KeyFactory keyFactory = KeyFactory.getInstance(privateKey.getAlgorithm(), "AndroidKeyStore");
            KeyInfo keyStoreKeySpec = (KeyInfo) keyFactory.getKeySpec(privateKey, KeyInfo.class);
            // Only level 2, StrongBox, counts. A trusted-environment key (level 1) returns false
            // here, though isKeyHardwareBacked reports true for it.
            return keyStoreKeySpec.getSecurityLevel() == 2;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Reads the install-key state from SharedPreferences and the Android Keystore,
     * provisioning a new key when none is stored.
     */
    public synchronized KeyCustodyInfo readInstallKeyState(android.content.Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // Preference keys read here are written by provisionInstallKey, markInstallKeyEnrolled,
        // prepareRotationProposal and commitRotationSuccess.
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE);

        String privateKeyB64 = prefs.getString("install_priv_key_b64", null);
        String publicKeyB64 = prefs.getString("install_pub_key_b64", null);
        String alias = prefs.getString("install_key_alias", null);
        String statusStr = prefs.getString("install_key_status", null);

        // A stored status that matches no KeyStatus name becomes null. On the paths that keep the
        // stored status, null then falls back to ENROLLED_VALID.
        KeyStatus keyStatus = null;
        if (statusStr != null) {
            try {
                keyStatus = KeyStatus.valueOf(statusStr);
            } catch (Exception e) {
                keyStatus = null;
            }
        }

        // A stored private key always means legacy software custody, whatever alias or status is
        // also stored. These results always carry version 1, not the stored version.
        if (privateKeyB64 != null) {
            if (publicKeyB64 != null) {
                // Checks that the stored pair belongs together by signing a fixed message with the
                // private key and verifying it with the public key. Any decode, parse or signature
                // failure leaves valid false.
                boolean valid = false;
                try {
                    byte[] privBytes = decodeBase64(privateKeyB64);
                    try {
                        KeyFactory kf = KeyFactory.getInstance("EC");
                        java.security.PrivateKey priv = kf.generatePrivate(new PKCS8EncodedKeySpec(privBytes));
                        byte[] dummySign = "MRUI_LEGACY_VERIFY".getBytes(kotlin.text.Charsets.UTF_8);
                        Signature s = Signature.getInstance("SHA256withECDSA");
                        s.initSign(priv);
                        s.update(dummySign);
                        byte[] sig = s.sign();
                        
                        byte[] pubBytes = decodeBase64(publicKeyB64);
                        java.security.PublicKey pub = kf.generatePublic(new X509EncodedKeySpec(pubBytes));
                        Signature v = Signature.getInstance("SHA256withECDSA");
                        v.initVerify(pub);
                        v.update(dummySign);
                        valid = v.verify(sig);
                    } finally {
                        // The decoded key bytes are zeroed after use, including when parsing
                        // throws. The Base64 string from preferences is not affected.
                        java.util.Arrays.fill(privBytes, 0, privBytes.length, (byte) 0);
                    }
                } catch (Throwable ignored) {
                    valid = false;
                }
                if (!valid) {
                    return new KeyCustodyInfo(
                            alias != null ? alias : "mismatched_legacy_key",
                            publicKeyB64,
                            KeyCustodyType.LEGACY_SOFTWARE,
                            false,
                            KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED,
                            1);
                }
                // A matching legacy pair is reported as awaiting migration, ignoring any stored
                // status. markInstallKeyEnrolled will not overwrite this status.
                return new KeyCustodyInfo(
                        alias != null ? alias : "legacy_prefs_key",
                        publicKeyB64,
                        KeyCustodyType.LEGACY_SOFTWARE,
                        false,
                        KeyStatus.LEGACY_MIGRATION_PENDING,
                        1);
            }
            // A private key with no public key is unusable, so it is reported corrupt with an
            // empty public key.
            return new KeyCustodyInfo(
                    alias != null ? alias : "corrupt_legacy_key",
                    "",
                    KeyCustodyType.LEGACY_SOFTWARE,
                    false,
                    KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED,
                    1);
        }

        // Provisioning happens only when both public key and alias are absent. A lone status or
        // version entry does not prevent it. Because provisionInstallKey locks the same monitor,
        // the reentrant lock lets this nested call proceed.
        if (publicKeyB64 == null && alias == null) {
            return provisionInstallKey(context);
        }

        // When the public key is stored without an alias, the built-in alias is assumed; this only
        // names the corrupt result below, since a missing alias cannot pass the hasAlias check.
        String targetAlias = alias != null ? alias : BUILTIN_KEY_ALIAS_V2;
        String targetPub = publicKeyB64 != null ? publicKeyB64 : "";
        // Blank strings count as missing. An alias of "" with no public key skips provisioning
        // above and ends at the corrupt result at the bottom.
        boolean hasPub = publicKeyB64 != null && !kotlin.text.StringsKt.isBlank(publicKeyB64);
        boolean hasAlias = alias != null && !kotlin.text.StringsKt.isBlank(alias);

        if (hasPub && hasAlias) {
            if (isKeyStoreAvailable()) {
                boolean certMatch = false;
                String actualPub = null;
                boolean keyStorePresent = false;
                KeyStore ks = null;
                // A load failure is handled like a missing entry rather than thrown, so the method
                // falls through to the corrupt result.
                try {
                    ks = KeyStore.getInstance("AndroidKeyStore");
                    ks.load(null);
                } catch (Throwable ignored) {
                    ks = null;
                }
                java.security.cert.Certificate cert = null;
                if (ks != null) {
                    try {
                        cert = ks.getCertificate(targetAlias);
                    } catch (Throwable ignored) {
                    }
                }
                java.security.PublicKey keyStorePub = cert != null ? cert.getPublicKey() : null;
                keyStorePresent = ks != null && keyStorePub != null;
                if (keyStorePresent && keyStorePub != null) {
                    byte[] pubEncoded = keyStorePub.getEncoded();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pubEncoded, "getEncoded(...)");
                    actualPub = encodeBase642(pubEncoded);
                    // Compares the Base64 text of the Keystore certificate's key with the stored
                    // text. Any difference, even in encoding form, reports corruption and keeps
                    // the stored value.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(actualPub, targetPub)) {
                        // Cert mismatch - corrupt
                        return new KeyCustodyInfo(
                                targetAlias,
                                targetPub,
                                KeyCustodyType.ANDROID_KEYSTORE,
                                false,
                                KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED,
                                prefs.getInt("install_key_version", 2));
                    }
                    certMatch = true;
                }
                // A match keeps the stored status (ENROLLED_VALID when none is usable). Hardware
                // backing and StrongBox custody are queried from the Keystore on every call, and
                // the version defaults to 2 when none is stored.
                if (keyStorePresent && certMatch) {
                    String actualAlias = targetAlias;
                    boolean finalIsBacked = isKeyHardwareBacked(actualAlias);
                    KeyCustodyType custodyType = isStrongBoxAlias(actualAlias) ? KeyCustodyType.STRONGBOX_KEYSTORE : KeyCustodyType.ANDROID_KEYSTORE;
                    KeyStatus status = keyStatus != null ? keyStatus : KeyStatus.ENROLLED_VALID;
                    return new KeyCustodyInfo(actualAlias, actualPub, custodyType, finalIsBacked, status, prefs.getInt("install_key_version", 2));
                }
                
                // Alias missing in KeyStore or cert absent
                return new KeyCustodyInfo(
                        targetAlias,
                        targetPub,
                        KeyCustodyType.ANDROID_KEYSTORE,
                        false,
                        KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED,
                        prefs.getInt("install_key_version", 2));
            } else if (isHostTestEnvironment()) {
                // The host map lives only in memory, so preferences that outlive the JVM point at
                // an alias with no key and read as corrupt.
                KeyPair hostKeyPair = testKeyPairs.get(targetAlias);
                if (hostKeyPair == null) {
                    return new KeyCustodyInfo(
                            targetAlias,
                            targetPub,
                            KeyCustodyType.HOST_TEST,
                            false,
                            KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED,
                            prefs.getInt("install_key_version", 2));
                }
                String actualPub = null;
                String pubStr = null;
                byte[] pubEncoded = hostKeyPair.getPublic().getEncoded();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pubEncoded, "getEncoded(...)");
                pubStr = encodeBase642(pubEncoded);
                actualPub = pubStr;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(actualPub, targetPub)) {
                    return new KeyCustodyInfo(
                            targetAlias,
                            targetPub,
                            KeyCustodyType.HOST_TEST,
                            false,
                            KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED,
                            prefs.getInt("install_key_version", 2));
                }
                KeyStatus status = keyStatus != null ? keyStatus : KeyStatus.ENROLLED_VALID;
                return new KeyCustodyInfo(
                        targetAlias,
                        actualPub,
                        KeyCustodyType.HOST_TEST,
                        false,
                        status,
                        prefs.getInt("install_key_version", 2));
            } else {
                // Neither a Keystore nor a host test JVM: the key cannot be checked, so the state
                // is reported unavailable and corrupt.
                return new KeyCustodyInfo(
                        targetAlias,
                        targetPub,
                        KeyCustodyType.UNAVAILABLE,
                        false,
                        KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED,
                        prefs.getInt("install_key_version", 2));
            }
        }

        // Public key or alias missing or blank
        KeyCustodyType custodyType = isKeyStoreAvailable()
                ? KeyCustodyType.ANDROID_KEYSTORE
                : (isHostTestEnvironment() ? KeyCustodyType.HOST_TEST : KeyCustodyType.UNAVAILABLE);
        // Reached when at least one of public key and alias is stored but not both as non-blank
        // text. For example, alias "k1" with no public key gives ("k1", "", custody, false,
        // CORRUPT_KEY_RECOVERY_REQUIRED, stored version or 2).
        return new KeyCustodyInfo(targetAlias, targetPub, custodyType, false, KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED, prefs.getInt("install_key_version", 2));
    }

    /**
     * Returns the Base64-encoded public key of the installation key.
     */
    public String getPublicKeyB64(android.content.Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // Goes through readInstallKeyState, so on empty preferences this call also provisions and
        // stores a new key. When the state is corrupt it can return "".
        return readInstallKeyState(context).publicKeyBase64;
    }

    public synchronized boolean hasPendingRotation(android.content.Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE);
        String newAlias = prefs.getString("rotation_new_alias", null);
        String newPub = prefs.getString("rotation_new_pub_b64", null);
        long timestamp = prefs.getLong("rotation_timestamp", 0L);

        // Any one rotation field is enough. contains("rotation_timestamp") also catches a stored
        // timestamp of 0 or less, which the timestamp test misses, and a leftover
        // rotation_challenge alone still counts as pending.
        boolean hasRotationFields = newAlias != null || newPub != null || timestamp > 0 || prefs.contains("rotation_challenge") || prefs.contains("rotation_timestamp");
        // The status alone is enough too, so a rotation whose other fields were cleared still
        // counts as pending.
        boolean isStatusRotation = "ROTATION_PENDING".equals(prefs.getString("install_key_status", null));

        return hasRotationFields || isStatusRotation;
    }

    /**
     * Creates a new key under the built-in alias and records it as NEW_UNENROLLED, version 2. The
     * preference write removes any legacy private key, so a legacy installation that reaches here
     * moves to Keystore or host custody. If the write fails, the new key is discarded, the earlier
     * preference values are restored, and a corrupt result is returned.
     */
    public synchronized KeyCustodyInfo provisionInstallKey(android.content.Context context) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            android.content.SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE);
            String alias = BUILTIN_KEY_ALIAS_V2;
            boolean useKeyStore = isKeyStoreAvailable();

            String pubStr = "";
            boolean isStrongBox = false;
            java.security.KeyPair keyPair = null;

            if (useKeyStore) {
                // The isStrongBox flag set here, not a later Keystore query, decides STRONGBOX
                // custody. StrongBox is therefore reported on API 28 to 30, where isStrongBoxAlias
                // always returns false.
                if (Build.VERSION.SDK_INT >= 28) {
                    try {
                        keyPair = generateEcKeyPair(alias, true);
                        isStrongBox = true;
                    } catch (Throwable ignored) {
                        keyPair = null;
                        isStrongBox = false;
                    }
                }

                if (keyPair == null) {
                    try {
                        keyPair = generateEcKeyPair(alias, false);
                        isStrongBox = false;
                    } catch (Throwable ignored) {
                        KeyCustodyInfo corruptFallback = new KeyCustodyInfo(alias, "", KeyCustodyType.ANDROID_KEYSTORE, false, KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED, 2);
                        return corruptFallback;
                    }
                }

                byte[] pubBytes = keyPair.getPublic().getEncoded();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pubBytes, "getEncoded(...)");
                pubStr = encodeBase642(pubBytes);
            } else if (isHostTestEnvironment()) {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
                ECGenParameterSpec spec = new ECGenParameterSpec("secp256r1");
                kpg.initialize(spec);
                keyPair = kpg.generateKeyPair();
                // The host key is kept only in memory, keyed by the built-in alias, for later
                // signing by alias.
                testKeyPairs.put(alias, keyPair);

                byte[] pubBytes = keyPair.getPublic().getEncoded();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pubBytes, "getEncoded(...)");
                pubStr = encodeBase642(pubBytes);
            } else {
                // With no Keystore and no host test JVM, no key is made and nothing is written.
                return new KeyCustodyInfo(alias, "", KeyCustodyType.UNAVAILABLE, false, KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED, 2);
            }

            boolean finalIsStrongBox = isStrongBox;
            boolean finalIsKeyStoreAvailable = useKeyStore;
            KeyCustodyType custodyType = finalIsStrongBox
                    ? KeyCustodyType.STRONGBOX_KEYSTORE
                    : (finalIsKeyStoreAvailable ? KeyCustodyType.ANDROID_KEYSTORE : KeyCustodyType.HOST_TEST);

            String keyAlias = alias;
            // The host path always reports false because no Keystore can be queried.
            boolean finalIsHardwareBacked = finalIsKeyStoreAvailable ? isKeyHardwareBacked(keyAlias) : false;

            // Each of the six keys written below is snapshotted, with null meaning absent, so a
            // failed commit can restore or remove each one.
            String oldPub = prefs.getString("install_pub_key_b64", null);
            String oldAlias = prefs.getString("install_key_alias", null);
            Integer oldVersion = prefs.contains("install_key_version") ? prefs.getInt("install_key_version", 2) : null;
            String oldStatus = prefs.getString("install_key_status", null);
            String oldCustody = prefs.getString("install_key_custody", null);
            String oldLegacyPriv = prefs.getString("install_priv_key_b64", null);

            boolean committed = false;
            try {
                // commit() is used rather than apply() so the result is known before the key is
                // reported as provisioned.
                committed = prefs.edit()
                        .putString("install_pub_key_b64", pubStr)
                        .putString("install_key_alias", keyAlias)
                        .putInt("install_key_version", 2)
                        .putString("install_key_status", KeyStatus.NEW_UNENROLLED.name())
                        .putString("install_key_custody", custodyType.name())
                        .remove("install_priv_key_b64")
                        .commit();
            } catch (Throwable ignored) {
                committed = false;
            }

            // On failure the new key is removed from the Keystore or the host map, so the restored
            // preferences do not point at a key created by this call.
            if (!committed) {
                if (finalIsKeyStoreAvailable) {
                    try {
                        KeyStore ksFresh = KeyStore.getInstance("AndroidKeyStore");
                        ksFresh.load(null);
                        if (ksFresh.containsAlias(keyAlias)) {
                            ksFresh.deleteEntry(keyAlias);
                        }
                    } catch (Throwable ignored) {
                    }
                } else {
                    testKeyPairs.remove(keyAlias);
                }

                android.content.SharedPreferences.Editor editor = prefs.edit();
                if (oldPub != null) editor.putString("install_pub_key_b64", oldPub);
                else editor.remove("install_pub_key_b64");

                if (oldAlias != null) editor.putString("install_key_alias", oldAlias);
                else editor.remove("install_key_alias");

                if (oldVersion != null) editor.putInt("install_key_version", oldVersion);
                else editor.remove("install_key_version");

                if (oldStatus != null) editor.putString("install_key_status", oldStatus);
                else editor.remove("install_key_status");

                if (oldCustody != null) editor.putString("install_key_custody", oldCustody);
                else editor.remove("install_key_custody");

                if (oldLegacyPriv != null) editor.putString("install_priv_key_b64", oldLegacyPriv);
                else editor.remove("install_priv_key_b64");

                try {
                    editor.commit();
                } catch (Throwable ignored) {
                }

                // The failure result still carries the new public key text, although that key has
                // been discarded.
                KeyCustodyInfo corruptCommit = new KeyCustodyInfo(keyAlias, pubStr, custodyType, finalIsHardwareBacked, KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED, 2);
                return corruptCommit;
            }

            KeyCustodyInfo finalInfo = new KeyCustodyInfo(keyAlias, pubStr, custodyType, finalIsHardwareBacked, KeyStatus.NEW_UNENROLLED, 2);
            return finalInfo;
        } catch (Throwable e) {
            // Checked exceptions from the host key generator reach the caller unchanged, though
            // this method declares none.
            throw rethrow(e);
        }
    }

    /**
     * Sets ENROLLED_VALID and returns true, except in two cases. A corrupt key returns false with
     * no write. A pending rotation or legacy migration returns true but leaves the status alone.
     */
    public synchronized boolean markInstallKeyEnrolled(android.content.Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE);
        String oldStatus = prefs.getString("install_key_status", null);

        // The stored text is checked first so a status already known to be corrupt skips the full
        // read.
        boolean isCorrupt = "CORRUPT_KEY_RECOVERY_REQUIRED".equals(oldStatus);
        if (!isCorrupt) {
            // The full read can provision a key. On empty preferences it stores a NEW_UNENROLLED
            // key, and the steps below then change its status to ENROLLED_VALID.
            KeyCustodyInfo info = readInstallKeyState(context);
            isCorrupt = info.status == KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED;
        }
        if (isCorrupt) {
            return false;
        }

        // Those two statuses are settled by commitRotationSuccess or by migration, so enrollment
        // must not overwrite them.
        boolean canMarkEnrolled = !"ROTATION_PENDING".equals(oldStatus) && !"LEGACY_MIGRATION_PENDING".equals(oldStatus);
        if (canMarkEnrolled) {
            boolean committed = prefs.edit().putString("install_key_status", KeyStatus.ENROLLED_VALID.name()).commit();
            // On a failed write the earlier status, or its absence, is put back and false is
            // returned.
            if (!committed) {
                android.content.SharedPreferences.Editor editor = prefs.edit();
                if (oldStatus != null) {
                    editor.putString("install_key_status", oldStatus);
                } else {
                    editor.remove("install_key_status");
                }
                try {
                    editor.commit();
                } catch (Throwable ignored) {
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a payload that binds the old and new public keys to the server challenge. The payload
     * is signed by the current key (legacy or Keystore) and by the new key. Pending fields and
     * ROTATION_PENDING are stored before the proposal is returned. A repeated call while a
     * rotation is pending reuses the recorded new key instead of making another, but signs with a
     * new timestamp.
     */
    public synchronized RotationProposal prepareRotationProposal(android.content.Context context, String newAlg, String challenge) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, UnrecoverableEntryException, InvalidKeySpecException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        KeyCustodyInfo stateInfo = readInstallKeyState(context);
        if (stateInfo.status == KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED) {
            throw new KeyStoreException("Cannot prepare rotation proposal: installation key is corrupt; recovery required");
        }

        android.content.SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE);
        // Read before any key work so a legacy key signs the proof directly, without going through
        // signWithInstallKey.
        String oldLegacyPriv = prefs.getString("install_priv_key_b64", null);

        String oldPub = stateInfo.publicKeyBase64;
        String newAliasStr;
        String newPubStr;
        java.security.PrivateKey newPriv;
        long timestamp;

        if (hasPendingRotation(context)) {
            String pAlias = prefs.getString("rotation_new_alias", null);
            String pPub = prefs.getString("rotation_new_pub_b64", null);
            long pTs = prefs.getLong("rotation_timestamp", 0L);

            // Pending state must have alias, public key and a positive timestamp. A leftover
            // challenge or status alone is refused rather than guessed at.
            if (pAlias == null || pPub == null || pTs <= 0L) {
                throw new KeyStoreException("Pending rotation metadata incomplete; authenticated recovery required");
            }
            newAliasStr = pAlias;
            newPubStr = pPub;
            java.security.PrivateKey resolvedPriv = null;
            boolean verified = false;
            // The recorded new key is used only if its Keystore certificate still gives exactly
            // the recorded public key text. A missing entry or different key ends in the exception
            // below.
            if (isKeyStoreAvailable()) {
                KeyStore ks = null;
                try {
                    ks = KeyStore.getInstance("AndroidKeyStore");
                    ks.load(null);
                } catch (Throwable ignored) {
                    ks = null;
                }
                KeyStore.Entry entry = null;
                if (ks != null) {
                    entry = ks.getEntry(newAliasStr, null);
                }
                KeyStore.PrivateKeyEntry privEntry = entry instanceof KeyStore.PrivateKeyEntry ? (KeyStore.PrivateKeyEntry) entry : null;
                if (privEntry != null) {
                    byte[] pubBytes = privEntry.getCertificate().getPublicKey().getEncoded();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pubBytes, "getEncoded(...)");
                    String actualPub = encodeBase642(pubBytes);
                    if (kotlin.jvm.internal.Intrinsics.areEqual(actualPub, newPubStr)) {
                        resolvedPriv = privEntry.getPrivateKey();
                        verified = true;
                    }
                }
            } else if (isHostTestEnvironment() && testKeyPairs.containsKey(newAliasStr)) {
                KeyPair kp = testKeyPairs.get(newAliasStr);
                if (kp != null) {
                    byte[] pubBytes = kp.getPublic().getEncoded();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pubBytes, "getEncoded(...)");
                    String actualPub = encodeBase642(pubBytes);
                    if (kotlin.jvm.internal.Intrinsics.areEqual(actualPub, newPubStr)) {
                        resolvedPriv = kp.getPrivate();
                        verified = true;
                    }
                }
            }
            if (!verified || resolvedPriv == null) {
                throw new KeyStoreException("Pending rotation key custody unavailable in KeyStore");
            }
            newPriv = resolvedPriv;
            timestamp = System.currentTimeMillis();
        } else {
            // The new alias follows the current version: version 2 gives "mrui_install_key_v3".
            // commitRotationSuccess then stores version 3 when the stored version is also 2.
            int nextVersion = stateInfo.version + 1;
            newAliasStr = "mrui_install_key_v" + nextVersion;
            timestamp = System.currentTimeMillis();
            // The new key is only in the Keystore or host map at this point. Preferences first
            // learn of it in the commit further down.
            kotlin.Pair<java.security.KeyPair, String> provisionRes = generateInstallKey(newAliasStr);
            java.security.KeyPair newKeyPair = (java.security.KeyPair) provisionRes.getFirst();
            newPubStr = (String) provisionRes.getSecond();
            newPriv = newKeyPair.getPrivate();
        }

        // Pipe-joined without escaping, for example "MRUI_ROTATE_V1|alg|OLD|NEW|ch|42". Both
        // signatures below cover these same UTF-8 bytes.
        String payloadStr = "MRUI_ROTATE_V1|" + newAlg + "|" + oldPub + "|" + newPubStr + "|" + challenge + "|" + timestamp;
        byte[] payload = payloadStr.getBytes(kotlin.text.Charsets.UTF_8);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(payload, "getBytes(...)");

        String oldKeyProof;
        // A stored legacy private key signs the old-key proof directly. The decoded bytes are
        // zeroed afterwards even when parsing or signing throws.
        if (oldLegacyPriv != null) {
            byte[] privBytes = decodeBase64(oldLegacyPriv);
            try {
                KeyFactory kf = KeyFactory.getInstance("EC");
                java.security.PrivateKey legacyKey = kf.generatePrivate(new PKCS8EncodedKeySpec(privBytes));

                Signature s = Signature.getInstance("SHA256withECDSA");
                s.initSign(legacyKey);
                s.update(payload);
                byte[] sig = s.sign();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sig, "sign(...)");
                oldKeyProof = encodeBase642(sig);
            } finally {
                java.util.Arrays.fill(privBytes, 0, privBytes.length, (byte) 0);
            }
        } else {
            // Otherwise the current installation key signs. That call re-reads the state and signs
            // with the current alias from the Keystore or host map.
            oldKeyProof = signWithInstallKey(context, payload);
        }

        // Signing the same payload with the new key shows that the new key's holder produced this
        // proposal.
        Signature newS = Signature.getInstance("SHA256withECDSA");
        newS.initSign(newPriv);
        newS.update(payload);
        byte[] newSig = newS.sign();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newSig, "sign(...)");
        String newProof = encodeBase642(newSig);

        // All five fields written below are snapshotted, with null meaning absent, for the
        // rollback path.
        String oldRotAlias = prefs.getString("rotation_new_alias", null);
        String oldRotPub = prefs.getString("rotation_new_pub_b64", null);
        String oldRotChallenge = prefs.getString("rotation_challenge", null);
        Long oldRotTs = prefs.contains("rotation_timestamp") ? prefs.getLong("rotation_timestamp", 0) : null;
        String oldStatus = prefs.getString("install_key_status", null);

        boolean writeCommitted = prefs.edit()
                .putString("rotation_new_alias", newAliasStr)
                .putString("rotation_new_pub_b64", newPubStr)
                .putString("rotation_challenge", challenge)
                .putLong("rotation_timestamp", timestamp)
                .putString("install_key_status", KeyStatus.ROTATION_PENDING.name())
                .commit();

        // A failed write restores the earlier values and throws, so no proposal is returned for
        // state that was not stored.
        if (!writeCommitted) {
            android.content.SharedPreferences.Editor editor = prefs.edit();
            if (oldRotAlias != null) editor.putString("rotation_new_alias", oldRotAlias); else editor.remove("rotation_new_alias");
            if (oldRotPub != null) editor.putString("rotation_new_pub_b64", oldRotPub); else editor.remove("rotation_new_pub_b64");
            if (oldRotChallenge != null) editor.putString("rotation_challenge", oldRotChallenge); else editor.remove("rotation_challenge");
            if (oldRotTs != null) editor.putLong("rotation_timestamp", oldRotTs); else editor.remove("rotation_timestamp");
            if (oldStatus != null) editor.putString("install_key_status", oldStatus); else editor.remove("install_key_status");

            try {
                editor.commit();
            } catch (Throwable ignored) {
            }
            throw new KeyStoreException("Failed to durably commit pending rotation metadata");
        }

        RotationProposal finalProposal = new RotationProposal(
                timestamp,
                newAlg,
                oldPub,
                newPubStr,
                challenge,
                oldKeyProof,
                newProof);
        return finalProposal;
    }

    /**
     * Promotes the pending key to the installation key once the server acknowledges its public
     * key. It returns false with no change unless pending metadata exists, the acknowledged text
     * equals it exactly, and the key is still held under the pending alias. On success it raises
     * the version, sets ENROLLED_VALID and clears the rotation fields and any legacy private key.
     */
    public synchronized boolean commitRotationSuccess(android.content.Context context, String acknowledgedNewKeyB64) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(acknowledgedNewKeyB64, "acknowledgedNewKeyB64");

        android.content.SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE);
        String storedPendingPub = prefs.getString("rotation_new_pub_b64", null);
        String pAlias = prefs.getString("rotation_new_alias", null);
        // With no stored version the default is 1, so the committed version becomes 2.
        int currentVersion = prefs.getInt("install_key_version", 1);

        if (storedPendingPub == null || pAlias == null) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(storedPendingPub, acknowledgedNewKeyB64)) {
            return false;
        }

        // On a device the Keystore entry's public key must equal the acknowledged text as well as
        // the stored text.
        if (isKeyStoreAvailable()) {
            KeyStore ks = null;
            try {
                ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
            } catch (Throwable ignored) {
                ks = null;
            }
            KeyStore.Entry entry = null;
            if (ks != null) {
                entry = ks.getEntry(pAlias, null);
            }
            KeyStore.PrivateKeyEntry keyEntry = entry instanceof KeyStore.PrivateKeyEntry ? (KeyStore.PrivateKeyEntry) entry : null;
            if (keyEntry == null) {
                return false;
            }
            byte[] pubBytes = keyEntry.getCertificate().getPublicKey().getEncoded();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pubBytes, "getEncoded(...)");
            String actualPub = encodeBase642(pubBytes);
            if (!kotlin.jvm.internal.Intrinsics.areEqual(actualPub, acknowledgedNewKeyB64)) {
                return false;
            }
        } else if (isHostTestEnvironment()) {
            // On a host test JVM only the alias's presence in the map is checked, not its public
            // key.
            if (!testKeyPairs.containsKey(pAlias)) {
                return false;
            }
        } else {
            return false;
        }

        if (isKeyStoreAvailable()) {
            isKeyHardwareBacked(pAlias);
        }

        KeyCustodyType newCustodyType;
        // StrongBox custody needs isStrongBoxAlias, which is false below API 31, so a rotated
        // StrongBox key is recorded as ANDROID_KEYSTORE there.
        boolean actualStrongBox = isKeyStoreAvailable() && isStrongBoxAlias(pAlias);
        if (actualStrongBox) {
            newCustodyType = KeyCustodyType.STRONGBOX_KEYSTORE;
        } else if (isKeyStoreAvailable()) {
            newCustodyType = KeyCustodyType.ANDROID_KEYSTORE;
        } else if (isHostTestEnvironment()) {
            newCustodyType = KeyCustodyType.HOST_TEST;
        } else {
            newCustodyType = KeyCustodyType.UNAVAILABLE;
        }

        if (newCustodyType == KeyCustodyType.UNAVAILABLE) {
            return false;
        }

        // All ten keys touched by the commit are snapshotted, with null meaning absent, so a
        // failed commit can put each back.
        String oldPub = prefs.getString("install_pub_key_b64", null);
        String oldAlias = prefs.getString("install_key_alias", null);
        Integer oldVersion = prefs.contains("install_key_version") ? prefs.getInt("install_key_version", 1) : null;
        String oldStatus = prefs.getString("install_key_status", null);
        String oldCustody = prefs.getString("install_key_custody", null);
        String oldLegacyPriv = prefs.getString("install_priv_key_b64", null);
        String oldRotAlias = prefs.getString("rotation_new_alias", null);
        String oldRotPub = prefs.getString("rotation_new_pub_b64", null);
        String oldRotChallenge = prefs.getString("rotation_challenge", null);
        Long oldRotTs = prefs.contains("rotation_timestamp") ? prefs.getLong("rotation_timestamp", 0) : null;

        // One commit swaps in the new key, clears pending rotation state and removes any legacy
        // private key, so a later read sees either the full old state or the full new state.
        boolean committed = prefs.edit()
                .putString("install_pub_key_b64", acknowledgedNewKeyB64)
                .putString("install_key_alias", pAlias)
                .putInt("install_key_version", currentVersion + 1)
                .putString("install_key_status", KeyStatus.ENROLLED_VALID.name())
                .putString("install_key_custody", newCustodyType.name())
                .remove("install_priv_key_b64")
                .remove("rotation_new_alias")
                .remove("rotation_new_pub_b64")
                .remove("rotation_challenge")
                .remove("rotation_timestamp")
                .commit();

        // A failed write restores the snapshot and returns false, leaving the rotation pending so
        // the commit can be retried.
        if (!committed) {
            android.content.SharedPreferences.Editor revertEditor = prefs.edit();
            if (oldPub != null) revertEditor.putString("install_pub_key_b64", oldPub); else revertEditor.remove("install_pub_key_b64");
            if (oldAlias != null) revertEditor.putString("install_key_alias", oldAlias); else revertEditor.remove("install_key_alias");
            if (oldVersion != null) revertEditor.putInt("install_key_version", oldVersion); else revertEditor.remove("install_key_version");
            if (oldStatus != null) revertEditor.putString("install_key_status", oldStatus); else revertEditor.remove("install_key_status");
            if (oldCustody != null) revertEditor.putString("install_key_custody", oldCustody); else revertEditor.remove("install_key_custody");
            if (oldLegacyPriv != null) revertEditor.putString("install_priv_key_b64", oldLegacyPriv); else revertEditor.remove("install_priv_key_b64");
            if (oldRotAlias != null) revertEditor.putString("rotation_new_alias", oldRotAlias); else revertEditor.remove("rotation_new_alias");
            if (oldRotPub != null) revertEditor.putString("rotation_new_pub_b64", oldRotPub); else revertEditor.remove("rotation_new_pub_b64");
            if (oldRotChallenge != null) revertEditor.putString("rotation_challenge", oldRotChallenge); else revertEditor.remove("rotation_challenge");
            if (oldRotTs != null) revertEditor.putLong("rotation_timestamp", oldRotTs); else revertEditor.remove("rotation_timestamp");

            try {
                revertEditor.commit();
            } catch (Throwable ignored) {
            }
            return false;
        }

        return true;
    }

    /**
     * The challenge text is signed as UTF-8 bytes. The result is a Base64 signature in the format
     * SHA256withECDSA produces.
     */
    public String signChallenge(android.content.Context context, String challengeMessage) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(challengeMessage, "challengeMessage");
        byte[] challengeBytes = challengeMessage.getBytes(kotlin.text.Charsets.UTF_8);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(challengeBytes, "getBytes(...)");
        return signWithInstallKey(context, challengeBytes);
    }

    /**
     * Signs with the current installation key and returns Base64. It refuses a corrupt state, uses
     * the stored private key for legacy custody, and otherwise uses the Keystore entry or, without
     * a Keystore, the host map. It reads the state first, so on empty preferences it provisions a
     * key before signing.
     */
    public String signWithInstallKey(android.content.Context context, byte[] dataToSign) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            try {
                if (Looper.myLooper() != null) {
                    // Result is not used
                    kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
                }
            } catch (Throwable ignored) {
            }

            KeyCustodyInfo stateInfo = readInstallKeyState(context);
            if (stateInfo.status == KeyStatus.CORRUPT_KEY_RECOVERY_REQUIRED) {
                throw new KeyStoreException("Installation key corrupted; enrollment recovery required");
            }

            // Legacy custody signs with the private key from preferences. The decoded bytes are
            // zeroed afterwards even when parsing or signing throws.
            if (stateInfo.custodyType == KeyCustodyType.LEGACY_SOFTWARE) {
                android.content.SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE);
                String privateKeyB64 = prefs.getString("install_priv_key_b64", null);
                if (privateKeyB64 == null) {
                    throw new KeyStoreException("Legacy private key not found in storage");
                }

                byte[] privBytes = decodeBase64(privateKeyB64);
                try {
                    KeyFactory kf = KeyFactory.getInstance("EC");
                    PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(privBytes);
                    java.security.PrivateKey privateKey = kf.generatePrivate(spec);

                    Signature signer = Signature.getInstance("SHA256withECDSA");
                    signer.initSign(privateKey);
                    signer.update(dataToSign);
                    byte[] signature = signer.sign();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(signature, "sign(...)");
                    return encodeBase642(signature);
                } finally {
                    java.util.Arrays.fill(privBytes, 0, privBytes.length, (byte) 0);
                }
            }

            String alias = stateInfo.alias;

            // Loading and lookup errors are not caught here. They leave through the outer catch as
            // the original checked exception.
            if (isKeyStoreAvailable()) {
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);

                KeyStore.Entry entry = ks.getEntry(alias, null);
                KeyStore.PrivateKeyEntry privateKeyEntry = entry instanceof KeyStore.PrivateKeyEntry ? (KeyStore.PrivateKeyEntry) entry : null;
                if (privateKeyEntry == null) {
                    throw new KeyStoreException("AndroidKeyStore entry for alias " + alias + " not found");
                }

                java.security.PrivateKey privateKey = privateKeyEntry.getPrivateKey();

                Signature signer = Signature.getInstance("SHA256withECDSA");
                signer.initSign(privateKey);
                signer.update(dataToSign);
                byte[] signature = signer.sign();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(signature, "sign(...)");
                return encodeBase642(signature);
            } else {
                // This branch runs whenever the Keystore is unavailable, not only on a host test
                // JVM. With no map entry it throws rather than signing.
                if (!testKeyPairs.containsKey(alias)) {
                    throw new KeyStoreException("AndroidKeyStore provider unavailable and no test key found for alias " + alias);
                }

                KeyPair kp = testKeyPairs.get(alias);
                if (kp == null) {
                    throw new KeyStoreException("Host test KeyPair for alias " + alias + " not found");
                }

                java.security.PrivateKey privateKey = kp.getPrivate();
                Signature signer = Signature.getInstance("SHA256withECDSA");
                signer.initSign(privateKey);
                signer.update(dataToSign);
                byte[] signature = signer.sign();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(signature, "sign(...)");
                return encodeBase642(signature);
            }
        } catch (Throwable e) {
            // Checked exceptions such as KeyStoreException reach callers unchanged, though the
            // method declares none, so a caller that catches only RuntimeException will miss them.
            throw rethrow(e);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable is thrown as is. The method never
        // returns; the RuntimeException return type exists only so call sites can write "throw
        // rethrow(e)" and end the branch.
        throw (T) thrown;
    }
}

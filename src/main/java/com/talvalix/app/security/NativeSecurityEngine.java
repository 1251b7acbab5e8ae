/*
 * Wraps a native security library so that Java callers get fixed fallback values instead of link
 * failures. The static block tries once to load the library and records the outcome in
 * nativeAvailable. Each of the four wrapper methods checks that flag before calling into native
 * code. The hook and APK checks map the native codes 0, 1 and -1 onto result enums, and map any
 * other code or a caught error to MEASUREMENT_ERROR. A Java-side signer check parses an X.509
 * certificate, compares its RSA key with a pinned key and verifies a SHA256withRSA signature.
 */
package com.talvalix.app.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;

import unnamed.ApkCheckResult;
import unnamed.HookCheckResult;

public final class NativeSecurityEngine {
    /**
     * Single shared instance created at class initialization, after the static block below has set
     * nativeAvailable.
     */
    public static final NativeSecurityEngine instance = new NativeSecurityEngine();
    /**
     * Public and volatile. It is set by the static block and read by every wrapper to decide
     * whether a native call may be made.
     */
    public static volatile boolean nativeAvailable = false;

    static {
        // Stays false unless loadLibrary returns normally, so any Throwable, such as
        // UnsatisfiedLinkError for a missing library, leaves nativeAvailable false.
        boolean loaded = false;
        try {
            System.loadLibrary("mrui_native_sec");
            loaded = true;
        } catch (Throwable t) {
            try {
                t.getMessage();
            } catch (Throwable ignored) {
            }
        }
        nativeAvailable = loaded;
    }

    /**
     * Calling these natives without a loaded library makes the JVM throw UnsatisfiedLinkError,
     * which is why the wrappers check nativeAvailable first.
     */
    private final native int checkNativeApkContent(String apkPath);

    public final native int checkNativeSecurityStatus();

    public final native boolean checkNativeIntegrity();

    public final native String getNativeSecretString(int index);

    private final native String nativeLinkProofAddress(long csrf, long contract, int firstSeen, String nickname, String seed, String ownerToken, String rpcMethod, String expectedType, String expectedToken, String observedType, String observedToken, String package_, String trimmedTitle);

    public final native boolean initNativeGuard(Context context);

    // Returns 0 when certificate, key and signature all match, 1 when a check fails and -1 on other errors.
    private final int verifyApkSigner(byte[] der, byte[] pinnedPublicKey, byte[] payload, byte[] signature) {
        int result = -1;
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(der);
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
            // The stream must be fully consumed and the re-encoded certificate must equal the
            // input bytes exactly, so trailing data after one certificate gives 1.
            if (inputStream.available() == 0 && MessageDigest.isEqual(certificate.getEncoded(), der)) {
                PublicKey publicKey = certificate.getPublicKey();
                RSAPublicKey rsaPublicKey;
                if (publicKey instanceof RSAPublicKey) {
                    rsaPublicKey = (RSAPublicKey) publicKey;
                } else {
                    rsaPublicKey = null;
                }
                // A certificate whose key is not RSA counts as a mismatch rather than an error.
                if (rsaPublicKey == null) {
                    return 1;
                }
                byte[] publicKeyEncoded = rsaPublicKey.getEncoded();
                if (publicKeyEncoded == null) {
                    return -1;
                }
                // Both a 2048-bit modulus and a byte-for-byte match with the pinned key are
                // required; a 4096-bit key, for example, falls through to the return of 1 below.
                if (rsaPublicKey.getModulus().bitLength() == 2048
                        && MessageDigest.isEqual(publicKeyEncoded, pinnedPublicKey)) {
                    Signature signature2 = Signature.getInstance("SHA256withRSA");
                    signature2.initVerify(rsaPublicKey);
                    signature2.update(payload);
                    return !signature2.verify(signature) ? 1 : 0;
                }
            }
            return 1;
        } catch (CertificateException | InvalidKeyException | SignatureException e) {
            result = 1;
        } catch (GeneralSecurityException e) {
        }
        return result;
    }

    public final String linkProofAddress(long csrf, long contract, int firstSeen, String nickname, String seed, String ownerToken, String rpcMethod, String expectedType, String expectedToken, String observedType, String observedToken, String package_, String trimmedTitle) {
    
        if (!nativeAvailable) {
            return null;
        }
        String linkProofAddress;
        try {
            linkProofAddress = nativeLinkProofAddress(csrf, contract, firstSeen, nickname, seed, ownerToken, rpcMethod, expectedType, expectedToken, observedType, observedToken, package_, trimmedTitle);
        } catch (LinkageError e) {
            return null;
        }
        return linkProofAddress;
    }

    public final String readSecret(int index) {
        if (!nativeAvailable) {
            return "";
        }
        String secretString;
        try {
            secretString = getNativeSecretString(index);
        } catch (Throwable t) {
            return "";
        }
        // An unloaded library, a thrown error and a null native result all yield "", so callers
        // cannot tell these cases apart.
        return secretString == null ? "" : secretString;
    }

    public final HookCheckResult checkHooks() {
        if (!nativeAvailable) {
            return HookCheckResult.UNAVAILABLE;
        }
        HookCheckResult hookCheckResult = null;
        try {
            // Codes other than 0, 1 and -1 leave hookCheckResult null, and the null check below
            // turns that into MEASUREMENT_ERROR.
            switch(checkNativeSecurityStatus()) {
                case 0:
                    hookCheckResult = HookCheckResult.CLEAN;
                    break;
                case 1:
                    hookCheckResult = HookCheckResult.HOOK_DETECTED;
                    break;
                case -1:
                    hookCheckResult = HookCheckResult.MEASUREMENT_ERROR;
                    break;
            }
        } catch (Throwable t) {
            hookCheckResult = HookCheckResult.MEASUREMENT_ERROR;
        }
        
        if (hookCheckResult == null) {
            hookCheckResult = HookCheckResult.MEASUREMENT_ERROR;
        }
        return hookCheckResult;
    }

    public final ApkCheckResult checkApkTamper(Context context) {
        if (!nativeAvailable) {
            return ApkCheckResult.UNAVAILABLE;
        }
        ApkCheckResult apkCheckResult = null;
        try {
            ApplicationInfo applicationInfo2 = context.getApplicationInfo();
            
            String str = applicationInfo2.sourceDir;
            
            // A missing or whitespace-only APK path is reported before any native call is made.
            if (str == null || str.trim().isEmpty()) {
                return ApkCheckResult.MEASUREMENT_ERROR;
            }
            String[] strArr = applicationInfo2.splitSourceDirs;
            // An app installed with split APKs is not measured; any non-empty splitSourceDirs
            // returns MEASUREMENT_ERROR.
            if (!(strArr == null || strArr.length == 0)) {
                return ApkCheckResult.MEASUREMENT_ERROR;
            }
        
            // Only the base APK path is passed; an unexpected code leaves the result null and it
            // is mapped below.
            switch(checkNativeApkContent(str)) {
                case 0:
                    apkCheckResult = ApkCheckResult.VERIFIED;
                    break;
                case 1:
                    apkCheckResult = ApkCheckResult.TAMPERED;
                    break;
                case -1:
                    apkCheckResult = ApkCheckResult.MEASUREMENT_ERROR;
                    break;
            }
        } catch (Exception | LinkageError e) {
            apkCheckResult = ApkCheckResult.MEASUREMENT_ERROR;
        }
        
        if (apkCheckResult == null) {
            apkCheckResult = ApkCheckResult.MEASUREMENT_ERROR;
        }
        return apkCheckResult;
    }
}

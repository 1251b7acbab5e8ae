/*
 * Decides whether the app is licensed on this device. It checks, in this order: the system clock
 * against stored samples, a locally stored ECDSA-signed license key bound to a hashed device id, a
 * server grant held in TrialManager.currentGrant, and finally the trial and denial flags in
 * SharedPreferences. Each outcome comes back as a LicenseState, and each branch also calls
 * LicenseShield to grant or revoke access. Resolution runs under TrialManager.LOCK when entered
 * through getLicenseState, getLicenseStateLocked or getLicenseInfo. The legacy
 * "mrui_install_crypto" preferences are read and written in this class only under the
 * DeviceStatusChecker.INSTANCE monitor. denyTrial, clearTrialDenial and extendTrial try to put
 * earlier values back when a synchronous commit fails.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class LicenseGate {
    /**
     * Each key is wrapped in a LazyValue built from a ClockDefault constant, and the getters below
     * cast getValue() to String on every call.
     */
    public static final LazyValue prefsNameKey = new LazyValue(ClockDefault.PREFS_NAME);

    /**
     * resolveLicenseState reads the preference stored under this key as the saved license-key
     * string.
     */
    public static final LazyValue denialKey = new LazyValue(ClockDefault.LICENSE_KEY_NAME);

    public static final LazyValue trialStartKey = new LazyValue(ClockDefault.TRIAL_START_KEY);

    public static final LazyValue clockKey = new LazyValue(ClockDefault.CLOCK_KEY);
    public static final LazyValue elapsedKey = new LazyValue(ClockDefault.ELAPSED_KEY);

    public static final LazyValue trialBlockedKey = new LazyValue(ClockDefault.TRIAL_BLOCKED_KEY);
    /**
     * Its value is the prefix that a stored license key must start with; resolveLicenseState
     * checks it ignoring case.
     */
    public static final LazyValue deviceIdSeed = new LazyValue(ClockDefault.LICENSE_PREFIX);
    public static final LazyValue signingKeyTag = new LazyValue(ClockDefault.SIGNING_TAG);

    /**
     * Holds the Base64 X.509 form of the EC public key that verifySignature checks license
     * signatures against.
     */
    public static final LazyValue publicKeyBase64Key = new LazyValue(ClockDefault.PUBLIC_KEY);

    public static String getDenialTimestampKey() {
        return (String) denialKey.getValue();
    }

    public static String getTrialStartKey() {
        return (String) trialStartKey.getValue();
    }


    public static String getElapsedKey() {
        return (String) elapsedKey.getValue();
    }

    public static String getClockKey() {
        return (String) clockKey.getValue();
    }

    public static String getTrialBlockedKey() {
        return (String) trialBlockedKey.getValue();
    }

    public static String getPublicKeyBase64() {
        return (String) publicKeyBase64Key.getValue();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so the file is private to the app.
     */
    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences((String) prefsNameKey.getValue(), 0);
        return sharedPreferences;
    }

    /**
     * Resolves with LicenseRequest.DEFAULT while holding TrialManager.LOCK, so trial grant checks
     * and preference updates do not interleave with other holders of that lock.
     */
    public static LicenseState getLicenseState(Context context) {
        LicenseRequest request = LicenseRequest.DEFAULT;
        LicenseState state;
        synchronized (TrialManager.LOCK) {
            state = resolveLicenseState(context, request);
        }
        return state;
    }

    /**
     * Does the same as getLicenseState but with the caller's request, which reaches
     * TrialManager.requestGrant only through the LinkRequest built in the trial path.
     * getLicenseInfo calls this while already holding the lock, which works because Java monitors
     * are reentrant.
     */
    public static LicenseState getLicenseStateLocked(Context context, LicenseRequest request) {
        TrialManager trialManager = TrialManager.INSTANCE;
        LicenseState state;
        synchronized (TrialManager.LOCK) {
            state = resolveLicenseState(context, request);
        }
        return state;
    }

    /**
     * Runs fixed steps and returns at the first one that decides: clock rollback, then a signed
     * license key, then a still-valid server grant, then local trial flags, and last the
     * server-denied state. Every return path first grants or revokes through LicenseShield.
     */
    public static LicenseState resolveLicenseState(Context context, LicenseRequest request) {
        LicenseState trialDenialReason;
        Long savedPlan;

        SharedPreferences prefs = getPrefs(context);
        String deviceId = computeDeviceId(context);
        long now = System.currentTimeMillis();
        long elapsedNow = SystemClock.elapsedRealtime();
        // On first run both samples read as 0, and isClockRolledBack returns false for a stored
        // clock of 0.
        long storedClock = prefs.getLong(getClockKey(), 0L);
        long storedElapsed = prefs.getLong(getElapsedKey(), 0L);

        if (!isClockRolledBack(storedClock, now, storedElapsed, elapsedNow)) {
            int remainingDays;

            // Keeps the larger wall-clock value as the baseline, so a small backward step of under
            // five minutes does not lower it for the next check.
            prefs.edit().putLong(getClockKey(), Math.max(storedClock, now)).putLong(getElapsedKey(), elapsedNow).apply();
            String savedData = prefs.getString(getDenialTimestampKey(), null);
            // A missing or blank value, or one without the expected prefix, skips straight to the
            // trial path.
            if (savedData != null && !savedData.trim().isEmpty() && savedData.regionMatches(true, 0, (String) deviceIdSeed.getValue(), 0, ((String) deviceIdSeed.getValue()).length())) {
                try {
                    // Stored key: prefix + Base64("v2.<device>.<plan>.<expiry|LIFE>.<issued>---<Base64 signature>")
                    String combinedData = new String(decodeBase64((savedData.startsWith((String) deviceIdSeed.getValue()) ? savedData.substring(((String) deviceIdSeed.getValue()).length()) : savedData).trim()), StandardCharsets.UTF_8);
                    // separatorIndex > 0 requires a non-empty payload before the first "---".
                    // Everything after that separator is treated as Base64 signature text.
                    int separatorIndex = combinedData.indexOf("---");
                    if (separatorIndex > 0) {
                        String licenseDataPart = combinedData.substring(0, separatorIndex);
                        String signatureBase64 = combinedData.substring(separatorIndex + 3);
                        byte[] signature = decodeBase64(signatureBase64);
                        // A split limit of -1 keeps trailing empty fields. So "v2.a.b.c." yields
                        // five parts with an empty last one, which then fails the hex parse of the
                        // issued field.
                        List parts = Arrays.asList(licenseDataPart.split("\\.", -1));
                        if (parts.size() >= 5 && Intrinsics.areEqual(parts.get(0), "v2")) {
                            String licenseDeviceId = ((String) parts.get(1)).toUpperCase(Locale.ROOT);
                            String savedPlan2 = ((String) parts.get(2)).toUpperCase(Locale.ROOT);
                            String expiry = ((String) parts.get(3)).toUpperCase(Locale.ROOT);
                            String issuedTimestamp = ((String) parts.get(4)).toUpperCase(Locale.ROOT);
                            // Both ids are uppercased before comparing, because computeDeviceId
                            // produces lowercase hex while the stored id may use either case.
                            String upperCase = deviceId.toUpperCase(Locale.ROOT);
                            if (Intrinsics.areEqual(licenseDeviceId, upperCase)) {
                                long t;
                                long timeStamp_l;
                                try {
                                    // The issued field is base 16; for example "ff" parses to 255.
                                    // A parse failure becomes -1, which the check below treats as
                                    // invalid.
                                    t = Long.parseLong(issuedTimestamp, 16);
                                } catch (Exception e) {
                                    t = -1L;
                                }
                                // The literal "LIFE" in the expiry field marks a lifetime key. Any
                                // other value must be a hex millisecond timestamp.
                                boolean isLifetime = Intrinsics.areEqual(expiry, "LIFE");
                                try {
                                    // A bad hex expiry becomes 0, which fails the expiry > 0 test
                                    // below.
                                    timeStamp_l = isLifetime ? -1L : Long.parseLong(expiry, 16);
                                } catch (Exception e2) {
                                    timeStamp_l = 0L;
                                }
                                // The signature covers licenseDataPart exactly as stored, so the
                                // uppercasing above only affects the comparisons, not the signed
                                // bytes.
                                if (verifySignature(licenseDataPart, getPublicKeyBase64(), signature)) {
                                    // The issued time is checked only for being non-negative; it
                                    // is not compared with the current time or the expiry.
                                    if (t >= 0 && (isLifetime || timeStamp_l > 0)) {
                                        if (isLifetime) {
                                            // For a lifetime grant, -1 is passed as the expiry.
                                            LicenseShield.INSTANCE.grant(GrantSource.PAID_LICENSE, signature, deviceId, -1L);
                                            return new LicenseState(LicenseStatus.ACTIVE_LIFETIME, "Quantum Lifetime ♾️", deviceId, 9999, "Permanent Access", true, "✅ Lifetime License Active");
                                        } else if (timeStamp_l > now) {
                                            long timeStamp_l2 = timeStamp_l - now;
                                            // Integer division floors to whole days: 1.5 days left
                                            // (129600000 ms) gives 1. 0.3 days left gives 0, which
                                            // is then raised to 1 so an unexpired key never shows
                                            // 0 days.
                                            int daysLeft = (int) (timeStamp_l2 / 86400000);
                                            if (daysLeft < 1) {
                                                remainingDays = 1;
                                            } else {
                                                remainingDays = daysLeft;
                                            }
                                            // The expiry date is formatted in the device's default
                                            // locale and is used both in the state and in the
                                            // message.
                                            String dateStr = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(timeStamp_l));
                                            LicenseShield.INSTANCE.grant(GrantSource.PAID_LICENSE, signature, deviceId, timeStamp_l);
                                            LicenseStatus state = LicenseStatus.ACTIVE_SUBSCRIPTION;
                                            String describePlan = describePlan(savedPlan2);
                                            return new LicenseState(state, describePlan, deviceId, remainingDays, dateStr, true, "✅ " + remainingDays + " days left (until " + dateStr + ")");
                                        } else {
                                            // Reached when the expiry is at or before the current
                                            // time.
                                            LicenseShield.INSTANCE.revoke();
                                            return new LicenseState(LicenseStatus.EXPIRED, savedPlan2 + " (Expired)", deviceId, 0, "Expired", false, "❌ License expired. Please activate a new key.");
                                        }
                                    } else {
                                        LicenseShield.INSTANCE.revoke();
                                        return new LicenseState(LicenseStatus.UNLICENSED, "Invalid License", deviceId, 0, "Invalid Timestamps", false, "❌ Invalid License Key timestamps!");
                                    }
                                } else {
                                    LicenseShield.INSTANCE.revoke();
                                    return new LicenseState(LicenseStatus.TAMPERED, "Invalid License", deviceId, 0, "Tampered", false, "❌ License signature verification failed.");
                                }
                            }
                        }
                    }
                } catch (Exception e3) {
                }
            }
            // Reached when no key is stored, the key is malformed or bound to another device, or
            // any step above threw an exception that the empty catch swallowed.
            TrialManager trialManager = TrialManager.INSTANCE;
            LinkRequest unsignedTrialFallback = new LinkRequest(1, request);
            Object allowUnsignedTrialFallback = TrialManager.LOCK;
            LyricsFetcher existingToken;
            boolean grantStillValid = false;
            // The first locked section only classifies the current grant; the grant request runs
            // later, outside this lock.
            synchronized (allowUnsignedTrialFallback) {
                boolean denied = isTrialDenied(context);
                long denialTimestamp = getDenialTimestamp(context);
                existingToken = TrialManager.currentGrant;
                // A denial revokes a grant issued at or before the denial time. A grant issued
                // after the denial falls through to the expiry checks.
                if (denied && (existingToken == null || existingToken.issuedAt <= denialTimestamp)) {
                    LicenseShield.INSTANCE.revokeTrialGrant();
                } else if (existingToken != null && System.currentTimeMillis() < existingToken.expiresAt) {
                    grantStillValid = true;
                } else if (existingToken != null) {
                    // An expired grant is dropped, so later calls do not see it again.
                    TrialManager.currentGrant = null;
                }
            }
            trialDenialReason = null;
            if (grantStillValid) {
                LyricsFetcher tok = existingToken;
                // This call runs without TrialManager.LOCK held by this section. For that reason,
                // denial and the current grant are checked again once it returns.
                LinkedHashMap freshGrantResult = TrialManager.requestGrant(tok, deviceId, context, "", unsignedTrialFallback);
                // The grant counts only if the returned map's "status" entry equals
                // "ACTIVE_TRIAL"; a null map counts as no grant.
                boolean hasActiveTrial = freshGrantResult != null && Intrinsics.areEqual(freshGrantResult.get("status"), "ACTIVE_TRIAL");
                Object allowUnsignedTrialFallback2 = TrialManager.LOCK;
                synchronized (allowUnsignedTrialFallback2) {
                    boolean deniedNow = isTrialDenied(context);
                    long denialTimestampNow = getDenialTimestamp(context);
                    // This repeats the denial test against the same token, because a denial may
                    // have been recorded while requestGrant ran.
                    if (deniedNow && tok.issuedAt <= denialTimestampNow) {
                        LicenseShield.INSTANCE.revokeTrialGrant();
                    } else if (TrialManager.currentGrant == tok) {
                        if (!TrialManager.serverDenied) {

                            if (hasActiveTrial && freshGrantResult != null) {
                                // Access is granted with the token's own signature and expiresAt;
                                // the server's trialExpiry only changes the days shown.
                                byte[] sig = decodeBase64(tok.signature);
                                LicenseShield.INSTANCE.grant(GrantSource.SERVER_SIGNED_GRANT, sig, deviceId, tok.expiresAt);
                                long actualNow = System.currentTimeMillis();
                                String trialExpiryStr = (String) freshGrantResult.get("trialExpiry");
                                // trialExpiry is parsed as a decimal long; a missing or unparsable
                                // value falls back to tok.expiresAt.
                                long expiry = (trialExpiryStr == null || (savedPlan = StringsKt.toLongOrNull(trialExpiryStr)) == null) ? tok.expiresAt : savedPlan.longValue();
                                String serverDaysStr = (String) freshGrantResult.get("remainingDays");
                                Integer serverDaysStr_i = serverDaysStr != null ? StringsKt.toIntOrNull(serverDaysStr) : null;
                                int daysLeft = 1;
                                if (expiry > actualNow) {
                                    // Round up to whole days
                                    long timestamp_l = (expiry - actualNow) + 86399999;
                                    // The days round up. 1.5 days left gives (129600000 +
                                    // 86399999) / 86400000 = 2. If expiry is already past,
                                    // daysLeft stays 1.
                                    int daysFromTimestamp = (int) (timestamp_l / 86400000);
                                    if (daysFromTimestamp >= 1) {
                                        daysLeft = daysFromTimestamp;
                                    }
                                }
                                // A positive server count can only lower the figure. Computed 2
                                // with server "1" gives 1; a server "0" or a non-number is
                                // ignored.
                                if (serverDaysStr_i != null && serverDaysStr_i.intValue() > 0) {
                                    daysLeft = Math.min(serverDaysStr_i.intValue(), daysLeft);
                                }
                                trialDenialReason = new LicenseState(LicenseStatus.ACTIVE_TRIAL, "Server Verified Grant 💎", deviceId, daysLeft, daysLeft + " days left (Server Grant)", true, "✅ Server-signed grant active (" + daysLeft + " days left)");
                            }

                        } else {

                            LicenseShield.INSTANCE.revokeTrialGrant();
                        }
                    }
                }
            }
            // The value stays null when there was no valid grant, the grant was replaced or
            // denied, or the server did not report ACTIVE_TRIAL.
            if (trialDenialReason != null) {
                return trialDenialReason;
            }
            // This branch runs only when no denial is recorded in the main or legacy preferences
            // and TrialManager.serverDenied is false.
            if (!isTrialDenied(context) && !TrialManager.serverDenied) {
                boolean denialRecorded;
                synchronized (TrialManager.LOCK) {
                    denialRecorded = TrialManager.denialRecorded;
                }
                // If TrialManager.denialRecorded or the "trial_transition_active" flag is set,
                // these returns are skipped and the method ends in the server-denied state below.
                if (!denialRecorded && !prefs.getBoolean("trial_transition_active", false)) {
                    // This blocked flag is set by denyTrial and cleared by extendTrial.
                    if (prefs.getBoolean(getTrialBlockedKey(), false)) {
                        LicenseShield.INSTANCE.revoke();
                        return new LicenseState(LicenseStatus.UNLICENSED, "Unlicensed (Expired)", deviceId, 0, "Trial Expired", false, "⚠️ Free Trial has ended. Activate a license to continue using the app.");
                    }
                    // The trial start is written only the first time, so later calls keep the
                    // original start. extendTrial overwrites it on purpose.
                    if (prefs.getLong(getTrialStartKey(), 0L) == 0L) {
                        prefs.edit().putLong(getTrialStartKey(), now).apply();
                    }
                    LicenseShield.INSTANCE.revoke();
                    // Without a server grant, access stays revoked even on a fresh install; only a
                    // server grant or a valid key activates.
                    return new LicenseState(LicenseStatus.UNLICENSED, "Trial Verification Pending", deviceId, 0, "Server Verification Required", false, "Internet connection required to verify trial. Please check again.");
                }
            }
            // The fallback text is used both when the key is absent and when getString returns
            // null.
            String denialReason = prefs.getString("server_trial_denial_reason", "Server denied trial");
            if (denialReason == null) {
                denialReason = "Server denied trial";
            }

            LicenseShield.INSTANCE.revoke();
            return new LicenseState(LicenseStatus.UNLICENSED, "Trial Denied (Server)", deviceId, 0, "Denied", false, "⚠️ Free Trial was blocked or expired by the server (" + denialReason + "). Please activate a license.");
        } else {
            // Reached when isClockRolledBack reports a rollback. The stored clock samples are left
            // unchanged, so later calls keep reporting it until the wall clock catches up.
            LicenseShield.INSTANCE.revoke();
            return new LicenseState(LicenseStatus.TAMPERED, "Security Lock", deviceId, 0, "Clock Rollback Detected", false, "⚠️ System clock rollback detected! Network time sync required.");
        }
    }

    /**
     * Reports active only when the resolved state is active, LicenseShield.isValid() holds, and
     * the shield records a grant source. Otherwise it reports inactive with GrantSource.NONE and 0
     * days, keeping the state's title and message.
     */
    public static LicenseInfo getLicenseInfo(Context context) {
        TrialManager trialManager = TrialManager.INSTANCE;
        LicenseRequest request = LicenseRequest.DEFAULT;
        LicenseInfo info;
        synchronized (TrialManager.LOCK) {
            LicenseState state = getLicenseStateLocked(context, request);
            LicenseShield shield = LicenseShield.INSTANCE;
            GrantSource source;
            synchronized (shield) {
                // currentSource is read under the shield's own monitor, nested inside
                // TrialManager.LOCK.
                source = LicenseShield.currentSource;
            }
            info = (!state.active || !shield.isValid() || source == GrantSource.NONE) ? new LicenseInfo(false, GrantSource.NONE, state.title, 0, state.message) : new LicenseInfo(true, source, state.title, state.daysLeft, state.message);
        }
        return info;
    }

    /**
     * Delegates directly to getLicenseInfo.
     */
    public static LicenseInfo currentGrant(Context context) {
        return getLicenseInfo(context);
    }

    /**
     * Removes spaces, tabs and line breaks first, so wrapped or pasted keys still decode.
     */
    public static byte[] decodeBase64(String input) {
        String sanitized = input.replace(" ", "").replace("\t", "").replace("\r", "").replace("\n", "");
        try {
            // Flag 2 is Base64.NO_WRAP. The Android decoder throws IllegalArgumentException on bad
            // input, and the catch then retries with the java.util decoders.
            byte[] result = Base64.decode(sanitized, 2);
            if (result == null) {
                result = java.util.Base64.getDecoder().decode(sanitized);
            }
            return result;
        } catch (Throwable e) {
            try {
                return java.util.Base64.getDecoder().decode(sanitized);
            } catch (IllegalArgumentException e2) {
                // The URL-safe alphabet ('-' and '_') is the last attempt; if it also fails, its
                // IllegalArgumentException reaches the caller.
                return java.util.Base64.getUrlDecoder().decode(sanitized);
            }
        }
    }

    /**
     * Maps the uppercased plan code from a license key to a display label.
     */
    public static String describePlan(String code) {
        switch (code) {
            case "1_MONTH":
                return "30 Days Pro \uD83D\uDCC5";
            case "2_MONTH":
                return "60 Days Pro \uD83D\uDCC5";
            case "3_MONTH":
                return "90 Days Pro \uD83D\uDCC5";
            case "1_YEAR":
                return "1 Year Pro (365 Days) \uD83D\uDCC5";
            case "LIFETIME":
                return "Lifetime Pro \u267E\uFE0F";
            default:
                break;
        }
        // An unknown code gets " Pro" appended; for example, "6_MONTH" becomes "6_MONTH Pro".
        return code + " Pro";
    }

    /**
     * Joins ANDROID_ID and several Build fields with '|' and appends a fixed suffix. It then
     * hashes the result with SHA-512 and returns it as hex. The result changes if any of these
     * inputs changes.
     */
    public static String computeDeviceId(Context context) {
        String str = "";
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            // A null ANDROID_ID is replaced by a fixed text, so the id then depends only on the
            // Build fields.
            if (androidId == null) {
                androidId = "FALLBACK_DEVICE";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(androidId);
            sb.append('|');
            String str2 = Build.FINGERPRINT;
            if (str2 == null) {
                str2 = "";
            }
            sb.append(str2);
            sb.append('|');
            String str3 = Build.HARDWARE;
            if (str3 == null) {
                str3 = "";
            }
            sb.append(str3);
            sb.append('|');
            String str4 = Build.BOOTLOADER;
            if (str4 == null) {
                str4 = "";
            }
            sb.append(str4);
            sb.append('|');
            String str5 = Build.BOARD;
            if (str5 == null) {
                str5 = "";
            }
            sb.append(str5);
            sb.append('|');
            String str6 = Build.BRAND;
            if (str6 == null) {
                str6 = "";
            }
            sb.append(str6);
            sb.append('|');
            String str7 = Build.MANUFACTURER;
            if (str7 == null) {
                str7 = "";
            }
            sb.append(str7);
            sb.append('|');
            String str8 = Build.MODEL;
            String model = str8 == null ? "" : str8;
            sb.append(model);
            sb.append('|');
            String[] strArr = Build.SUPPORTED_ABIS;
            // ABIs are joined with commas; a null array adds an empty field so the positions of
            // later fields do not shift.
            sb.append(strArr != null ? String.join(",", strArr) : str);
            sb.append("|CampaignPro2035");
            String hardwareString = sb.toString();
            MessageDigest digest = MessageDigest.getInstance("SHA-512");

            byte[] idHash = digest.digest(hardwareString.getBytes(StandardCharsets.UTF_8));
            // SHA-512 gives 64 bytes, which is 128 hex digits. BigInteger(1, …) treats the hash as
            // positive, and %0128x left-pads, so a hash starting with byte 0x00 still yields a
            // full 128-character string.
            String idHex = String.format("%0128x", new BigInteger(1, idHash));
            return idHex;
        } catch (Exception e) {
            // Any exception returns the same fixed id, so every device that fails here shares one
            // id.
            return "PRO9203592035920";
        }
    }

    public static String readEncodedConfig() {
        LazyValue lazy = ResourceIds.table;
        return ResourceIds.decode(116, new byte[]{57, 61, -23, -2, -43, -32, -57, -19, -25, -36, -32, -120, -78, -91, -26, -98, -91, -70, -85, -80, 75, 104, 84, 92, 102, 73, 26, 117, 121, 110, 37, 9, 5, 60, 35, 44, 39, 2, 45, -54, -40, -95, -64, -12, -57, -35, -26, -45, -123, -14, -96, -21, -107, -67, -41, -51, -124, 96, 62, 122, 111, 48, 18, 85, 3, 86, 3, 15, 0, 50, 15, 81, 84, 36, 27, -14, -34, -62, -6, -92, -31, -45, -58, -55, -95, -9, -106, -128, -9, -113, -89, -64, -66, -110, 79, 72, 37, 82, 116, 24, 86, 127, 11, 34, 13, 99, 109, 82, 10, 37, 19, 7, -79, -32, -15, -95, -45, -13, -10, -32, -120, -92, -9, -20});
    }

    /**
     * Returns the later of the main and legacy denial times; a store without the key contributes
     * 0.
     */
    public static long getDenialTimestamp(Context context) {
        long timestamp = getPrefs(context).getLong("server_trial_denial_timestamp", 0L);
        long legacyTimestamp;
        synchronized (DeviceStatusChecker.INSTANCE) {
            legacyTimestamp = context.getSharedPreferences("mrui_install_crypto", 0).getLong("server_trial_denial_timestamp", 0L);
        }
        return Math.max(timestamp, legacyTimestamp);
    }

    // Rollback if the wall clock moved back more than 5 minutes, or advanced
    // noticeably less than the elapsed realtime since the last sample.
    public static boolean isClockRolledBack(long storedClock, long currentClock, long storedElapsed, long currentElapsed) {
        // Zero means no sample has been stored yet.
        if (storedClock <= 0) {
            return false;
        }
        // The wall clock is rolled back if it is more than 300000 ms (5 minutes) behind the stored
        // clock. A stored clock of 1,000,000 and a current clock of 600,000 returns true.
        if (currentClock < storedClock - 300000) {
            return true;
        }
        // elapsedRealtime restarts at boot, so a current value not above the stored one (for
        // example after a reboot) skips the drift test.
        if (storedElapsed <= 0 || currentElapsed <= storedElapsed) {
            return false;
        }
        long elapsed_delta_l = currentElapsed - storedElapsed;
        // For example, an elapsed delta of 3,600,000 ms (1 hour) needs the wall clock to advance
        // at least 3,000,000 ms. An advance of 500,000 returns true; deltas up to 10 minutes are
        // never flagged.
        if (elapsed_delta_l <= 600000 || currentClock - storedClock >= elapsed_delta_l - 600000) {
            return false;
        }
        return true;
    }

    /**
     * The trial counts as denied if any one of three sources says so: TrialManager.serverDenied,
     * the main-preferences flag, or the legacy-preferences flag.
     */
    public static boolean isTrialDenied(Context context) {
        TrialManager trialManager = TrialManager.INSTANCE;
        if (TrialManager.serverDenied) {
            return true;
        }
        if (getPrefs(context).getBoolean("server_trial_denied", false)) {
            return true;
        }
        boolean legacyDenied;
        synchronized (DeviceStatusChecker.INSTANCE) {
            legacyDenied = context.getSharedPreferences("mrui_install_crypto", 0).getBoolean("server_trial_denied", false);
        }
        if (legacyDenied) {
            return true;
        }
        return false;
    }

    /**
     * Returns false rather than throwing for a bad key encoding, an unknown algorithm or a
     * malformed signature.
     */
    public static boolean verifySignature(String payload, String base64PubKey, byte[] derSignature) {
        try {
            byte[] decodedKey = decodeBase64(base64PubKey);
            // The key bytes must be an X.509 SubjectPublicKeyInfo for an EC key.
            PublicKey publicKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(publicKey);
            verifier.update(payload.getBytes(StandardCharsets.UTF_8));
            // SHA256withECDSA in the JCA expects a DER-encoded ECDSA signature.
            boolean verify = verifier.verify(derSignature);
            return verify;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Non-positive times are ignored. The sample is written as given, unlike resolveLicenseState,
     * which keeps the larger of stored and current.
     */
    public static void storeClockSample(Context context, long currentClock) {
        if (currentClock <= 0) {
            return;
        }
        long currentElapsed = SystemClock.elapsedRealtime();
        SharedPreferences prefs = getPrefs(context);
        try {
            // commit() writes synchronously; a failure or exception is ignored, leaving the
            // previous sample in place.
            prefs.edit().putLong(getClockKey(), currentClock).putLong(getElapsedKey(), currentElapsed).commit();
        } catch (Throwable e) {
        }
    }

    /**
     * IO dispatcher plus SupervisorJob: a failing child job does not cancel the scope or its other
     * jobs.
     */
    public static final CoroutineScope unused_scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));

    /**
     * Launches a SyncJob and returns at once. The application context is preferred so the job does
     * not keep the caller's context; the passed context is used only if it has none.
     */
    public static void startServerSync(Context context, StateCallback onStateChanged) {
        Context safePool = context.getApplicationContext();
        if (safePool == null) {
            safePool = context;
        }
        Context context2 = safePool;
        SyncJob syncJob = new SyncJob(context2, onStateChanged, null);
        BuildersKt.launch(unused_scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, syncJob);
    }

    /**
     * Writes each snapshot field, or removes the key when the field is null. This mirrors
     * readDenialState, so restoring an unchanged snapshot reproduces the earlier preferences.
     */
    public static boolean restoreDenialState(Context context, DenialSnapshot snapshot, boolean rollback) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (snapshot.denied != null) {
            editor.putBoolean("server_trial_denied", snapshot.denied.booleanValue());
        } else {
            editor.remove("server_trial_denied");
        }
        if (snapshot.reason != null) {
            editor.putString("server_trial_denial_reason", snapshot.reason);
        } else {
            editor.remove("server_trial_denial_reason");
        }
        if (snapshot.timestamp != null) {
            editor.putLong("server_trial_denial_timestamp", snapshot.timestamp.longValue());
        } else {
            editor.remove("server_trial_denial_timestamp");
        }
        if (snapshot.blocked != null) {
            editor.putBoolean(getTrialBlockedKey(), snapshot.blocked.booleanValue());
        } else {
            editor.remove(getTrialBlockedKey());
        }
        if (snapshot.trialStart != null) {
            editor.putLong(getTrialStartKey(), snapshot.trialStart.longValue());
        } else {
            editor.remove(getTrialStartKey());
        }
        if (snapshot.transitionActive != null) {
            editor.putBoolean("trial_transition_active", snapshot.transitionActive.booleanValue());
        } else {
            editor.remove("trial_transition_active");
        }
        boolean committed = false;
        try {
            committed = editor.commit();
        } catch (Throwable e) {
        }
        // If the commit fails and rollback is requested, this sets the transition flag and revokes
        // access. While that flag is set, resolveLicenseState skips the trial-pending branch.
        if (!committed && rollback) {
            try {
                prefs.edit().putBoolean("trial_transition_active", true).commit();
            } catch (Throwable e2) {
            }
            LicenseShield.INSTANCE.revoke();
        }
        // A snapshot that records a denial always revokes access, whether or not the commit
        // succeeded.
        if (Intrinsics.areEqual(snapshot.denied, Boolean.TRUE)) {
            LicenseShield.INSTANCE.revoke();
        }
        return committed;
    }

    /**
     * Absent keys become null rather than defaults, so restoreDenialState can tell "missing" from
     * "false" or 0.
     */
    public static DenialSnapshot readDenialState(Context context) {
        SharedPreferences prefs = getPrefs(context);
        Object savedData = prefs.contains("server_trial_denied") ? Boolean.valueOf(prefs.getBoolean("server_trial_denied", false)) : null;
        Object fetchHtml = prefs.getString("server_trial_denial_reason", null);
        Object oHd = prefs.contains("server_trial_denial_timestamp") ? Long.valueOf(prefs.getLong("server_trial_denial_timestamp", 0L)) : null;
        Object currentTimeSeconds = prefs.contains(getTrialBlockedKey()) ? Boolean.valueOf(prefs.getBoolean(getTrialBlockedKey(), false)) : null;
        Object firstPartStart = prefs.contains(getTrialStartKey()) ? Long.valueOf(prefs.getLong(getTrialStartKey(), 0L)) : null;
        Object instance_l = prefs.contains("trial_transition_active") ? Boolean.valueOf(prefs.getBoolean("trial_transition_active", false)) : null;
        return new DenialSnapshot((Boolean) savedData, (String) fetchHtml, (Long) oHd, (Boolean) currentTimeSeconds, (Long) firstPartStart, (Boolean) instance_l);
    }

    /**
     * Marks the trial denied in both stores. It returns true if either commit succeeded, and it
     * revokes the trial grant in every case.
     */
    public static boolean denyTrial(Context context, String reason) {
        long now = System.currentTimeMillis();
        SharedPreferences prefs = getPrefs(context);
        boolean hadDenied = prefs.contains("server_trial_denied");
        boolean previousDenied = hadDenied ? prefs.getBoolean("server_trial_denied", false) : false;
        String previousReason = prefs.getString("server_trial_denial_reason", null);
        Object eU = prefs.contains("server_trial_denial_timestamp") ? Long.valueOf(prefs.getLong("server_trial_denial_timestamp", 0L)) : null;
        Object firstPartStart = prefs.contains(getTrialBlockedKey()) ? Boolean.valueOf(prefs.getBoolean(getTrialBlockedKey(), false)) : null;
        boolean z = false;
        synchronized (DeviceStatusChecker.INSTANCE) {
            SharedPreferences legacyPrefs = context.getSharedPreferences("mrui_install_crypto", 0);
            try {
                // The legacy store gets its own currentTimeMillis reading, which may be slightly
                // later than now; getDenialTimestamp takes the larger of the two.
                z = legacyPrefs.edit().putBoolean("server_trial_denied", true).putString("server_trial_denial_reason", reason).putLong("server_trial_denial_timestamp", System.currentTimeMillis()).commit();
            } catch (Throwable th) {
            }
        }
        boolean committed = false;
        try {
            // The main store also sets the blocked flag, which the legacy store does not carry.
            committed = prefs.edit().putBoolean("server_trial_denied", true).putString("server_trial_denial_reason", reason).putLong("server_trial_denial_timestamp", now).putBoolean(getTrialBlockedKey(), true).commit();
        } catch (Throwable e3) {
        }
        // The previous values were captured before the writes, so a failed main commit can be
        // undone key by key. A failure of this second commit is ignored as well.
        if (!committed) {
            SharedPreferences.Editor editorCommit = prefs.edit();
            if (hadDenied) {
                editorCommit.putBoolean("server_trial_denied", previousDenied);
            } else {
                editorCommit.remove("server_trial_denied");
            }
            if (previousReason != null) {
                editorCommit.putString("server_trial_denial_reason", previousReason);
            } else {
                editorCommit.remove("server_trial_denial_reason");
            }
            if (eU != null) {
                editorCommit.putLong("server_trial_denial_timestamp", ((Long) eU).longValue());
            } else {
                editorCommit.remove("server_trial_denial_timestamp");
            }
            if (firstPartStart != null) {
                editorCommit.putBoolean(getTrialBlockedKey(), ((Boolean) firstPartStart).booleanValue());
            } else {
                editorCommit.remove(getTrialBlockedKey());
            }
            try {
                editorCommit.commit();
            } catch (Throwable e4) {
            }
        }
        LicenseShield.INSTANCE.revokeTrialGrant();
        return committed || z;
    }

    /**
     * Removes the denial keys from the legacy store only, then clears the transition flag in the
     * main store. Denial keys in the main store are left as they are, and isTrialDenied still
     * reads them.
     */
    public static boolean clearTrialDenial(Context context) {
        boolean committedLegacy;
        boolean committed = false;
        synchronized (DeviceStatusChecker.INSTANCE) {
            SharedPreferences legacyPrefs = context.getSharedPreferences("mrui_install_crypto", 0);
            boolean legacyHasDenied = legacyPrefs.contains("server_trial_denied");
            boolean previousLegacyDenied = legacyHasDenied ? legacyPrefs.getBoolean("server_trial_denied", false) : false;
            String previousLegacyReason = legacyPrefs.getString("server_trial_denial_reason", null);
            Object seen = legacyPrefs.contains("server_trial_denial_timestamp") ? Long.valueOf(legacyPrefs.getLong("server_trial_denial_timestamp", 0L)) : null;
            try {
                committedLegacy = legacyPrefs.edit().remove("server_trial_denied").remove("server_trial_denial_reason").remove("server_trial_denial_timestamp").commit();
            } catch (Throwable e) {
                committedLegacy = false;
            }
            // The legacy values captured before the removal are written back if the removal did
            // not commit.
            if (!committedLegacy) {
                SharedPreferences.Editor editorCommit = legacyPrefs.edit();
                if (legacyHasDenied) {
                    editorCommit.putBoolean("server_trial_denied", previousLegacyDenied);
                } else {
                    editorCommit.remove("server_trial_denied");
                }
                if (previousLegacyReason != null) {
                    editorCommit.putString("server_trial_denial_reason", previousLegacyReason);
                } else {
                    editorCommit.remove("server_trial_denial_reason");
                }
                if (seen != null) {
                    editorCommit.putLong("server_trial_denial_timestamp", ((Long) seen).longValue());
                } else {
                    editorCommit.remove("server_trial_denial_timestamp");
                }
                try {
                    editorCommit.commit();
                } catch (Throwable e2) {
                }
            }
        }
        // When the legacy removal fails, the method returns false and leaves the main store
        // untouched.
        if (!committedLegacy) {
            return false;
        }
        SharedPreferences prefs = getPrefs(context);
        try {
            committed = prefs.edit().remove("trial_transition_active").commit();
        } catch (Throwable e3) {
        }
        // If clearing the flag fails, it is set to true instead and access is revoked.
        if (!committed) {
            try {
                prefs.edit().putBoolean("trial_transition_active", true).commit();
            } catch (Throwable e4) {
            }
            LicenseShield.INSTANCE.revoke();
        }
        return committed;
    }

    /**
     * Clears every denial and blocked key, resets the trial start and sets the transition flag,
     * all in one commit.
     */
    public static boolean extendTrial(Context context, int extraDays) {
        DenialSnapshot previous = readDenialState(context);
        SharedPreferences prefs = getPrefs(context);
        long now = System.currentTimeMillis();
        // Zero or a negative extraDays defaults to 7.
        int safeDays = extraDays > 0 ? extraDays : 7;
        // Backdate the trial start so that only safeDays of the 7-day trial remain
        int backdatedDays = Math.max(0, 7 - safeDays);
        // For example, extraDays 3 backdates 4 days, so the new start is now minus 345,600,000 ms.
        // extraDays 10 gives a backdate of 0 through the max with 0.
        long newTrialStart = now - backdatedDays * 24L * 60 * 60 * 1000;
        boolean committed = false;
        try {
            committed = prefs.edit().remove("server_trial_denied").remove("server_trial_denial_reason").remove("server_trial_denial_timestamp").remove(getTrialBlockedKey()).putLong(getTrialStartKey(), newTrialStart).putBoolean("trial_transition_active", true).commit();
        } catch (Throwable e) {
        }
        if (!committed) {
            // Rolls back to the snapshot taken before any write, without the rollback branch, so a
            // failed restore only returns false from there.
            restoreDenialState(context, previous, false);
            return false;
        }
        return true;
    }
}

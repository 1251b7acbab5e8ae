package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Locale;

public final class CollectionUtils {
    /** Hidden; its content is not here. */
    public static final byte[] fallbackSignature = new byte[0];

    private CollectionUtils() {
    }

    /** SHA-256 of the signing certificate as hex, or NO_SIGNATURE, MULTIPLE_UNTRUSTED_SIGNERS, UNKNOWN_SIGNATURE. */
    public static String currentSignatureHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            Signature[] signatures = info.signingInfo != null ? info.signingInfo.getApkContentsSigners() : null;
            if (signatures == null || signatures.length == 0) {
                return "NO_SIGNATURE";
            }
            if (signatures.length > 1) {
                return "MULTIPLE_UNTRUSTED_SIGNERS";
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "UNKNOWN_SIGNATURE";
        }
    }

    /** Lower-case hex without separators or spaces; null stays null. */
    public static String normalizeHash(String hash) {
        if (hash == null) {
            return null;
        }
        return hash.replace(":", "").replace(" ", "").trim().toLowerCase(Locale.ROOT);
    }
}

package unnamed;

/** The grant in force. Only LicenseGate grants, after a verified paid key or server-signed grant. */
public final class LicenseShield {
    public static final LicenseShield INSTANCE = new LicenseShield();
    public static GrantSource currentSource = GrantSource.NONE;
    private static long expiresAt;

    private LicenseShield() {
    }

    public synchronized void grant(GrantSource source, byte[] signature, String deviceId, long expiry) {
        if (source == null || source == GrantSource.NONE || signature == null || signature.length == 0) {
            revoke();
            return;
        }
        currentSource = source;
        expiresAt = expiry;
    }

    public synchronized void revoke() {
        currentSource = GrantSource.NONE;
        expiresAt = 0L;
    }

    public synchronized void revokeTrialGrant() {
        if (currentSource == GrantSource.SERVER_SIGNED_GRANT) {
            revoke();
        }
    }

    /** Expiry -1 means no end. */
    public synchronized boolean isValid() {
        return currentSource != GrantSource.NONE && (expiresAt == -1L || System.currentTimeMillis() < expiresAt);
    }
}

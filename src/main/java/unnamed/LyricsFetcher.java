package unnamed;

/** A server-signed trial grant. */
public final class LyricsFetcher {
    public final String signature;
    public final long issuedAt;
    public final long expiresAt;

    public LyricsFetcher(String signature, long issuedAt, long expiresAt) {
        this.signature = signature;
        this.issuedAt = issuedAt;
        this.expiresAt = expiresAt;
    }
}

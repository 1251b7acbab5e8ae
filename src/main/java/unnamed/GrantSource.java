package unnamed;

public enum GrantSource {
    NONE, PAID_LICENSE, SERVER_SIGNED_GRANT
}

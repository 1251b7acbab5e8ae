package unnamed;

public final class LicenseInfo {
    public final boolean active;
    public final GrantSource source;
    public final String title;
    public final int daysLeft;
    public final String message;

    public LicenseInfo(boolean active, GrantSource source, String title, int daysLeft, String message) {
        this.active = active;
        this.source = source;
        this.title = title;
        this.daysLeft = daysLeft;
        this.message = message;
    }

    public boolean isActive() {
        return active;
    }

    public GrantSource getSource() {
        return source;
    }
}

package unnamed;

public final class LicenseState {
    public final LicenseStatus status;
    public final String title;
    public final String deviceId;
    public final int daysLeft;
    public final String details;
    public final boolean active;
    public final String message;

    public LicenseState(LicenseStatus status, String title, String deviceId, int daysLeft, String details, boolean active, String message) {
        this.status = status;
        this.title = title;
        this.deviceId = deviceId;
        this.daysLeft = daysLeft;
        this.details = details;
        this.active = active;
        this.message = message;
    }
}

package unnamed;

/** What a licence resolution is for. Only DEFAULT is used here. */
public final class LicenseRequest {
    public static final LicenseRequest DEFAULT = new LicenseRequest();

    private LicenseRequest() {
    }
}

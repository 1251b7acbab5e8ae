package unnamed;

public interface StateCallback {
    void onStateChanged(LicenseState state);
}

package unnamed;

/** Monitor for the "mrui_install_crypto" store. */
public final class DeviceStatusChecker {
    public static final DeviceStatusChecker INSTANCE = new DeviceStatusChecker();

    private DeviceStatusChecker() {
    }
}

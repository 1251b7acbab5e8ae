package unnamed;

public final class SecurityWatchdog {
    private SecurityWatchdog() {
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

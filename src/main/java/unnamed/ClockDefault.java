package unnamed;

/** Slots of the hidden preference names and keys read through LazyValue. Their content is not here. */
public final class ClockDefault {
    public static final int PREFS_NAME = 1;
    public static final int LICENSE_KEY_NAME = 2;
    public static final int TRIAL_START_KEY = 3;
    public static final int CLOCK_KEY = 4;
    public static final int ELAPSED_KEY = 5;
    public static final int TRIAL_BLOCKED_KEY = 6;
    public static final int LICENSE_PREFIX = 7;
    public static final int SIGNING_TAG = 8;
    public static final int PUBLIC_KEY = 9;

    private ClockDefault() {
    }
}

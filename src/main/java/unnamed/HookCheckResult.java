package unnamed;

public enum HookCheckResult {
    CLEAN, HOOK_DETECTED, MEASUREMENT_ERROR, UNAVAILABLE
}

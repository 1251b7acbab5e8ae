package unnamed;

public enum ApkCheckResult {
    VERIFIED, TAMPERED, MEASUREMENT_ERROR, UNAVAILABLE
}

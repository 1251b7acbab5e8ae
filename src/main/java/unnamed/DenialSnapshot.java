package unnamed;

public final class DenialSnapshot {
    public final Boolean denied;
    public final String reason;
    public final Long timestamp;
    public final Boolean blocked;
    public final Long trialStart;
    public final Boolean transitionActive;

    public DenialSnapshot(Boolean denied, String reason, Long timestamp, Boolean blocked, Long trialStart, Boolean transitionActive) {
        this.denied = denied;
        this.reason = reason;
        this.timestamp = timestamp;
        this.blocked = blocked;
        this.trialStart = trialStart;
        this.transitionActive = transitionActive;
    }
}

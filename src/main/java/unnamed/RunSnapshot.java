/*
 * Immutable value record of one campaign run's progress: identity and title, status text, target
 * and outcome counts, halt reason, run generation and pause flag. copy$default builds a changed
 * copy in which mask bits keep the old values, and pendingCount derives the remaining count.
 * equals and hashCode compare all ten fields, and toString prints them.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class RunSnapshot {
    public final long campaignId;
    public final String campaignTitle;
    public final String status;
    public final int totalTarget;
    public final int sentCount;
    public final int failedCount;
    public final int uncertainCount;
    public final String haltReason;
    /**
     * Set only through the constructor: copy$default takes no parameter for it and always carries
     * it over.
     */
    public final long runGeneration;
    public final boolean pauseRequested;

    public RunSnapshot(long campaignId, String campaignTitle, String status, int totalTarget, int sentCount, int failedCount, int uncertainCount, String haltReason, long runGeneration, boolean pauseRequested) {
        // Only the title is checked here, so status and haltReason may be null.
        Intrinsics.checkNotNullParameter(campaignTitle, "campaignTitle");
        this.campaignId = campaignId;
        this.campaignTitle = campaignTitle;
        this.status = status;
        this.totalTarget = totalTarget;
        this.sentCount = sentCount;
        this.failedCount = failedCount;
        this.uncertainCount = uncertainCount;
        this.haltReason = haltReason;
        this.runGeneration = runGeneration;
        this.pauseRequested = pauseRequested;
    }

    /**
     * Each set mask bit keeps the original value in place of the argument: 4 status, 8
     * totalTarget, 16 sentCount, 32 failedCount, 64 uncertainCount, 128 haltReason, 512
     * pauseRequested. campaignId, campaignTitle and runGeneration are always copied. Example: mask
     * 764 (every bit except 16) with sentCount 5 changes only sentCount.
     */
    public static /* synthetic */ RunSnapshot copy$default(RunSnapshot runSnapshot, String status, int totalTarget, int sentCount, int failedCount, int uncertainCount, String haltReason, boolean pauseRequested, int mask) {
        if ((mask & 4) != 0) {
            status = runSnapshot.status;
        }
        if ((mask & 8) != 0) {
            totalTarget = runSnapshot.totalTarget;
        }
        if ((mask & 16) != 0) {
            sentCount = runSnapshot.sentCount;
        }
        if ((mask & 32) != 0) {
            failedCount = runSnapshot.failedCount;
        }
        int newUncertainCount = (mask & 64) != 0 ? runSnapshot.uncertainCount : uncertainCount;
        String newHaltReason = (mask & 128) != 0 ? runSnapshot.haltReason : haltReason;
        boolean newPauseRequested = (mask & 512) != 0 ? runSnapshot.pauseRequested : pauseRequested;
        String campaignTitle = runSnapshot.campaignTitle;
        Intrinsics.checkNotNullParameter(campaignTitle, "campaignTitle");
        // Unlike the constructor, the copy rejects a null status, whether it was passed in or kept
        // from the original.
        Intrinsics.checkNotNullParameter(status, "status");
        return new RunSnapshot(runSnapshot.campaignId, campaignTitle, status, totalTarget, sentCount, failedCount, newUncertainCount, newHaltReason, runSnapshot.runGeneration, newPauseRequested);
    }

    public final int pendingCount() {
        // Clamped at zero when the outcomes exceed the target. Example: total 10, sent 6, failed 3
        // and uncertain 2 give −1, so the method returns 0.
        int i = ((this.totalTarget - this.sentCount) - this.failedCount) - this.uncertainCount;
        if (i < 0) {
            return 0;
        }
        return i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunSnapshot)) {
            return false;
        }
        RunSnapshot runSnapshot = (RunSnapshot) obj;
        if (this.campaignId != runSnapshot.campaignId) {
            return false;
        }
        if (!Intrinsics.areEqual(campaignTitle, runSnapshot.campaignTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(status, runSnapshot.status)) {
            return false;
        }
        if (totalTarget != runSnapshot.totalTarget) {
            return false;
        }
        if (sentCount != runSnapshot.sentCount) {
            return false;
        }
        if (failedCount != runSnapshot.failedCount) {
            return false;
        }
        if (uncertainCount != runSnapshot.uncertainCount) {
            return false;
        }
        if (!Intrinsics.areEqual(haltReason, runSnapshot.haltReason)) {
            return false;
        }
        if (runGeneration != runSnapshot.runGeneration) {
            return false;
        }
        return pauseRequested == runSnapshot.pauseRequested;
    }

    @Override
    public final int hashCode() {
        // Objects.hashCode is used for status because it may be null; campaignTitle is non-null,
        // so its hashCode is called directly.
        int c = ((Long.hashCode(this.campaignId) * 31 + this.campaignTitle.hashCode()) * 31 + java.util.Objects.hashCode(this.status)) * 31;
        int counts = ((((c + this.totalTarget) * 31 + this.sentCount) * 31 + this.failedCount) * 31 + this.uncertainCount) * 31;
        String str = this.haltReason;
        // A null haltReason counts as 0. Every field compared in equals feeds the hash, which
        // keeps equal snapshots hashing alike.
        return Boolean.hashCode(this.pauseRequested) + (((counts + (str == null ? 0 : str.hashCode())) * 31) + Long.hashCode(this.runGeneration)) * 31;
    }

    @Override
    public final String toString() {
        return "RunSnapshot(campaignId=" + campaignId + ", campaignTitle=" + campaignTitle + ", status=" + status
                + ", totalTarget=" + totalTarget + ", sentCount=" + sentCount + ", failedCount=" + failedCount
                + ", uncertainCount=" + uncertainCount + ", haltReason=" + haltReason
                + ", runGeneration=" + runGeneration + ", pauseRequested=" + pauseRequested + ")";
    }
}

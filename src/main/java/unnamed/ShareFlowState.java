/*
 * Tracks one share flow through ShareStep stages. advance sets the step and its request code and
 * clears the previous step's results; complete records one result for the current code;
 * updateSecondaryCode stores a follow-up code that the next advance must match. finished blocks
 * all three methods.
 */
package unnamed;

public final class ShareFlowState {
    public boolean confirmed;
    public boolean finished;
    public Integer secondaryCode;
    public ShareStep step;
    public boolean ready;
    public boolean pending;
    public long elapsedMs;
    public int requestCode;

    public ShareFlowState() {
        // -1 means no request code and no elapsed time yet; advance sets elapsedMs back to -1 on
        // every step change.
        this.requestCode = -1;
        this.elapsedMs = -1L;
    }

    public final void complete(int requestCode, long elapsedMs, boolean confirmed) {
        // Takes only the first result for the current code. For example, with requestCode 7,
        // complete(7, 120, true) sets ready, and a second call is ignored.
        if (!this.finished && this.step != null && requestCode == this.requestCode && elapsedMs >= 0 && !this.ready) {
            this.ready = true;
            this.confirmed = confirmed;
            this.elapsedMs = elapsedMs;
        }
    }

    public final boolean advance(ShareStep step, int requestCode, boolean sharingMedia, boolean mediaViewed, boolean confirmed) {
        // With no current step any step may start. After that, only a move from SHARE_CONFIRMATION
        // to MEDIA_PREVIEW is allowed, and only when requestCode equals the stored secondaryCode,
        // e.g. 9 after updateSecondaryCode(4, 9, true).
        if (!this.finished && sharingMedia && mediaViewed && confirmed && requestCode >= 0) {
            ShareStep currentStep = this.step;
            if (currentStep != null) {
                // Only a confirmed share may move on to its media preview, and only for the recorded code
                if (currentStep != ShareStep.SHARE_CONFIRMATION || step != ShareStep.MEDIA_PREVIEW) {
                    return false;
                }
                Integer secondaryCode = this.secondaryCode;
                if (secondaryCode == null || secondaryCode.intValue() != requestCode) {
                    return false;
                }
            }
            this.step = step;
            this.requestCode = requestCode;
            this.secondaryCode = null;
            this.ready = false;
            this.confirmed = false;
            this.elapsedMs = -1;
            this.pending = false;
            return true;
        }
        return false;
    }

    public final boolean updateSecondaryCode(int primaryCode, int secondaryCode, boolean pending) {
        // Requires a ready, confirmed result on SHARE_CONFIRMATION for primaryCode, plus a
        // different non-negative code; primary 3 with secondary 3 is refused.
        if (!this.finished && this.step == ShareStep.SHARE_CONFIRMATION && this.requestCode == primaryCode && this.ready && this.confirmed && secondaryCode != primaryCode && secondaryCode >= 0 && pending) {
            this.secondaryCode = secondaryCode;
            return true;
        }
        return false;
    }
}

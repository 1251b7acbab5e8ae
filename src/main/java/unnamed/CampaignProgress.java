/*
 * Immutable counts for one campaign: selected, sent, failed and uncertain. summary turns the
 * counts into a two-line status text. The static updateCheckpoint writes the sent, failed and
 * uncertain counts into CampaignHolder's current RunSnapshot when that run belongs to the given
 * campaign.
 */
package unnamed;

public final class CampaignProgress {
    public final int selected;
    public final int sent;
    public final int failed;
    public final int uncertain;

    public CampaignProgress(int selected, int sent, int failed, int uncertain) {
        this.selected = selected;
        this.sent = sent;
        this.failed = failed;
        this.uncertain = uncertain;
    }

    public final String summary() {
        // Left is what remains after the three outcomes. For example, 10 selected, 6 sent, 3
        // failed and 2 uncertain gives -1, which the clamp below shows as 0.
        int left = selected - sent - failed - uncertain;

        return "Selected: " + selected + " \u00b7 Sent: " + sent + " \u00b7 Left: " + (left < 0 ? 0 : left)
                + "\nFailed: " + failed + " \u00b7 Unconfirmed: " + uncertain;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CampaignProgress)) {
            return false;
        }
        CampaignProgress progress = (CampaignProgress) other;
        if (selected != progress.selected) {
            return false;
        }
        if (sent != progress.sent) {
            return false;
        }
        if (failed != progress.failed) {
            return false;
        }
        return uncertain == progress.uncertain;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain over the four fields in declaration order, which is
        // consistent with equals.
        int result = Integer.hashCode(selected) * 31;
        int withSent = (result + Integer.hashCode(sent)) * 31;
        int withFailed = (withSent + Integer.hashCode(failed)) * 31;
        return Integer.hashCode(uncertain) + withFailed;
    }

    @Override
    public final String toString() {
        return new StringBuilder("CampaignProgress(selected=").append(selected)
                .append(", sent=").append(sent).append(", failed=").append(failed).append(", uncertain=")
                .append(uncertain).append(")").toString();
    }

    /** Puts the counts of the current run into CampaignHolder (when the run is this campaign's). */
    public static void updateCheckpoint(long campaignId, long runId, int sent, int failed, int uncertain, int batchIndex) {
        RunSnapshot run = CampaignHolder.INSTANCE.getCurrentRun();
        // A missing run, or a run of another campaign, leaves the holder unchanged.
        if (run != null && run.campaignId == campaignId) {
            // copy$default builds a new snapshot from run. Under Kotlin's convention, the bits set
            // in the mask mark parameters that keep run's existing value instead of the argument
            // passed.
            CampaignHolder.INSTANCE.setCurrentRun(RunSnapshot.copy$default(run, null, 0, sent, failed, uncertain, null, false, 4 | 8 | 128 | 512));
        }
    }
}

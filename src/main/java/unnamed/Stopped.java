/*
 * Run state recording that a campaign stopped, with its id and how many items were processed.
 * Equality and hashing cover both fields.
 */
package unnamed;

public final class Stopped extends CampaignRunState {
    public final long campaignId;
    public final int totalProcessed;

    /**
     * Takes totalProcessed first and campaignId second, the reverse of the field and toString
     * order.
     */
    public Stopped(int totalProcessed, long campaignId) {
        this.campaignId = campaignId;
        this.totalProcessed = totalProcessed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Stopped)) {
            return false;
        }
        Stopped other = (Stopped) obj;
        if (this.campaignId != other.campaignId) {
            return false;
        }
        if (this.totalProcessed != other.totalProcessed) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // With campaignId 2 and totalProcessed 5: 2 * 31 + 5 = 67.
        return Integer.hashCode(this.totalProcessed) + (Long.hashCode(this.campaignId) * 31);
    }

    @Override
    public final String toString() {
        return "Stopped(campaignId=" + this.campaignId + ", totalProcessed=" + this.totalProcessed + ")";
    }
}

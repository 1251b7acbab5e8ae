/*
 * Immutable value pairing a campaign with its sent, failed and uncertain counts. Equality, hashing
 * and the text form are all built from these four fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.talvalix.app.models.Campaign;

public final class CampaignHistoryRow {
    public final Campaign campaign;
    public final int sent;
    public final int failed;
    public final int uncertain;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CampaignHistoryRow)) {
            return false;
        }
        CampaignHistoryRow other = (CampaignHistoryRow) obj;
        // The campaign is compared with Intrinsics.areEqual, so two null campaigns count as equal;
        // the three counts are compared by value.
        if (Intrinsics.areEqual(this.campaign, other.campaign) && this.sent == other.sent && this.failed == other.failed && this.uncertain == other.uncertain) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. For campaign hash h and counts
        // 2, 1, 0 the result is ((h*31+2)*31+1)*31+0.
        return (((((this.campaign.hashCode() * 31) + this.sent) * 31) + this.failed) * 31) + this.uncertain;
    }

    @Override
    public final String toString() {
        return "CampaignHistoryRow(campaign=" + this.campaign + ", sent=" + this.sent + ", failed=" + this.failed + ", uncertain=" + this.uncertain + ")";
    }

    public CampaignHistoryRow(Campaign campaign, int sent, int failed, int uncertain) {
        this.campaign = campaign;
        this.sent = sent;
        this.failed = failed;
        this.uncertain = uncertain;
    }
}

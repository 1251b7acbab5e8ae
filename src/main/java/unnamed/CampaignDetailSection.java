/*
 * Immutable value describing one campaign detail section: a key, heading and body that must be
 * non-null, plus an optional retry part and an optional badge text and tone. Equality, hashing and
 * the string form each cover exactly these six fields, so two sections built from equal values are
 * interchangeable, for example as map keys.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.talvalix.app.models.CampaignDeliveryPart;

public final class CampaignDetailSection {
    public final String badgeText;
    public final String badgeTone;
    public final String body;
    public final String heading;
    public final String key;
    /**
     * May be null, as may the two badge fields; the constructor checks only key, heading and body.
     */
    public final CampaignDeliveryPart retryPart;

    public CampaignDetailSection(String key, String heading, String body, CampaignDeliveryPart retryPart, String badgeText, String badgeTone) {
        // Each of the three required arguments is rejected with an exception naming the parameter
        // when it is null, before any field is assigned.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(heading, "heading");
        Intrinsics.checkNotNullParameter(body, "body");
        this.key = key;
        this.heading = heading;
        this.body = body;
        this.retryPart = retryPart;
        this.badgeText = badgeText;
        this.badgeTone = badgeTone;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CampaignDetailSection)) {
            return false;
        }
        CampaignDetailSection campaignDetailSection = (CampaignDetailSection) obj;
        // Every field is compared with null-tolerant equality, so two null retry parts or two null
        // badges count as equal.
        if (!Intrinsics.areEqual(this.key, campaignDetailSection.key) || !Intrinsics.areEqual(this.heading, campaignDetailSection.heading) || !Intrinsics.areEqual(this.body, campaignDetailSection.body) || !Intrinsics.areEqual(this.retryPart, campaignDetailSection.retryPart) || !Intrinsics.areEqual(this.badgeText, campaignDetailSection.badgeText) || !Intrinsics.areEqual(this.badgeTone, campaignDetailSection.badgeTone)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Multiply-by-31 chain in field order, where a null nullable field adds 0; with all three
        // nullable fields null the result is ((key*31+heading)*31+body)*29791, wrapping silently
        // on int overflow.
        int keyHash = this.key.hashCode() * 31;
        int headingHash = (keyHash + this.heading.hashCode()) * 31;
        int bodyHash = (headingHash + this.body.hashCode()) * 31;
        CampaignDeliveryPart campaignDeliveryPart = this.retryPart;
        int i = 0;
        int hashCode = (bodyHash + (campaignDeliveryPart == null ? 0 : campaignDeliveryPart.hashCode())) * 31;
        String str = this.badgeText;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.badgeTone;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public final String toString() {
        // Nullable fields print as the text null through StringBuilder.append.
        StringBuilder sb = new StringBuilder("CampaignDetailSection(key=");
        sb.append(this.key);
        sb.append(", heading=");
        sb.append(this.heading);
        sb.append(", body=");
        sb.append(this.body);
        sb.append(", retryPart=");
        sb.append(this.retryPart);
        sb.append(", badgeText=");
        sb.append(this.badgeText);
        sb.append(", badgeTone=");
        return sb.append(this.badgeTone).append(")").toString();
    }
}

/*
 * Comparator whose kind, fixed at construction, selects one of many orderings over campaigns,
 * contacts, delivery parts, logs, views and small holder types. Each case casts both operands to
 * its own type, so pairing a kind with the wrong element type fails with ClassCastException. Most
 * cases take one key from each operand and delegate to ComparisonUtils.compareNullable; the rest
 * rank contact sources, compare strings from their fifth character, or order views and list rows
 * directly. Several kinds repeat another kind's ordering exactly.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvalix.app.models.Campaign;
import com.talvalix.app.models.CampaignDeliveryPart;
import com.talvalix.app.models.CampaignLog;
import com.talvalix.app.models.CampaignRun;
import com.talvalix.app.models.Contact;

import java.util.Comparator;
import java.util.WeakHashMap;

public final class SortComparator implements Comparator {
    /**
     * Values 0 to 26 select a case; any other value falls to the ValueHolder ordering.
     */
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Result kept by cases 15 and 17 when the first operand should sort before the second.
        int i = -1;
        switch (this.kind) {
            case 0:
                Campaign a = (Campaign) obj;
                Campaign b = (Campaign) obj2;
                return ComparisonUtils.compareNullable(a.getGroupSequence(), b.getGroupSequence());
            case 1:
                // Phonebook contacts rank before imported ones, everything else last
                Contact firstContact = (Contact) obj;
                Contact secondContact = (Contact) obj2;
                String secondSource = secondContact.getSource();
                LicenseRequest.checkNotNullParameter(secondSource, "source");
                // Source ranks are PHONEBOOK 0, IMPORTED 1 and anything else 2; a null source is
                // rejected with an exception.
                int secondRank = LicenseRequest.areEqual(secondSource, "PHONEBOOK") ? 0 : LicenseRequest.areEqual(secondSource, "IMPORTED") ? 1 : 2;
                String firstSource = firstContact.getSource();
                LicenseRequest.checkNotNullParameter(firstSource, "source");
                // The second contact's rank is passed first, which reverses case 12: a PHONEBOOK
                // first operand against an IMPORTED second compares 1 with 0 here, but 0 with 1 in
                // case 12.
                return ComparisonUtils.compareNullable(Integer.valueOf(secondRank), LicenseRequest.areEqual(firstSource, "PHONEBOOK") ? 0 : LicenseRequest.areEqual(firstSource, "IMPORTED") ? 1 : 2);
            case 2:
                return ComparisonUtils.compareNullable(((SortableItem) obj).sortKey, ((SortableItem) obj2).sortKey);
            case 3:
                return ComparisonUtils.compareNullable(((CampaignDeliveryPart) obj).getOrderIndex(), ((CampaignDeliveryPart) obj2).getOrderIndex());
            case 4:
                // Operands are swapped, so run ids sort in reverse of their natural order.
                return ComparisonUtils.compareNullable(((CampaignRun) obj2).getRunId(), ((CampaignRun) obj).getRunId());
            case 5:
                return ComparisonUtils.compareNullable(((CampaignLog) obj).getTimestamp(), ((CampaignLog) obj2).getTimestamp());
            case 6:
                Campaign firstCampaign = (Campaign) obj;
                Campaign secondCampaign = (Campaign) obj2;
                // Each call builds the type list afresh for each operand and reduces each campaign
                // to whether its type is one of the three listed values; the two flags are then
                // compared.
                Boolean firstIsChannel = Boolean.valueOf(CollectionFactory.asList(new String[]{"CHANNELS", "STATUS", "CHANNEL_STATUS"}).contains(firstCampaign.getCampaignType()));
                Boolean secondIsChannel = Boolean.valueOf(CollectionFactory.asList(new String[]{"CHANNELS", "STATUS", "CHANNEL_STATUS"}).contains(secondCampaign.getCampaignType()));
                return ComparisonUtils.compareNullable(firstIsChannel, secondIsChannel);
            case 7:
                // Same ordering as kind 5.
                return ComparisonUtils.compareNullable(((CampaignLog) obj).getTimestamp(), ((CampaignLog) obj2).getTimestamp());
            case 8:
                // Negative recipient ids are mapped onto the non-negative range
                CampaignDeliveryPart firstPart = (CampaignDeliveryPart) obj;
                CampaignDeliveryPart secondPart = (CampaignDeliveryPart) obj2;
                // Worked values: -1 maps to 0 and -5 maps to 4, so recipients -1 and 0 compare
                // equal.
                Long firstRecipient = Long.valueOf(firstPart.getRecipientId() < 0 ? (-firstPart.getRecipientId()) - 1 : firstPart.getRecipientId());
                Long secondRecipient = Long.valueOf(secondPart.getRecipientId() < 0 ? (-secondPart.getRecipientId()) - 1 : secondPart.getRecipientId());
                return ComparisonUtils.compareNullable(firstRecipient, secondRecipient);
            case 9:
                // Same ordering as kind 3.
                return ComparisonUtils.compareNullable(((CampaignDeliveryPart) obj).getOrderIndex(), ((CampaignDeliveryPart) obj2).getOrderIndex());
            case 10:
                return ComparisonUtils.compareNullable(((RankedItem) obj).rank, ((RankedItem) obj2).rank);
            case 11:
                String left = (String) obj;
                String right = (String) obj2;
                LicenseRequest.checkNotNullParameter(left, "a");
                LicenseRequest.checkNotNullParameter(right, "b");
                // Only indices from 4 up to the end of the shorter string are compared.
                int min = Math.min(left.length(), right.length());
                // The first four characters are ignored
                for (int i3 = 4; i3 < min; i3++) {
                    char leftChar = left.charAt(i3);
                    char rightChar = right.charAt(i3);
                    if (leftChar != rightChar) {
                        // Characters compare by UTF-16 code unit: for abcdX against wxyzA the
                        // first difference is at index 4, where X (88) is above A (65), so the
                        // result is 1.
                        return LicenseRequest.compare(leftChar, rightChar) < 0 ? -1 : 1;
                    }
                }
                // When no difference is found, the shorter string sorts first; strings of four or
                // fewer characters never enter the loop, so abcd against zz gives 1 on length
                // alone.
                int leftLength = left.length();
                int rightLength = right.length();
                if (leftLength == rightLength) {
                    return 0;
                }
                if (leftLength >= rightLength) {
                    return 1;
                }
                return -1;
            case 12:
                Contact leftContact = (Contact) obj;
                Contact rightContact = (Contact) obj2;
                String leftSource = leftContact.getSource();
                LicenseRequest.checkNotNullParameter(leftSource, "source");
                // Same source ranks as case 1, but in direct order; case 13 repeats this ordering.
                int leftRank = LicenseRequest.areEqual(leftSource, "PHONEBOOK") ? 0 : LicenseRequest.areEqual(leftSource, "IMPORTED") ? 1 : 2;
                String rightSource = rightContact.getSource();
                LicenseRequest.checkNotNullParameter(rightSource, "source");
                return ComparisonUtils.compareNullable(Integer.valueOf(leftRank), LicenseRequest.areEqual(rightSource, "PHONEBOOK") ? 0 : LicenseRequest.areEqual(rightSource, "IMPORTED") ? 1 : 2);
            case 13:
                Contact contactA = (Contact) obj;
                Contact contactB = (Contact) obj2;
                String sourceA = contactA.getSource();
                LicenseRequest.checkNotNullParameter(sourceA, "source");
                int rankA = LicenseRequest.areEqual(sourceA, "PHONEBOOK") ? 0 : LicenseRequest.areEqual(sourceA, "IMPORTED") ? 1 : 2;
                String sourceB = contactB.getSource();
                LicenseRequest.checkNotNullParameter(sourceB, "source");
                return ComparisonUtils.compareNullable(Integer.valueOf(rankA), LicenseRequest.areEqual(sourceB, "PHONEBOOK") ? 0 : LicenseRequest.areEqual(sourceB, "IMPORTED") ? 1 : 2);
            case 14:
                return ComparisonUtils.compareNullable(((Contact) obj).isArchived(), ((Contact) obj2).isArchived());
            case 15:
                View view = (View) obj;
                View otherView = (View) obj2;
                WeakHashMap weakHashMap = ViewTagStore.tags;
                // Higher Z sorts first; equal values, or a NaN on either side, give 0.
                float elevation = ViewElevation.getZ(view);
                float otherElevation = ViewElevation.getZ(otherView);
                if (!(elevation > otherElevation)) {
                    i = elevation < otherElevation ? 1 : 0;
                }
                return i;
            case 16:
                // Ascending priority; only the sign of the difference matters.
                return ((PriorityItem) obj).priority - ((PriorityItem) obj2).priority;
            case 17:
                ListRow row = (ListRow) obj;
                ListRow otherRow = (ListRow) obj2;
                RecyclerView recyclerView = row.recyclerView;
                // A row whose recyclerView is set sorts before one whose recyclerView is null.
                if ((recyclerView == null) != (otherRow.recyclerView == null)) {
                    if (recyclerView == null) {
                        i = 1;
                    }
                } else {
                    boolean pinned = row.pinned;
                    // When both rows are attached or both are detached, pinned rows come before
                    // unpinned ones.
                    if (pinned == otherRow.pinned) {
                        // Next, higher groupRank comes first because the row's rank is subtracted
                        // from the other's: ranks 2 and 5 give 3, which puts the rank-5 row ahead;
                        // ties fall to ascending itemRank.
                        int groupDiff = otherRow.groupRank - row.groupRank;
                        return groupDiff != 0 ? groupDiff : (row.itemRank - otherRow.itemRank) != 0 ? row.itemRank - otherRow.itemRank : 0;
                    }
                    if (!pinned) {
                        i = 1;
                    }
                }
                return i;
            case 18:
                return ComparisonUtils.compareNullable(((SortValuedItem) obj).value, ((SortValuedItem) obj2).value);
            case 19:
                Campaign campaign = (Campaign) obj;
                Campaign otherCampaign = (Campaign) obj2;
                // Same ordering as kind 0.
                return ComparisonUtils.compareNullable(campaign.getGroupSequence(), otherCampaign.getGroupSequence());
            case 20:
                // Same ordering as kind 2.
                return ComparisonUtils.compareNullable(((SortableItem) obj).sortKey, ((SortableItem) obj2).sortKey);
            case 21:
                return ComparisonUtils.compareNullable(((MediaItem2) obj).order, ((MediaItem2) obj2).order);
            case 22:
                // Same ordering as kind 21.
                return ComparisonUtils.compareNullable(((MediaItem2) obj).order, ((MediaItem2) obj2).order);
            case 23:
                return ((OrderedItem) obj).order - ((OrderedItem) obj2).order;
            case 24:
                // Statuses: last modified is compared in reverse, so the newest comes first.
                return ComparisonUtils.compareNullable(((MediaItem) obj2).lastModified, ((MediaItem) obj).lastModified);
            case 25:
                // Views are ordered by top edge, topmost first.
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 26:
                // Same ordering as kind 18.
                return ComparisonUtils.compareNullable(((SortValuedItem) obj).value, ((SortValuedItem) obj2).value);
            default:
                // Any kind outside 0 to 26, negative values included, compares ValueHolder values.
                return ComparisonUtils.compareNullable(((ValueHolder) obj).value, ((ValueHolder) obj2).value);
        }
    }
}

/*
 * Turns each campaign history row into a list card, filling in its title, an audience summary, a
 * date line, a status badge and its button handlers. onCreateViewHolder inflates one card binding
 * per holder. onBindViewHolder reads the row at the given position from the differ's current list
 * and derives every displayed string from the row's Campaign. For scheduled campaigns it reads
 * saved times from the "mrui_campaign_schedules" preferences. When a campaign has no saved time of
 * its own, it falls back to the other rows in the current list that share its group.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.talvalix.app.R;
import com.talvalix.app.models.Campaign;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class CampaignAdapter extends ListAdapter2 {
    /**
     * A shared diff callback instance that callers can pass to the constructor.
     */
    public static final CampaignDiffCallback diffCallback = new CampaignDiffCallback(0);
    /**
     * These callback fields are public and are not assigned in this class, so callers set them
     * after construction.
     */
    public Function1 onRowClick;
    public Function1 onStatusToggle;
    public Function1 onDelete;
    public Function1 onDuplicate;
    public Function1 onStatsClick;

    public CampaignAdapter(DiffUtil.ItemCallback callback) {
        super(callback);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int i) {
        long scheduledAt;
        String unit;
        // The holder is always one built by onCreateViewHolder below, so the cast holds.
        AdapterViewHolder holder = (AdapterViewHolder) recyclerHolder;
        Object item = this.differ.getCurrentList().get(i);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        CampaignHistoryRow campaignHistoryRow = (CampaignHistoryRow) item;
        CampaignItemBinding campaignItemBinding = holder.binding;
        Context context = campaignItemBinding.root.getContext();
        Campaign campaign = campaignHistoryRow.campaign;
        String title = campaign.getTitle();
        // A blank title, including one made only of spaces, is shown as "Untitled Campaign".
        if (StringsKt.isBlank(title)) {
            title = "Untitled Campaign";
        }
        campaignItemBinding.title.setText(title);
        String targetGroupTag = campaign.getTargetGroupTag();
        Intrinsics.checkNotNullParameter(targetGroupTag, "value");
        // A tag such as "SOURCE:CSV|vip" splits into source "CSV" and value "vip". A tag missing
        // the prefix or the '|' is kept whole under source "ALL". "SOURCE:abc" therefore becomes
        // ("ALL", "SOURCE:abc").
        ContactAudienceFilter contactAudienceFilter = (StringsKt.startsWith(targetGroupTag, "SOURCE:", false) && StringsKt.contains(targetGroupTag, '|', false)) ? new ContactAudienceFilter(StringsKt.substringBefore(StringsKt.substringAfter(targetGroupTag, "SOURCE:", targetGroupTag), '|', targetGroupTag), StringsKt.substringAfter(targetGroupTag, '|', targetGroupTag)) : new ContactAudienceFilter("ALL", targetGroupTag);
        String displayName = contactAudienceFilter.getDisplayName();
        String targetLinks = campaign.getTargetLinks();
        // Count the non-blank lines of the target links
        if (targetLinks != null) {
            List<String> lines = StringsKt.lines(targetLinks);
            // The position parameter i is reused as a counter from here on. For "a\n\n b" the
            // lines are "a", "" and " b", so i ends at 2. A null links field counts as 0.
            i = 0;
            Iterator it = lines.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (!StringsKt.isBlank((String) it.next())) {
                    i++;
                    if (i < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
        } else {
            i = 0;
        }
        String campaignType = campaign.getCampaignType();
        // The target-based types replace the audience text with a count of links, singular only at
        // exactly 1. For example, 3 groups gives "👥 3 groups". Any other type keeps the audience
        // name and, for a limit of 50, appends " · up to 50 contacts".
        switch (campaignType) {
            case "CHANNELS":
                unit = i == 1 ? "channel" : "channels";
                displayName = "📢 " + i + " " + unit;
                break;
            case "STATUS":
                displayName = "✨ My Status";
                break;
            case "CHANNEL_STATUS":
                unit = i == 1 ? "channel status" : "channel statuses";
                displayName = "📣 " + i + " " + unit;
                break;
            case "GROUPS":
                unit = i == 1 ? "group" : "groups";
                displayName = "👥 " + i + " " + unit;
                break;
            default:
                String limitSuffix;
                if (campaign.getTargetLimit() > 0) {
                    limitSuffix = " · up to " + campaign.getTargetLimit() + " contacts";
                } else {
                    limitSuffix = "";
                }
                displayName = displayName + limitSuffix;
                break;
        }
        campaignItemBinding.summary.setText(displayName);
        boolean isScheduled = Intrinsics.areEqual(campaign.getCampaignStatus(), "SCHEDULED");
        CampaignAdapter adapter = holder.owner;
        if (isScheduled) {
            Intrinsics.checkNotNull(context);
            long id = campaign.getId();
            // Times are stored under "campaign_<id>", and 0 means nothing was saved. Only
            // SCHEDULED campaigns look this up, so every other status skips to the created-at
            // text.
            long savedAt = context.getSharedPreferences("mrui_campaign_schedules", Context.MODE_PRIVATE).getLong("campaign_" + id, 0L);
            Long ownScheduledAt = savedAt > 0 ? Long.valueOf(savedAt) : null;
            if (ownScheduledAt != null) {
                scheduledAt = ownScheduledAt.longValue();
            } else {
                // Fall back to the first scheduled time among campaigns of the same group
                String groupId = campaign.getGroupId();
                Long groupScheduledAt = null;
                if (groupId != null) {
                    List currentList = adapter.differ.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                    ArrayList groupCampaigns = new ArrayList<>();
                    for (Object row : currentList) if (groupId.equals(((CampaignHistoryRow) row).campaign.getGroupId())) groupCampaigns.add(((CampaignHistoryRow) row).campaign);
                    Comparator<Campaign> comparator = Comparator.comparingInt(Campaign::getGroupSequence);
                    ArrayList sortedCampaigns = new ArrayList<>();
                    for (Iterator groupIterator = groupCampaigns.iterator(); groupIterator.hasNext();) {
                        sortedCampaigns.add(groupIterator.next());
                    }
                    sortedCampaigns.sort(comparator);
                    Iterator sortedIterator = sortedCampaigns.iterator();
                    while (true) {
                        if (!sortedIterator.hasNext()) {
                            break;
                        }
                        long memberId = ((Campaign) sortedIterator.next()).getId();
                        long groupSavedAt = context.getSharedPreferences("mrui_campaign_schedules", Context.MODE_PRIVATE).getLong("campaign_" + memberId, 0L);
                        groupScheduledAt = groupSavedAt > 0 ? Long.valueOf(groupSavedAt) : null;
                        if (groupScheduledAt != null) {
                            break;
                        }
                    }
                }
                if (groupScheduledAt != null) {
                    scheduledAt = groupScheduledAt.longValue();
                } else {
                    scheduledAt = 0;
                }
            }
        } else {
            scheduledAt = 0;
        }
        String scheduleText;
        // The date line follows a fixed priority. A saved schedule shows "Scheduled: " with the
        // date. Otherwise a positive createdAt shows the bare date, and anything else shows
        // "Recent".
        if (scheduledAt > 0) {
            scheduleText = "Scheduled: " + DateFormat.format("dd MMM, hh:mm a", new Date(scheduledAt));
        } else if (campaign.getCreatedAt() > 0) {
            scheduleText = DateFormat.format("dd MMM, hh:mm a", new Date(campaign.getCreatedAt())).toString();
        } else {
            scheduleText = "Recent";
        }
        campaignItemBinding.scheduleText.setText(scheduleText);
        String campaignStatus = campaign.getCampaignStatus();
        StatusBadge statusBadge;
        // Each status picks a background, a text colour, a badge label and an action-button label.
        // Any unlisted status falls back to the neutral "● Pending" badge with "▶ Start".
        switch (campaignStatus) {
            case "RUNNING":
                statusBadge = new StatusBadge(R.drawable.shape_biz_badge_emerald, R.color.biz_badge_emerald_text, "● Running", "⏸ Pause");
                break;
            case "PAUSED":
                statusBadge = new StatusBadge(R.drawable.shape_biz_badge_amber, R.color.biz_badge_amber_text, "⏸ Paused", "▶ Resume");
                break;
            case "SCHEDULED":
                statusBadge = new StatusBadge(R.drawable.shape_biz_badge_info, R.color.emerald_info_text, "🕒 Scheduled", "⏸ Unschedule");
                break;
            case "STOPPED":
                statusBadge = new StatusBadge(R.drawable.shape_biz_badge_rose, R.color.biz_badge_rose_text, "■ Stopped", "▶ Start");
                break;
            case "COMPLETED":
                statusBadge = new StatusBadge(R.drawable.shape_biz_badge_emerald, R.color.biz_badge_emerald_text, "✓ Completed", "🔁 Re-run");
                break;
            default:
                statusBadge = new StatusBadge(R.drawable.shape_biz_badge_neutral, R.color.emerald_text_secondary, "● Pending", "▶ Start");
                break;
        }
        TextView textView = campaignItemBinding.statusBadge;
        textView.setText(statusBadge.label);
        textView.setBackgroundResource(statusBadge.backgroundRes);
        // The colour resource is resolved against the card's context, so the colour matches that
        // context's theme.
        textView.setTextColor(ContextCompat.getColor(context, statusBadge.textColorRes));
        MaterialButton materialButton = campaignItemBinding.actionButton;
        materialButton.setText(statusBadge.actionLabel);
        // Both buttons share one listener class, told apart by the last argument: 0 for the action
        // button and 1 for the secondary button. Each gets this row's campaign.
        materialButton.setOnClickListener(new CampaignActionListener(adapter, campaign, 0));
        campaignItemBinding.secondaryButton.setOnClickListener(new CampaignActionListener(adapter, campaign, 1));
        campaignItemBinding.menuButton.setOnClickListener(new ActionClickListener(holder, 1, campaign));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        // attachToRoot is false because the RecyclerView attaches the item view itself. The parent
        // is still passed so that layout params come from it.
        CampaignItemBinding binding = CampaignItemBinding.inflate(LayoutInflater.from(recyclerView.getContext()), recyclerView, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new AdapterViewHolder(this, binding);
    }
}

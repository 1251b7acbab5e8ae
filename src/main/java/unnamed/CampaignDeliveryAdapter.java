/*
 * Binds campaign detail sections to list rows. Each row shows a heading, a body, an optional
 * status badge coloured by tone, and a retry button that appears only when the section has a
 * delivery part. Rows come from the differ's current list. A click is handled by an
 * ActionClickListener built from the section and this adapter.
 */
package unnamed;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.talvalix.app.R;
import com.talvalix.app.models.CampaignDeliveryPart;

public final class CampaignDeliveryAdapter extends ListAdapter2 {

    /**
     * Read only while binding, where it disables every retry button. Rows already on screen keep
     * their old state until they are rebound.
     */
    public boolean retryInProgress;

    public final Function1 onRetry;

    public CampaignDeliveryAdapter(Function1 onRetry) {
        super(new CampaignDiffCallback(1));
        this.onRetry = onRetry;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        CampaignDetailHolder campaignDetailHolder = (CampaignDetailHolder) recyclerHolder;
        // position must lie within the differ's current list.
        CampaignDetailSection campaignDetailSection = (CampaignDetailSection) this.differ.getCurrentList().get(position);
        CampaignDetailItemBinding campaignDetailItemBinding = campaignDetailHolder.binding;
        campaignDetailItemBinding.headingText.setText(campaignDetailSection.heading);
        String body = campaignDetailSection.body;
        campaignDetailItemBinding.bodyText.setText(body);
        TextView textView = campaignDetailItemBinding.statusBadge;
        Intrinsics.checkNotNullExpressionValue(textView, "tvDetailStatusBadge");
        String statusLabel = campaignDetailSection.badgeText;
        // Null or blank badge text hides the badge with GONE, so it takes no space. Any other text
        // shows the badge and styles it by tone.
        if (statusLabel != null && !StringsKt.isBlank(statusLabel)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(statusLabel);
            Context context = textView.getContext();
            String tone = campaignDetailSection.badgeTone;
            // Background drawable and text color for the badge tone
            Pair badgeStyle;
            // Tone matching is exact and case-sensitive. A null tone or any unlisted value,
            // including lower-case "emerald", gets the neutral background and the secondary text
            // colour.
            if (tone == null) {
                badgeStyle = new Pair(R.drawable.shape_biz_badge_neutral, R.color.emerald_text_secondary);
            } else {
                switch (tone) {
                    case "EMERALD":
                        badgeStyle = new Pair(R.drawable.shape_biz_badge_emerald, R.color.biz_badge_emerald_text);
                        break;
                    case "INFO":
                        badgeStyle = new Pair(R.drawable.shape_biz_badge_info, R.color.emerald_info_text);
                        break;
                    case "ROSE":
                        badgeStyle = new Pair(R.drawable.shape_biz_badge_rose, R.color.biz_badge_rose_text);
                        break;
                    case "AMBER":
                        badgeStyle = new Pair(R.drawable.shape_biz_badge_amber, R.color.biz_badge_amber_text);
                        break;
                    default:
                        badgeStyle = new Pair(R.drawable.shape_biz_badge_neutral, R.color.emerald_text_secondary);
                        break;
                }
            }
            // The pair holds resource ids: first the drawable, second the colour. The colour is
            // resolved against the badge's own context.
            int backgroundRes = ((Number) badgeStyle.getFirst()).intValue();
            int textColorRes = ((Number) badgeStyle.getSecond()).intValue();
            textView.setBackgroundResource(backgroundRes);
            textView.setTextColor(ContextCompat.getColor(context, textColorRes));
        } else {
            textView.setVisibility(View.GONE);
        }
        CampaignDeliveryPart campaignDeliveryPart = campaignDetailSection.retryPart;
        boolean noRetryPart = campaignDeliveryPart == null;
        MaterialButton materialButton = campaignDetailItemBinding.retryButton;
        // The button is hidden with GONE when the section has no delivery part. It is still
        // enabled or disabled and given a label.
        materialButton.setVisibility(noRetryPart ? View.GONE : View.VISIBLE);
        materialButton.setEnabled(!this.retryInProgress);
        // LEGACY kind gives "Retry All". Otherwise, PENDING status gives "Send". Anything else,
        // including a missing part, gives "Retry". For example, a non-LEGACY part with status
        // PENDING shows "Send".
        materialButton.setText(Intrinsics.areEqual(campaignDeliveryPart != null ? campaignDeliveryPart.getKind() : null, "LEGACY") ? "Retry All" : Intrinsics.areEqual(campaignDeliveryPart != null ? campaignDeliveryPart.getStatus() : null, "PENDING") ? "Send" : "Retry");
        // A new listener is set on every bind, so a recycled button never keeps an earlier row's
        // section.
        materialButton.setOnClickListener(new ActionClickListener(campaignDetailSection, 2, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        // attachToParent is false because the RecyclerView attaches item views itself.
        CampaignDetailItemBinding binding = CampaignDetailItemBinding.inflate(LayoutInflater.from(recyclerView.getContext()), recyclerView, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new CampaignDetailHolder(binding);
    }
}

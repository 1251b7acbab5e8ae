package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.talvalix.app.R;

/** Typed view references for R.layout.item_campaign_detail, one section of the campaign details. */
public final class CampaignDetailItemBinding {
    public final View root;
    public final TextView headingText;
    public final TextView bodyText;
    public final TextView statusBadge;
    public final MaterialButton retryButton;

    private CampaignDetailItemBinding(View root) {
        this.root = root;
        this.headingText = root.findViewById(R.id.tvDetailHeading);
        this.bodyText = root.findViewById(R.id.tvDetailBody);
        this.statusBadge = root.findViewById(R.id.tvDetailStatusBadge);
        this.retryButton = root.findViewById(R.id.btnDetailRetry);
    }

    public static CampaignDetailItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CampaignDetailItemBinding(inflater.inflate(R.layout.item_campaign_detail, parent, attachToParent));
    }
}

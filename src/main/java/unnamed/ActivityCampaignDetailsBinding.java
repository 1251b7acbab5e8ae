package unnamed;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvalix.app.R;

/** Typed view references for R.layout.activity_campaign_details. */
public final class ActivityCampaignDetailsBinding {
    public final FrameLayout root;
    public final FloatingActionButton fabClose;
    public final RecyclerView rvCampaignDetails;
    public final PremiumScrollOverlayBinding fastScroll;

    private ActivityCampaignDetailsBinding(FrameLayout root) {
        this.root = root;
        this.fabClose = root.findViewById(R.id.fabClose);
        this.rvCampaignDetails = root.findViewById(R.id.rvCampaignDetails);
        this.fastScroll = PremiumScrollOverlayBinding.bind(root.findViewById(R.id.fastScroll));
    }

    public static ActivityCampaignDetailsBinding inflate(LayoutInflater inflater) {
        return new ActivityCampaignDetailsBinding((FrameLayout) inflater.inflate(R.layout.activity_campaign_details, null, false));
    }
}

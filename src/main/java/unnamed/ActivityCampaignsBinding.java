package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.talvalix.app.R;

/** Typed view references for R.layout.activity_campaigns. */
public final class ActivityCampaignsBinding {
    public final LinearLayout rootView;
    public final TextView btnBack;
    public final MaterialButton btnNewCampaign;
    public final RecyclerView rvCampaigns;
    public final BottomNavBinding bottomNav;

    private ActivityCampaignsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.btnBack = rootView.findViewById(R.id.btnBack);
        this.btnNewCampaign = rootView.findViewById(R.id.btnNewCampaign);
        this.rvCampaigns = rootView.findViewById(R.id.rvCampaigns);
        this.bottomNav = BottomNavBinding.bind(rootView.findViewById(R.id.bottomNav));
    }

    public static ActivityCampaignsBinding inflate(LayoutInflater inflater) {
        return new ActivityCampaignsBinding((LinearLayout) inflater.inflate(R.layout.activity_campaigns, null, false));
    }
}

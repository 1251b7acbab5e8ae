package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.talvalix.app.R;

/** Typed view references for R.layout.item_campaign, one row of the campaigns list. */
public final class CampaignItemBinding {
    public final View root;
    public final TextView title;
    public final TextView summary;
    public final TextView scheduleText;
    public final TextView statusBadge;
    public final MaterialButton actionButton;
    public final MaterialButton secondaryButton;
    public final View menuButton;

    private CampaignItemBinding(View root) {
        this.root = root;
        this.title = root.findViewById(R.id.title);
        this.summary = root.findViewById(R.id.summary);
        this.scheduleText = root.findViewById(R.id.scheduleText);
        this.statusBadge = root.findViewById(R.id.statusBadge);
        this.actionButton = root.findViewById(R.id.actionButton);
        this.secondaryButton = root.findViewById(R.id.secondaryButton);
        this.menuButton = root.findViewById(R.id.menuButton);
    }

    public static CampaignItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CampaignItemBinding(inflater.inflate(R.layout.item_campaign, parent, attachToParent));
    }
}

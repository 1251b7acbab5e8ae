package unnamed;

import android.view.View;

import com.talvalix.app.models.Campaign;

/** A campaign row's buttons: kind 0 is the status action, kind 1 opens the campaign. */
public final class CampaignActionListener implements View.OnClickListener {
    public final CampaignAdapter adapter;
    public final Campaign campaign;
    public final int kind;

    public CampaignActionListener(CampaignAdapter adapter, Campaign campaign, int kind) {
        this.adapter = adapter;
        this.campaign = campaign;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        (kind == 0 ? adapter.onStatusToggle : adapter.onRowClick).invoke(campaign);
    }
}

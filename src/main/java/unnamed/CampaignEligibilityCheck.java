/*
 * Zero-argument check that decides whether a campaign may run at a given time. It returns false
 * when the holder's isEnabled gate is false or its isBusy gate is true. Otherwise it returns true
 * when CampaignHolder has no current campaign. When one exists, it returns the result of matches
 * for this campaign's id and the stored timestamp.
 */
package unnamed;

import com.talvalix.app.models.Campaign;

public final class CampaignEligibilityCheck extends FunctionBase implements Action0 {
    public final AppDatabaseHolder viewModel;
    public final Campaign campaign;
    public final long timestampMs;

    public CampaignEligibilityCheck(AppDatabaseHolder viewModel, Campaign campaign, long timestampMs) {
        super(0);
        this.viewModel = viewModel;
        this.campaign = campaign;
        this.timestampMs = timestampMs;
    }

    @Override
    public final Object invoke() {
        AppDatabaseHolder holder = this.viewModel;
        boolean eligible;
        // Example: enabled and idle with no current campaign gives true. Enabled but busy gives
        // false without consulting CampaignHolder.
        if (!((Boolean) holder.isEnabled.invoke()).booleanValue() || ((Boolean) holder.isBusy.invoke()).booleanValue()) {
            eligible = false;
        } else {
            CampaignHolder campaigns = CampaignHolder.INSTANCE;
            eligible = true;
            if (campaigns.current() != null) {
                if (campaigns.matches(this.campaign.getId(), this.timestampMs)) {
                    eligible = true;
                } else {
                    eligible = false;
                }
            }
        }
        return eligible;
    }
}

package unnamed;

import com.talvalix.app.CampaignApplication;
import com.talvalix.app.activities.CampaignSetupActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** 0: notification permission granted, 1: contacts ready (both start the campaign); 2: view model factory. */
public final class CampaignSetupActions implements Function0 {
    public final CampaignSetupActivity activity;
    public final int kind;

    public CampaignSetupActions(CampaignSetupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 2) {
            return new ViewModelFactory(((CampaignApplication) activity.getApplication()).getRepository());
        }
        activity.startCampaign();
        return Unit.INSTANCE;
    }
}

package unnamed;

import com.talvalix.app.R;
import com.talvalix.app.activities.CampaignSetupActivity;

/** Kind 2: closes the setup screen after its save, with the back animation. */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final CampaignSetupActivity activity;

    public DelayedTask(int kind, CampaignSetupActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

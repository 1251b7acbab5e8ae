package unnamed;

import android.view.View;

import com.talvalix.app.activities.CampaignSetupActivity;

import java.util.List;

public final class SaveCampaignCoroutine extends qb2 implements or0 {
    public final CampaignSetupActivity activity;
    public final boolean mode;
    public final long scheduledAt;
    public final List mutable;
    public final boolean savedNewDestinations;

    public SaveCampaignCoroutine(CampaignSetupActivity campaignSetupActivity, boolean scheduled, long scheduledAt, List destinations, boolean savedNewDestinations, z30 continuation) {
        super(2, continuation);
        this.activity = campaignSetupActivity;
        this.mode = scheduled;
        this.scheduledAt = scheduledAt;
        this.mutable = destinations;
        this.savedNewDestinations = savedNewDestinations;
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        // Builds a fresh instance through q and runs s on it.
        return ((SaveCampaignCoroutine) q((z30) continuation, (w40) scope)).s(ui2.a);
    }

    @Override
    public final z30 q(z30 continuation, Object value) {
        // Carries the captured values over unchanged; only the continuation differs.
        return new SaveCampaignCoroutine(this.activity, this.mode, this.scheduledAt, this.mutable, this.savedNewDestinations, continuation);
    }

    @Override
    public final Object s(Object result) {
        qs2.V(result);
        // Skips all UI work once the activity is finishing or destroyed, so nothing is posted to a
        // dead view.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return ui2.a;
        }
        AccessibleSnackbar snackbar;
        // mode true shows the scheduled time; otherwise the destination list or the
        // new-destinations notice is shown.
        if (this.mode) {
            String message = "Campaign scheduled: ".concat(CampaignSetupActivity.formatDateTime(this.scheduledAt));
            snackbar = AccessibleSnackbar.make(this.activity.binding.root, message);
        } else {
            String destinations = fw.q0(this.mutable, " → ", null, null, ValueTransform.STATUS_TITLE, 30);
            // When savedNewDestinations is true, the fixed notice replaces the destination text.
            snackbar = AccessibleSnackbar.make(this.activity.binding.root, this.savedNewDestinations ? "Saved new campaign destinations. Your old campaign and history are kept safe." : "✅ Campaign saved: ".concat(destinations));
        }
        snackbar.applyAccessibleDuration();
        View view = this.activity.binding.root;
        DelayedTask finishTask = new DelayedTask(2, this.activity);
        // View.postDelayed runs the task on the UI thread 800 ms after the snackbar is shown.
        view.postDelayed(finishTask, 800L);
        return ui2.a;
    }
}

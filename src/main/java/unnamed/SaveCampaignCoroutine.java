/*
 * Coroutine body run after a campaign is saved. Unless the activity is finishing or destroyed, it
 * shows a snackbar on the binding's root view and then posts a DelayedTask on that view 800 ms
 * later. The message depends on mode and savedNewDestinations. invoke uses create to build a fresh
 * instance from the same captured fields and runs its body, which has no suspension points.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.view.View;

import com.talvalix.app.activities.CampaignSetupActivity;

import java.util.List;

public final class SaveCampaignCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CampaignSetupActivity activity;
    public final boolean mode;
    public final long scheduledAt;
    public final List mutable;
    public final boolean savedNewDestinations;

    public SaveCampaignCoroutine(CampaignSetupActivity campaignSetupActivity, boolean scheduled, long scheduledAt, List destinations, boolean savedNewDestinations, Continuation continuation) {
        super(2, continuation);
        this.activity = campaignSetupActivity;
        this.mode = scheduled;
        this.scheduledAt = scheduledAt;
        this.mutable = destinations;
        this.savedNewDestinations = savedNewDestinations;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveCampaignCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveCampaignCoroutine(this.activity, this.mode, this.scheduledAt, this.mutable, this.savedNewDestinations, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure.
        ResultKt.throwOnFailure(result);
        // Skips both the snackbar and the delayed task when the activity is going away.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        AccessibleSnackbar snackbar;
        // When mode is true, the message shows scheduledAt as formatted by
        // CampaignSetupActivity.formatDateTime.
        if (this.mode) {
            String message = "Campaign scheduled: ".concat(CampaignSetupActivity.formatDateTime(this.scheduledAt));
            snackbar = AccessibleSnackbar.make(this.activity.binding.rootView, message);
        } else {
            // Joins the destinations with " → ", with no prefix or suffix and no limit (-1),
            // mapping each through ValueTransform.STATUS_TITLE; three items give "A → B → C" after
            // mapping.
            String destinations = CollectionsKt.joinToString(this.mutable, " → ", "", "", -1, "...", ValueTransform.STATUS_TITLE);
            // savedNewDestinations takes priority, and the joined destination list is only shown
            // when it is false.
            snackbar = AccessibleSnackbar.make(this.activity.binding.rootView, this.savedNewDestinations ? "Saved new campaign destinations. Your old campaign and history are kept safe." : "✅ Campaign saved: ".concat(destinations));
        }
        snackbar.applyAccessibleDuration();
        View view = this.activity.binding.rootView;
        DelayedTask finishTask = new DelayedTask(2, this.activity);
        // The task is posted on the root view itself, so it runs on that view's thread after 800
        // ms.
        view.postDelayed(finishTask, 800L);
        return Unit.INSTANCE;
    }
}

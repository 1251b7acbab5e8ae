/*
 * Chooses which campaign the main screen shows when a list of campaigns arrives, then updates the
 * activity. invoke binds the list to a fresh instance through create and runs invokeSuspend at
 * once; the body has no suspension point, so it finishes before invoke returns Unit. A found
 * campaign is stored on the activity and shown. With none, the campaign job is cancelled, the
 * activity is set to IDLE and, when settings hold no active campaign, the counters are filled from
 * the view model and ALL_CONTACTS mode is applied.
 */
package unnamed;

import com.talvalix.app.activities.MainActivity;
import com.talvalix.app.models.Campaign;

import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class CampaignSelectionContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the list passed to invoke and is read back in invokeSuspend.
     */
    public Object campaigns;
    public final MainActivity activity;
    public final CampaignViewModel viewModel;
    public CampaignSelectionContinuation(MainActivity mainActivity, CampaignViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.viewModel = viewModel;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        List list = (List)obj;
        CampaignSelectionContinuation continuation = (CampaignSelectionContinuation)this.create(list, (Continuation)obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CampaignSelectionContinuation instance = new CampaignSelectionContinuation(this.activity, this.viewModel, continuation);
        instance.campaigns = obj;
        return instance;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        List campaigns = (List)this.campaigns;
        CampaignSettings settings = CampaignSettings.INSTANCE;
        Intrinsics.checkNotNullParameter(campaigns, "campaigns");
        Campaign campaign = null;
        // An empty list leaves campaign null and leads to the idle branch. Example: stored id 7
        // with campaigns [3 PAUSED, 7 with another status] picks 7; without a stored id it picks
        // 3; with no RUNNING or PAUSED entry it picks the first.
        if(!campaigns.isEmpty()) {
            // prefer the previously selected campaign
            Long selectedId = settings.getSelectedCampaignId();
            if(selectedId != null) {
                Iterator iterator = campaigns.iterator();
                while(iterator.hasNext()) {
                    Campaign candidate = (Campaign)iterator.next();
                    // The boxed stored id is unboxed with longValue, so ids match by value.
                    if(candidate.getId() == selectedId.longValue()) {
                        campaign = candidate;
                        break;
                    }
                }
            }
            // otherwise the first running or paused one, then simply the first
            if(campaign == null) {
                Iterator iterator = campaigns.iterator();
                while(iterator.hasNext()) {
                    Campaign candidate = (Campaign)iterator.next();
                    if(Intrinsics.areEqual(candidate.getCampaignStatus(), "RUNNING")
                            || Intrinsics.areEqual(candidate.getCampaignStatus(), "PAUSED")) {
                        campaign = candidate;
                        break;
                    }
                }
                if(campaign == null) {
                    campaign = (Campaign)CollectionsKt.first(campaigns);
                }
            }
        }

        MainActivity activity = this.activity;
        // Assigned even when null, so the activity no longer holds an earlier campaign.
        activity.currentCampaign = campaign;
        Unit unit = Unit.INSTANCE;
        if(campaign != null) {
            activity.showCampaign(campaign);
        } else {
            // Any earlier campaign job is cancelled before the state is reset to 0 and IDLE.
            Job job = activity.campaignJob;
            if(job != null) {
                job.cancel(null);
            }
            activity.updateCampaignState(0L, "IDLE");
            activity.applyDisplayMode("IDLE");
            // The counters are overwritten only when settings report no active campaign; each
            // binding read throws the uninitialized property exception if binding was never set.
            if(CampaignSettings.INSTANCE.getActiveCampaign() == null && activity.currentCampaign == null) {
                ActivityMainBinding binding = activity.binding;
                if(binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The three counters come from countState, pageState and totalState, each cast to
                // Number, so those flows must hold numeric values.
                String total = String.valueOf(((Number)activity.getViewModel().countState.getValue()).intValue());
                binding.tvTotalContacts.setText(total);
                ActivityMainBinding sentBinding = activity.binding;
                if(sentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String sent = String.valueOf(((Number)activity.getViewModel().pageState.getValue()).intValue());
                sentBinding.tvSentContacts.setText(sent);
                ActivityMainBinding pendingBinding = activity.binding;
                if(pendingBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String pendingCount = String.valueOf(((Number)activity.getViewModel().totalState.getValue()).intValue());
                pendingBinding.tvRemainingContacts.setText(pendingCount);
                ActivityMainBinding labelBinding = activity.binding;
                if(labelBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                labelBinding.tvRemainingContactsLabel.setText("Pending Contacts");
                ActivityMainBinding subtitleBinding = activity.binding;
                if(subtitleBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                subtitleBinding.tvRemainingContactsSub.setText("Ready in database");
                // ALL_CONTACTS replaces the IDLE mode applied above, so the last call decides the
                // mode.
                activity.applyDisplayMode("ALL_CONTACTS");
            }
        }
        return unit;
    }
}

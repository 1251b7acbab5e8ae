package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import android.widget.TextView;

import com.talvalix.app.R;
import com.talvalix.app.activities.CampaignSetupActivity;
import com.talvalix.app.models.Campaign;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Coroutine step that rebuilds the campaign setup screen from loaded campaigns. It sets the
 * schedule, the contacts form, the media list and the mode toggles.
 */
public final class CampaignSetupRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Campaign $bestCampaign;
    public final List<Campaign> $campaigns;
    public final CampaignSetupActivity activity;

    public CampaignSetupRefresh(CampaignSetupActivity activity2, List list, Campaign campaign, Continuation continuation) {
        super(2, continuation);
        this.activity = activity2;
        this.$campaigns = list;
        this.$bestCampaign = campaign;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CampaignSetupRefresh(this.activity, this.$campaigns, this.$bestCampaign, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation runs a fresh copy bound to the given continuation.
        return ((CampaignSetupRefresh) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object Number;
        ResultKt.throwOnFailure($result);
        // The coroutine can resume after the activity has gone. In that case nothing touches the
        // views.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            // Campaign with the lowest group sequence
            Iterator it = this.$campaigns.iterator();
            if (!it.hasNext()) {
                Number = null;
            } else {
                Object element$iv = it.next();
                // A single campaign is taken as is. With several, the strict comparison keeps the
                // earliest one among equal sequences.
                if (!it.hasNext()) {
                    Number = element$iv;
                } else {
                    int maxValue = ((Campaign) element$iv).getGroupSequence();
                    do {
                        Object e$iv = it.next();
                        int v1 = ((Campaign) e$iv).getGroupSequence();
                        if (maxValue > v1) {
                            element$iv = e$iv;
                            maxValue = v1;
                        }
                    } while (it.hasNext());
                    Number = element$iv;
                }
            }
            Campaign first = (Campaign) Number;
            // An empty campaign list leaves the schedule UI unchanged.
            if (first != null) {
                CampaignSetupActivity.updateScheduleUi(this.activity, first.getId(), first.getCampaignStatus());
            }
            // Only the first campaign of type CONTACTS is bound, and with none the form is left as
            // it was.
            Iterator it2 = this.$campaigns.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    $result = null;
                    break;
                }
                Object next$iv = it2.next();
                if (Intrinsics.areEqual(((Campaign) next$iv).getCampaignType(), "CONTACTS")) {
                    $result = next$iv;
                    break;
                }
            }
            Campaign contacts = (Campaign) $result;
            if (contacts != null) {
                CampaignSetupActivity.bindCampaign(this.activity, contacts);
            }
            List access$getSelectedMediaList$p = this.activity.selectedMediaList;
            Intrinsics.checkNotNullExpressionValue(access$getSelectedMediaList$p, "access$getSelectedMediaList$p(...)");
            CampaignSetupActivity campaignSetupActivity = this.activity;
            Campaign campaign = this.$bestCampaign;
            List campaigns = this.$campaigns;
            // The list is cleared and refilled while holding its own lock, so code that locks the
            // same list never sees it half rebuilt.
            synchronized (access$getSelectedMediaList$p) {
                campaignSetupActivity.selectedMediaList.clear();
                Collection selectedMedia = campaignSetupActivity.selectedMediaList;
                selectedMedia.addAll(CampaignMediaResolver.resolveMediaForCampaign(campaign, campaigns));
            }
            this.activity.renderMediaItems();
            CampaignSetupActivity $this$apply = this.activity;
            // isBusy stays true while toggles and fields are set from code, and it is cleared just
            // before updateModeSections.
            $this$apply.isBusy = true;
            CampaignSetupBinding ui = this.activity.binding;
            // The binding must be set up before this runs. Otherwise n01.d0 is called and the step
            // throws.
            if (ui == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Both toggle groups are emptied first, so buttons checked by an earlier state do not
            // survive the re-check below.
            ui.toggleCampaignMode.clearChecked();
            CampaignSetupBinding ui2 = this.activity.binding;
            if (ui2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ui2.toggleCampaignModeStatus.clearChecked();
            Collection<Campaign> $this$forEach$iv = this.$campaigns;
            CampaignSetupActivity campaignSetupActivity2 = this.activity;
            // Every campaign checks its own button, so several types can end up checked at once.
            for (Campaign campaign2 : $this$forEach$iv) {
                String caseUI = campaign2.getCampaignType();
                // A null campaign type makes this String switch throw NullPointerException.
                // Unknown types fall to default and change nothing.
                switch (caseUI) {
                    case "CHANNEL_STATUS": {
                        CampaignSetupBinding campaignSetupBinding2 = campaignSetupActivity2.binding;
                        if (campaignSetupBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        campaignSetupBinding2.toggleCampaignModeStatus.check(R.id.btnModeChannelStatus);
                        CampaignSetupBinding campaignSetupBinding3 = campaignSetupActivity2.binding;
                        if (campaignSetupBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView textInputEditText = campaignSetupBinding3.etChannelStatusLinks;
                        String targetLinks = campaign2.getTargetLinks();
                        // Missing target links are shown as an empty field rather than left with
                        // old text.
                        if (targetLinks == null) {
                            targetLinks = "";
                        }
                        textInputEditText.setText(targetLinks);
                        break;
                    }
                    case "CHANNELS": {
                        CampaignSetupBinding campaignSetupBinding4 = campaignSetupActivity2.binding;
                        if (campaignSetupBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        campaignSetupBinding4.toggleCampaignMode.check(R.id.btnModeChannels);
                        CampaignSetupBinding campaignSetupBinding5 = campaignSetupActivity2.binding;
                        if (campaignSetupBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView textInputEditText2 = campaignSetupBinding5.etChannelLinks;
                        String targetLinks2 = campaign2.getTargetLinks();
                        if (targetLinks2 == null) {
                            targetLinks2 = "";
                        }
                        textInputEditText2.setText(targetLinks2);
                        break;
                    }
                    // STATUS and CONTACTS only check a button and leave the link fields untouched.
                    case "STATUS": {
                        CampaignSetupBinding campaignSetupBinding6 = campaignSetupActivity2.binding;
                        if (campaignSetupBinding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        campaignSetupBinding6.toggleCampaignModeStatus.check(R.id.btnModeStatus);
                        break;
                    }
                    case "CONTACTS": {
                        CampaignSetupBinding campaignSetupBinding7 = campaignSetupActivity2.binding;
                        if (campaignSetupBinding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        campaignSetupBinding7.toggleCampaignMode.check(R.id.btnModeContacts);
                        break;
                    }
                    case "GROUPS": {
                        CampaignSetupBinding campaignSetupBinding8 = campaignSetupActivity2.binding;
                        if (campaignSetupBinding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        campaignSetupBinding8.toggleCampaignMode.check(R.id.btnModeGroups);
                        CampaignSetupBinding campaignSetupBinding9 = campaignSetupActivity2.binding;
                        if (campaignSetupBinding9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView textInputEditText3 = campaignSetupBinding9.etGroupLinks;
                        String targetLinks3 = campaign2.getTargetLinks();
                        if (targetLinks3 == null) {
                            targetLinks3 = "";
                        }
                        textInputEditText3.setText(targetLinks3);
                        break;
                    }
                    default:
                        break;
                }
            }
            $this$apply.isBusy = false;
            this.activity.updateModeSections();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that refreshes the campaign setup screen from a list of campaigns, and does
 * nothing if the activity is finishing or destroyed. It updates the schedule section from the
 * campaign with the lowest group sequence and binds the first CONTACTS campaign. It replaces the
 * selected media under a lock, then re-checks the mode toggles from every campaign's type and
 * fills the matching link fields. isBusy is held true while the toggles are rewritten.
 * updateModeSections runs last, once all toggle and link state is final.
 */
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
 * Two-argument suspend lambda (arity 2 is passed to SuspendLambda). It captures the activity, the
 * campaign list and a chosen campaign, and uses that campaign only for media resolution.
 */
public final class CampaignSetupRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Campaign $bestCampaign;
    public final List<Campaign> $campaigns;
    public final CampaignSetupActivity activity;

    public CampaignSetupRefresh(CampaignSetupActivity activity, List campaigns, Campaign campaign, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.$campaigns = campaigns;
        this.$bestCampaign = campaign;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the three captured values into a fresh instance bound to the given continuation;
        // the first argument is ignored.
        return new CampaignSetupRefresh(this.activity, this.$campaigns, this.$bestCampaign, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds its own instance through create and runs it at once with Unit, so
        // no state carries over between calls.
        return ((CampaignSetupRefresh) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object earliest;
        // A failure carried in the incoming result is rethrown before any screen work starts.
        ResultKt.throwOnFailure($result);
        // A finishing or destroyed activity skips every UI step below, and Unit is returned with
        // nothing changed.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            // Campaign with the lowest group sequence
            Iterator it = this.$campaigns.iterator();
            // An empty list yields null, and the schedule update is skipped. A single element is
            // taken without reading its sequence.
            if (!it.hasNext()) {
                earliest = null;
            } else {
                Object best = it.next();
                if (!it.hasNext()) {
                    earliest = best;
                } else {
                    int lowestSequence = ((Campaign) best).getGroupSequence();
                    do {
                        Object next = it.next();
                        int sequence = ((Campaign) next).getGroupSequence();
                        // Only a strictly lower sequence replaces the current pick, so ties keep
                        // the earliest. With sequences 3, 1, 1 the second campaign wins, and the
                        // third does not replace it.
                        if (lowestSequence > sequence) {
                            best = next;
                            lowestSequence = sequence;
                        }
                    } while (it.hasNext());
                    earliest = best;
                }
            }
            Campaign first = (Campaign) earliest;
            if (first != null) {
                CampaignSetupActivity.updateScheduleUi(this.activity, first.getId(), first.getCampaignStatus());
            }
            // Linear scan for the first campaign whose type is exactly "CONTACTS". The $result
            // variable is reused to hold that match, and it ends as null when there is none.
            Iterator contactsIterator = this.$campaigns.iterator();
            while (true) {
                if (!contactsIterator.hasNext()) {
                    $result = null;
                    break;
                }
                Object candidate = contactsIterator.next();
                if (Intrinsics.areEqual(((Campaign) candidate).getCampaignType(), "CONTACTS")) {
                    $result = candidate;
                    break;
                }
            }
            Campaign contacts = (Campaign) $result;
            if (contacts != null) {
                CampaignSetupActivity.bindCampaign(this.activity, contacts);
            }
            // The activity's media list must be non-null here; otherwise the check throws with the
            // accessor name as its message.
            List mediaList = this.activity.selectedMediaList;
            Intrinsics.checkNotNullExpressionValue(mediaList, "access$getSelectedMediaList$p(...)");
            CampaignSetupActivity campaignSetupActivity = this.activity;
            Campaign campaign = this.$bestCampaign;
            List campaigns = this.$campaigns;
            // Clearing and refilling inside one lock on the list makes the swap a single step for
            // any code that also synchronizes on this list. Media are resolved from the chosen
            // campaign together with the whole list.
            synchronized (mediaList) {
                campaignSetupActivity.selectedMediaList.clear();
                Collection selectedMedia = campaignSetupActivity.selectedMediaList;
                selectedMedia.addAll(CampaignMediaResolver.resolveMediaForCampaign(campaign, campaigns));
            }
            // Rendering runs after the lock is released and reads the refilled list.
            this.activity.renderMediaItems();
            CampaignSetupActivity screen = this.activity;
            // isBusy stays true from here through the whole toggle loop and is reset just before
            // updateModeSections.
            screen.isBusy = true;
            CampaignSetupBinding ui = this.activity.binding;
            if (ui == null) {
                // Kotlin lateinit check: an unset binding throws
                // UninitializedPropertyAccessException naming "binding"; the following throw null
                // is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Both toggle groups are cleared first, so only the modes of campaigns in this list
            // end up checked.
            ui.toggleCampaignMode.clearChecked();
            CampaignSetupBinding ui2 = this.activity.binding;
            if (ui2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ui2.toggleCampaignModeStatus.clearChecked();
            Collection<Campaign> allCampaigns = this.$campaigns;
            CampaignSetupActivity setupActivity = this.activity;
            // Each campaign checks one button by its type. CHANNEL_STATUS and STATUS use the
            // status toggle group; CHANNELS, CONTACTS and GROUPS use the mode toggle group. Any
            // other type changes nothing. Campaigns are processed in list order, so a later
            // campaign's check comes after an earlier one's in the same group.
            for (Campaign current : allCampaigns) {
                String campaignType = current.getCampaignType();
                switch (campaignType) {
                    case "CHANNEL_STATUS": {
                        CampaignSetupBinding toggleBinding = setupActivity.binding;
                        if (toggleBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        toggleBinding.toggleCampaignModeStatus.check(R.id.btnModeChannelStatus);
                        CampaignSetupBinding linksBinding = setupActivity.binding;
                        if (linksBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView linksField = linksBinding.etChannelStatusLinks;
                        String targetLinks = current.getTargetLinks();
                        // A campaign without target links shows empty text instead of leaving the
                        // previous links in the field.
                        if (targetLinks == null) {
                            targetLinks = "";
                        }
                        linksField.setText(targetLinks);
                        break;
                    }
                    case "CHANNELS": {
                        CampaignSetupBinding toggleBinding = setupActivity.binding;
                        if (toggleBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        toggleBinding.toggleCampaignMode.check(R.id.btnModeChannels);
                        CampaignSetupBinding linksBinding = setupActivity.binding;
                        if (linksBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView linksField = linksBinding.etChannelLinks;
                        String targetLinks = current.getTargetLinks();
                        if (targetLinks == null) {
                            targetLinks = "";
                        }
                        linksField.setText(targetLinks);
                        break;
                    }
                    // STATUS and CONTACTS only check a button; no link field is written for them.
                    case "STATUS": {
                        CampaignSetupBinding toggleBinding = setupActivity.binding;
                        if (toggleBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        toggleBinding.toggleCampaignModeStatus.check(R.id.btnModeStatus);
                        break;
                    }
                    case "CONTACTS": {
                        CampaignSetupBinding toggleBinding = setupActivity.binding;
                        if (toggleBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        toggleBinding.toggleCampaignMode.check(R.id.btnModeContacts);
                        break;
                    }
                    case "GROUPS": {
                        CampaignSetupBinding toggleBinding = setupActivity.binding;
                        if (toggleBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        toggleBinding.toggleCampaignMode.check(R.id.btnModeGroups);
                        CampaignSetupBinding linksBinding = setupActivity.binding;
                        if (linksBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView linksField = linksBinding.etGroupLinks;
                        String targetLinks = current.getTargetLinks();
                        if (targetLinks == null) {
                            targetLinks = "";
                        }
                        linksField.setText(targetLinks);
                        break;
                    }
                    default:
                        break;
                }
            }
            // Reset on the same activity reference that was set busy before the toggles were
            // cleared.
            screen.isBusy = false;
            // Runs after every toggle and link field is set, so it sees the final state.
            this.activity.updateModeSections();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}

package unnamed;

import androidx.lifecycle.LifecycleOwnerKt;

import com.talvalix.app.R;
import com.talvalix.app.activities.CampaignSetupActivity;
import com.talvalix.app.models.Campaign;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/** CallbackLambda kind 2: fills the setup form from the loaded campaign, or says it is gone. */
public final class CampaignEditPrefill {
    public static Unit apply(CampaignSetupActivity activity, Campaign c) {
        if (c == null) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new CampaignNotFoundDialog(activity, null));
            return Unit.INSTANCE;
        }
        CampaignSetupBinding b = activity.binding;
        b.etCampaignTitle.setText(c.getTitle());
        List<String> templates = c.getMessageTemplates();
        activity.messageTemplates.clear();
        activity.messageTemplates.addAll(templates.isEmpty() ? CollectionsKt.listOf(c.getMessageText()) : templates);
        activity.currentTemplateIndex = 0;
        b.etMessage.setText(activity.messageTemplates.get(0));
        activity.renderMessageChips();
        activity.updateStepCounter();
        activity.updateTemplateCounter();
        b.etMinDelay.setText(String.valueOf(c.getMinDelaySeconds()));
        b.etMaxDelay.setText(String.valueOf(c.getMaxDelaySeconds()));
        b.etBatchSize.setText(String.valueOf(c.getBatchSize()));
        b.etBatchDelay.setText(String.valueOf(c.getBatchDelayMinutes()));
        b.toggleRotationMode.check("ROUND_ROBIN".equals(c.getMessageRotationMode()) ? R.id.btnRotationRoundRobin : R.id.btnRotationRandom);
        b.toggleWhatsAppApp.check("com.whatsapp".equals(c.getTargetAppPackage()) ? R.id.btnAppWhatsAppRegular : R.id.btnAppWhatsAppBusiness);
        b.switchEnableMediaCaptions.setChecked(c.getEnableMediaCaptions());
        b.switchSendTextFirst.setChecked(c.getSendTextFirst());
        if (c.getGroupId() == null) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new CampaignSetupRefresh(activity, CollectionsKt.listOf(c), c, null));
        } else {
            CampaignGroupLoader loader = new CampaignGroupLoader(activity, c);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, cont) -> loader.load(cont));
        }
        return Unit.INSTANCE;
    }
}

/*
 * Handles the confirm button of a retry dialog shown from either the campaigns list (variant 0) or
 * the main screen (any other variant). Both branches run the same steps against their own
 * CampaignDeliveryController. With no recorded delivery parts and no failed count, it shows a
 * toast saying a failed-only retry is impossible and stops. Otherwise it starts a retry for the
 * campaign and run. It tells the controller whether the campaign is a contacts campaign and
 * whether any part is still unconfirmed.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvalix.app.activities.CampaignsActivity;
import com.talvalix.app.activities.MainActivity;
import com.talvalix.app.models.Campaign;
import com.talvalix.app.models.CampaignDeliveryPart;
import com.talvalix.app.models.CampaignRun;

import java.util.List;

public final class RetryDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    /**
     * The run's delivery parts. Each element must be a CampaignDeliveryPart, since each is cast to
     * one.
     */
    public final List parts;
    public final int failedCount;
    public final AppCompatActivity activity;
    public final Campaign campaign;
    public final CampaignRun run;

    public RetryDialogClickListener(List parts, int failedCount, AppCompatActivity activity, Campaign campaign, CampaignRun run, int variant) {
        this.variant = variant;
        this.parts = parts;
        this.failedCount = failedCount;
        this.activity = activity;
        this.campaign = campaign;
        this.run = run;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean hasUnconfirmed;
        CampaignDeliveryController campaignDeliveryController;
        Campaign campaign;
        int variant = this.variant;
        List parts = this.parts;
        AppCompatActivity activity = this.activity;
        int failedCount = this.failedCount;
        // Only variant 0 is distinct. Every other value, not just 1, takes the MainActivity
        // branch, so the activity must be a MainActivity there or the cast fails.
        switch (variant) {
            case 0: {
                CampaignsActivity campaignsActivity = (CampaignsActivity) activity;
                // Both conditions must hold to stop. An empty part list with failedCount 2 still
                // goes ahead, and so does a non-empty list with failedCount 0.
                if (parts.isEmpty() && failedCount == 0) {
                    Toast.makeText(campaignsActivity, "Older unconfirmed results have no separate record of which file was sent, so failed-only retry is not possible.", Toast.LENGTH_LONG).show();
                    return;
                }
                campaignDeliveryController = campaignsActivity.lifecycleHelper;
                campaign = this.campaign;
                long id = campaign.getId();
                long runId = this.run.getRunId();
                // Exact, case-sensitive match on the type string. Any other value, including null,
                // counts as not contacts.
                boolean isContacts = Intrinsics.areEqual(campaign.getCampaignType(), "CONTACTS");
                hasUnconfirmed = false;
                for (Object obj : parts) {
                    CampaignDeliveryPart part = (CampaignDeliveryPart) obj;
                    Intrinsics.checkNotNullParameter(part, "part");
                    // A part in UNCERTAIN or SENDING has no confirmed outcome. The loop stops at
                    // the first such part, and the flag stays false when every part has some other
                    // status or the list is empty.
                    if (CollectionsKt.listOf(new String[]{"UNCERTAIN", "SENDING"}).contains(part.getStatus())) {
                        hasUnconfirmed = true;
                        break;
                    }
                }
                campaignDeliveryController.startRetry(id, runId, isContacts, hasUnconfirmed);
                return;
            }
            default: {
                // Mirrors the variant 0 branch but takes its controller from MainActivity's
                // viewHelper. A change to one branch's steps must be repeated in the other to keep
                // the two screens consistent.
                MainActivity mainActivity = (MainActivity) activity;
                if (parts.isEmpty() && failedCount == 0) {
                    Toast.makeText(mainActivity, "Older unconfirmed results have no separate record of which file was sent, so failed-only retry is not possible.", Toast.LENGTH_LONG).show();
                    return;
                }
                campaignDeliveryController = mainActivity.viewHelper;
                campaign = this.campaign;
                long id = campaign.getId();
                long runId = this.run.getRunId();
                boolean isContacts = Intrinsics.areEqual(campaign.getCampaignType(), "CONTACTS");
                hasUnconfirmed = false;
                for (Object obj : parts) {
                    CampaignDeliveryPart part = (CampaignDeliveryPart) obj;
                    Intrinsics.checkNotNullParameter(part, "part");
                    if (CollectionsKt.listOf(new String[]{"UNCERTAIN", "SENDING"}).contains(part.getStatus())) {
                        hasUnconfirmed = true;
                        break;
                    }
                }
                campaignDeliveryController.startRetry(id, runId, isContacts, hasUnconfirmed);
                return;
            }
        }
    }
}

package unnamed

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.talvalix.app.activities.CampaignsActivity
import com.talvalix.app.models.Campaign

object CampaignOperationLock {
    /** A failed-only run of [runId] from the campaigns list, or a full one; refused while a backup runs. */
    @JvmStatic
    fun startSafely(activity: CampaignsActivity, campaign: Campaign, forceFull: Boolean, runId: Long, perPart: Boolean) {
        if (activity.isBackupRunning()) {
            Toast.makeText(activity, "A backup is running. Start the campaign when it has finished.", Toast.LENGTH_LONG).show()
        } else if (forceFull) {
            CampaignsActivity.startCampaign(activity, campaign, false, true)
        } else {
            activity.lifecycleHelper.startRetry(campaign.id, runId, campaign.campaignType == "CONTACTS", false)
        }
    }
}

object DefaultLiveSendConfirmationGate {
    /** Asks before a failed-only run sends [retryCount] contacts ([partCount] recorded parts) again. */
    @JvmStatic
    fun confirmS1ActiveRemaining(activity: AppCompatActivity, retryCount: Int, partCount: Int, onConfirm: () -> Unit) {
        EdgeToEdgeDialog(activity, 0).setTitle("Send failed / pending items?")
            .setMessage(if (partCount > 0) "The unsent items of the last run are sent again." else "$retryCount failed contacts are sent again.")
            .setPositiveButton("Send") { _, _ -> onConfirm() }
            .setNegativeButton("Cancel", null)
            .show()
    }
}

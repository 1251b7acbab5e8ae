/*
 * Decides how MainActivity starts a campaign again. Resume mode applies only when a first-run
 * record exists. Retry-failed mode is chosen for COMPLETED or STOPPED campaigns, or when resume
 * was asked without a record. With askRerunMode and no resume, a dialog offering a full or
 * failed/pending rerun of the found run may be shown. Otherwise an in-flight count dialog or a
 * direct startCampaign follows. The activity's state is rechecked after each suspending query.
 */
package unnamed

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.MainActivity
import com.talvalix.app.models.Campaign
import kotlinx.coroutines.flow.first

class CampaignRerunCheck(
    private val activity: MainActivity,
    private val campaign: Campaign,
    private val resume: Boolean,
    private val askRerunMode: Boolean
) {

    public suspend fun invoke() {
        val application = activity.application as CampaignApplication
        val repository = application.getRepository()
        val lastRun = repository.dao.getFirstRunRecord(campaign.id)
        val hasLastRun = lastRun != null
        val resumeMode = resume && hasLastRun
        // E.g. status STOPPED with resume false gives resumeMode false and retryFailedMode true.
        val retryFailedMode = (campaign.campaignStatus in listOf("COMPLETED", "STOPPED")) || (resume && !hasLastRun)

        if (askRerunMode && !resumeMode) {
            val candidate = repository.dao.findCampaignRun(campaign.id)
            if (candidate != null) {
                val linkDao = application.getDatabase().deliveryDao()
                // first() takes one snapshot of each flow; both lists are narrowed to the
                // candidate run's runId.
                val parts = linkDao.getDeliveriesFlow(campaign.id).first().filter { it.runId == candidate.runId }
                val logs = linkDao.observeLogs(campaign.id).first().filter { it.runId == candidate.runId }

                // The queries above suspend, so the activity may have finished by now; no dialog
                // is built then.
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }
                // Without a restart choice, control falls through to the in-flight check below.
                if (hasRestartChoice(parts, logs)) {
                    val retryCount = retryableContacts(logs).size
                    // Any current dialog is dismissed so campaignDialog holds only this one.
                    activity.campaignDialog?.dismiss()
                    activity.campaignDialog = MaterialAlertDialogBuilder(activity).setTitle("How do you want to run this campaign again?")
                        .setMessage(
                            if (parts.isEmpty())
                                "This older run has no separate record for each file. Failed-only will resend only fully failed contacts using your current campaign settings. Unconfirmed contacts are skipped."
                            else
                                "Failed-only skips already sent items and only sends failed or pending items."
                        )
                        .setPositiveButton("Run Full Campaign", RunFullCampaignClick(activity, campaign, resume))
                        .setNegativeButton("Failed / Pending Only", RetryDialogClickListener(parts, retryCount, activity, campaign, candidate, 1))
                        .setNeutralButton("Cancel", null)
                        .show()
                    // The dialog buttons decide what happens next, so no campaign starts here.
                    return
                }
            }
        }

        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (!resumeMode) {
            val count = repository.countInFlightContacts(campaign.id)
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            // Any contacts still in flight lead to a confirmation dialog instead of an immediate
            // start.
            if (count > 0) {
                showCountDialog(activity, campaign.title, count, CampaignActionCallback(activity, campaign, retryFailedMode, 1))
                return
            }
        }
        MainActivity.startCampaign(activity, campaign.id, retryFailedMode, false, resumeMode)
    }
}

/*
 * Decides how to restart a campaign from the campaigns screen, then starts it. A paused campaign
 * with run history is continued directly. Otherwise, when checkResume is set and the latest run
 * offers a restart choice, a dialog lets the user run the full campaign or only the failed and
 * pending contacts of that run. With no choice to make, any in-flight contacts are first shown in
 * a count dialog whose callback starts the campaign; with none, it starts at once. The activity's
 * finishing or destroyed state is rechecked after each suspension and inside the dialog callbacks,
 * since the screen may close in the meantime.
 */
package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.CampaignsActivity
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignDeliveryPart
import com.talvalix.app.models.CampaignLog
import com.talvalix.app.models.CampaignRun
import kotlinx.coroutines.flow.first

internal suspend fun CampaignsActivity.restartCampaign(
    campaign: Campaign,
    checkResume: Boolean
) {
    val repository =
        (
            application as CampaignApplication
            ).getRepository()

    val hasRunHistory =
        repository.dao.hasRunHistory(
            campaign.id
        ) != null

    // Example: status PAUSED with a history row gives true. PAUSED without history, or any other
    // status, gives false and takes the normal start path.
    val shouldContinuePaused =
        campaign.campaignStatus ==
            "PAUSED" &&
            hasRunHistory

    if (
        checkResume &&
        !shouldContinuePaused
    ) {
        val run: CampaignRun? =
            repository.dao.findCampaignRun(
                campaign.id
            )

        // With no run on record, nothing is offered and control falls through to the normal start
        // path below.
        if (run != null) {
            val deliveryDao =
                (
                    application as CampaignApplication
                    ).getDatabase().deliveryDao()

            // Only the parts and logs that belong to the latest run
            val targets: List<CampaignDeliveryPart> =
                deliveryDao.getDeliveriesFlow(
                    campaign.id
                ).first().filter {
                    it.runId == run.runId
                }

            val confirmed: List<CampaignLog> =
                deliveryDao.observeLogs(
                    campaign.id
                ).first().filter {
                    it.runId == run.runId
                }

            // The two first() reads suspend, so the activity may have finished by now; bail out
            // before building any dialog.
            if (
                isFinishing ||
                isDestroyed
            ) {
                return
            }

            if (
                hasRestartChoice(
                    targets,
                    confirmed
                )
            ) {
                // Number of contacts that retryableContacts picks from the run's confirmed logs;
                // it goes to the confirmation gate together with the number of parts.
                val retryCount =
                    retryableContacts(
                        confirmed
                    ).size

                // Dismisses any dialog still held in confirmDialog before the reference is
                // replaced, so restart dialogs do not stack.
                confirmDialog?.dismiss()

                confirmDialog =
                    EdgeToEdgeDialog(
                        this,
                        0
                    )
                        .setTitle(
                            "How do you want to run this campaign again?"
                        )
                        .setMessage(
                            if (targets.isEmpty()) {
                                "This older run has no separate record for each file. " +
                                    "Failed-only will resend only fully failed contacts " +
                                    "using your current campaign settings. " +
                                    "Unconfirmed contacts are skipped."
                            } else {
                                "Failed-only skips already sent items and only " +
                                    "sends failed or pending items."
                            }
                        )
                        .setPositiveButton(
                            "Run Full Campaign"
                        ) { _, _ ->
                            campaignAction(
                                campaign = campaign,
                                forceFull = true
                            )
                        }
                        .setNegativeButton(
                            "Failed / Pending Only"
                        ) { _, _ ->
                            if (
                                isFinishing ||
                                isDestroyed
                            ) {
                                return@setNegativeButton
                            }

                            // Starting happens only in the gate's callback, after the user
                            // confirms. It passes this run's id and whether the run has per-part
                            // records.
                            DefaultLiveSendConfirmationGate.confirmS1ActiveRemaining(
                                this,
                                retryCount,
                                targets.size
                            ) {
                                if (
                                    isFinishing ||
                                    isDestroyed
                                ) {
                                    return@confirmS1ActiveRemaining
                                }

                                CampaignOperationLock.startSafely(
                                    this,
                                    campaign,
                                    false,
                                    run.runId,
                                    targets.isNotEmpty()
                                )
                            }
                        }
                        .setNeutralButton(
                            "Cancel",
                            null
                        ).show()

                // Returning here leaves the decision to the dialog's buttons instead of the start
                // paths below.
                return
            }
        }
    }

    // Also reached when the run offers no restart choice or checkResume is false, so these cases
    // fall through to a normal start.
    if (
        isFinishing ||
        isDestroyed
    ) {
        return
    }

    if (shouldContinuePaused) {
        CampaignsActivity.startCampaign(
            this,
            campaign,
            hasRunHistory,
            false
        )

        return
    }

    // This is another suspending call, so the activity state is checked again right after it.
    val inFlight =
        repository.countInFlightContacts(
            campaign.id
        )

    if (
        isFinishing ||
        isDestroyed
    ) {
        return
    }

    // Example: 3 in-flight contacts show the count dialog, and starting waits for its callback.
    // With 0, the campaign starts immediately.
    if (inFlight > 0) {
        showCountDialog(
            this,
            campaign.title,
            inFlight
        ) {
            CampaignsActivity.startCampaign(
                this,
                campaign,
                hasRunHistory,
                false
            )
        }

        return
    }

    CampaignsActivity.startCampaign(
        this,
        campaign,
        hasRunHistory,
        false
    )
}

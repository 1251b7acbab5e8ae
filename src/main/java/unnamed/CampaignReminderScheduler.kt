/*
 * Looks up the campaigns returned for accountId and asks the shared reminders service to schedule
 * one reminder for each campaign id, in list order.
 */
package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.MainActivity

/**
 * Group ke har campaign ke liye reminder schedule karta hai.
 */
class CampaignReminderScheduler(
    private val activity: MainActivity,
    private val accountId: String
) {

    suspend fun schedule() {
        // Both early returns end quietly, so nothing is scheduled when the application type
        // differs or no repository is available.
        val application = activity.application as? CampaignApplication ?: return
        val repository = application.getRepository() ?: return
        val campaignsByGroup = repository.getCampaignsByGroup(accountId)
        for (campaign in campaignsByGroup) {
            CampaignServiceHelper.reminders.scheduleReminder(activity, campaign.id)
        }
    }
}

/*
 * Loads the campaigns in the given campaign's group from the repository, then refreshes the setup
 * screen with them on the main dispatcher.
 */
package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.CampaignSetupActivity
import com.talvalix.app.models.Campaign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CampaignGroupLoader(private val activity: CampaignSetupActivity, private val campaign: Campaign) {
    suspend fun load() {
        // groupId!! throws when the campaign has no group.
        val campaigns = (activity.application as CampaignApplication).getRepository()
            .getCampaignsByGroup(campaign.groupId!!)

        withContext(Dispatchers.Main) {
            CampaignSetupRefresh(activity, campaigns, campaign, null).invoke(this, null)
        }
    }
}

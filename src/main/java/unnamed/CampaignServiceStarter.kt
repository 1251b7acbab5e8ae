/*
 * Takes the campaign service's application context and passes it, with the campaign and run IDs,
 * to CampaignServiceHelper.verifyAndStart.
 */
package unnamed

import android.content.Context
import com.talvalix.app.services.CampaignService

class CampaignServiceStarter(
    private val service: CampaignService,
    private val campaignId: Long,
    private val runId: Long,
) {
    suspend fun start() {
        val context: Context = service.getApplicationContext()
        CampaignServiceHelper.verifyAndStart(context, campaignId, runId)
    }
}

/*
 * Schedules a campaign start from the service's application context, passing the delay and window
 * to CampaignRunner.scheduleStart unchanged.
 */
package unnamed

import android.content.Context
import com.talvalix.app.services.CampaignService

class CampaignServiceStarter2(
    val service: CampaignService,
    val delayMillis: Long,
    val windowMillis: Long
) {
    suspend fun start() {
        val context: Context = service.applicationContext
        CampaignRunner.scheduleStart(context, delayMillis, windowMillis)
    }
}

package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.talvalix.app.CampaignApplication
import com.talvalix.app.models.CampaignDeliveryPart
import com.talvalix.app.services.CampaignService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

/** Hands a campaign's unsent parts to the sending engine's retry flow, and fills the details list. */
class CampaignDeliveryController(private val activity: AppCompatActivity) {
    private var importedNumbers: Set<String> = emptySet()

    fun showImportedNumbers(adapter: CampaignDeliveryAdapter, numbers: Set<String>) {
        importedNumbers = numbers
    }

    /** The sections of the details' campaign (CampaignSummaryBuilder) with its delivery [parts]. */
    suspend fun showDeliveries(adapter: CampaignDeliveryAdapter, parts: List<CampaignDeliveryPart>) {
        val id = activity.intent.getLongExtra("campaign_id", -1L)
        val db = (activity.application as CampaignApplication).getDatabase()
        val dao = db.campaignDao()
        val audience = dao.getRecipientIds(id)
        val builder = CampaignSummaryBuilder(
            dao.findCampaignById(id), dao.getRuns(id), db.deliveryDao().observeLogs(id).first(), parts, dao.getContacts(id),
            activity.getSharedPreferences("campaign_controls", 0).getBoolean("floating_enabled", true), audience,
            audience.size.takeIf { it > 0 }, importedNumbers,
            activity.getSharedPreferences("mrui_campaign_schedules", 0).getLong("campaign_$id", 0L), null
        )
        val sections = coroutineScope { (builder as suspend CoroutineScope.() -> List<Any?>?).invoke(this) }
        adapter.differ.submitList(sections)
    }

    /** Retries the failed and pending parts of run [runId] of campaign [id]. */
    fun startRetry(id: Long, runId: Long, isContacts: Boolean, hasUnconfirmed: Boolean) {
        ContextCompat.startForegroundService(
            activity,
            CampaignService.startIntent(activity, id, retryFailed = true)
                .putExtra("retry_run_id", runId)
                .putExtra("retry_contacts", isContacts)
                .putExtra("retry_unconfirmed", hasUnconfirmed)
        )
    }
}

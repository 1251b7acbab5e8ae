package unnamed

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.talvalix.app.services.CampaignService

/** Hands a campaign's unsent parts to the sending engine's retry flow, and fills the details list. */
class CampaignDeliveryController(private val activity: AppCompatActivity) {
    /** Retries the failed and pending parts of run [runId] of campaign [id]. */
    fun startRetry(id: Long, runId: Long, isContacts: Boolean, hasUnconfirmed: Boolean) {
        ContextCompat.startForegroundService(
            activity,
            Intent(activity, CampaignService::class.java)
                .putExtra("campaign_id", id)
                .putExtra("retry_failed", true)
                .putExtra("retry_run_id", runId)
                .putExtra("retry_contacts", isContacts)
                .putExtra("retry_unconfirmed", hasUnconfirmed)
        )
    }
}

package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.talvalix.app.models.CampaignDeliveryPart
import com.talvalix.app.models.CampaignLog

/** Contacts of a run whose logs hold a failure and no send: the ones a failed-only run sends again. */
fun retryableContacts(logs: List<CampaignLog>): List<Long> =
    logs.groupBy { it.contactId }.filterValues { own -> own.none { it.status == "SENT" } && own.any { it.status == "FAILED" } }.keys.toList()

/** A previous run leaves a choice when one of its parts is unsent or one of its contacts failed. */
fun hasRestartChoice(parts: List<CampaignDeliveryPart>, logs: List<CampaignLog>): Boolean =
    parts.any { it.status != "SENT" } || retryableContacts(logs).isNotEmpty()

/** Asks before starting a campaign that still has [count] contacts in flight from its last run. */
fun showCountDialog(activity: AppCompatActivity, title: String, count: Int, onConfirm: () -> Unit) {
    EdgeToEdgeDialog(activity, 0).setTitle(title)
        .setMessage("$count contacts were being sent when the last run stopped; their result is unknown. Continue anyway?")
        .setPositiveButton("Continue") { _, _ -> onConfirm() }
        .setNegativeButton("Cancel", null)
        .show()
}

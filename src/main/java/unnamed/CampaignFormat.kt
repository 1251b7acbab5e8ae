package unnamed

import com.talvalix.app.models.CampaignDeliveryPart
import com.talvalix.app.models.CampaignLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Texts of the campaign details: section rows, dates, status labels and badge tones. */
object CampaignFormat {
    @JvmStatic
    fun addSection(sections: MutableList<Any?>, key: String, heading: String, body: String, badgeText: String?, badgeTone: String?, defaults: Int) {
        sections.add(CampaignDetailSection(key, heading, body, null, badgeText, badgeTone))
    }

    @JvmStatic
    fun formatDate(millis: Long): String =
        if (millis <= 0L) "—" else SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).format(Date(millis))

    @JvmStatic
    fun statusLabel(status: String): String = when (status) {
        "RUNNING" -> "Running"; "PAUSED", "USER_PAUSED" -> "Paused"; "SCHEDULED" -> "Scheduled"; "STOPPED", "USER_STOPPED" -> "Stopped"
        "COMPLETED" -> "Completed"; "SENT" -> "Sent"; "FAILED" -> "Failed"; "UNCERTAIN" -> "Needs check"
        "SENDING" -> "Sending"; else -> "Pending"
    }

    @JvmStatic
    fun statusTone(status: String): String = when (status) {
        "SENT", "COMPLETED", "RUNNING" -> "EMERALD"; "FAILED", "STOPPED", "USER_STOPPED" -> "ROSE"
        "UNCERTAIN", "SENDING", "PAUSED", "USER_PAUSED" -> "AMBER"; "SCHEDULED" -> "INFO"; else -> "NEUTRAL"
    }

    @JvmStatic
    fun mediaTypeLabel(kind: String): String = when (kind) {
        "TEXT" -> "Message"; "CAPTION" -> "Caption"; "LEGACY" -> "Send Record"
        else -> kind.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
    }

    /** A caption part's key is its file's key with ":caption" after it. */
    @JvmStatic
    fun parentPartKey(partKey: String): String = partKey.removeSuffix(":caption")

    /** Contacts of one run's logs by their result. */
    @JvmStatic
    fun countStatuses(logs: List<CampaignLog>): StatusCounts {
        val byContact = logs.groupBy { it.contactId }.values.map { own -> own.map { it.status } }
        return StatusCounts(byContact.count { "SENT" in it }, byContact.count { "SENT" !in it && "FAILED" in it },
            byContact.count { "SENT" !in it && "FAILED" !in it && "UNCERTAIN" in it })
    }
}

class StatusCounts(@JvmField val sent: Int, @JvmField val failed: Int, @JvmField val needsCheck: Int)

object ProgressCalculator {
    /** One run's progress: by its parts per recipient where it has parts, else by its logs per contact. */
    @JvmStatic
    fun computeProgress(campaignId: Long, runId: Long, totalTarget: Int, parts: List<CampaignDeliveryPart>, logs: List<CampaignLog>): CampaignProgress {
        val own = parts.filter { it.campaignId == campaignId && it.runId == runId }
        if (own.isEmpty()) {
            val counts = CampaignFormat.countStatuses(logs.filter { it.campaignId == campaignId && it.runId == runId })
            return CampaignProgress(totalTarget, counts.sent, counts.failed, counts.needsCheck)
        }
        val byRecipient = own.groupBy { it.recipientId }.values.map { list -> list.map { it.status } }
        return CampaignProgress(maxOf(totalTarget, byRecipient.size), byRecipient.count { it.all { s -> s == "SENT" } },
            byRecipient.count { "FAILED" in it }, byRecipient.count { "FAILED" !in it && ("UNCERTAIN" in it || "SENDING" in it) })
    }
}

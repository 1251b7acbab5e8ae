package unnamed

import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignDeliveryPart
import com.talvalix.app.models.Contact

/**
 * One recipient's send through WhatsApp's share screens: its parts in send order, each a PENDING delivery part of run
 * [runId]. The message goes first as its own TEXT part when the campaign sends text first (or has no files); otherwise it
 * rides on the first file's caption (the details' "Separate message: Off"). A file's saved caption is added when captions
 * are on. An audio file's preview takes no caption: its caption follows as a CAPTION part ("<file's key>:caption").
 */
class SendSession(campaign: Campaign, contact: Contact, runId: Long, text: String, destination: String) {
    val parts: List<CampaignDeliveryPart>

    init {
        val textPart = CampaignDeliveryPart(campaign.id, runId, contact.id, "text", destination, contact.name, campaign.campaignType, campaign.targetAppPackage, "TEXT", "Message", text)
        val files = campaign.getMediaItems().sortedWith(MediaItem2.BY_ORDER)
        val textFirst = text.isNotBlank() && (campaign.sendTextFirst || files.isEmpty())
        val list = if (textFirst) mutableListOf(textPart) else mutableListOf()
        files.forEachIndexed { i, media ->
            val caption = listOf(if (i == 0 && !textFirst) text else "", if (campaign.enableMediaCaptions) media.caption else "").filter { it.isNotBlank() }.joinToString("\n")
            val audio = media.type == "AUDIO"
            val file = textPart.copy(partKey = "media:" + media.id, kind = media.type, displayName = media.fileName, messageText = if (audio) "" else caption, mediaPath = media.path, mimeType = media.mimeType, fileSizeBytes = media.sizeBytes)
            list.add(file)
            if (audio && caption.isNotEmpty()) list.add(textPart.copy(partKey = file.partKey + ":caption", kind = "CAPTION", displayName = "Caption", messageText = caption))
        }
        parts = list.mapIndexed { i, part -> part.copy(orderIndex = i) }
    }

    /** The shares in turn: a text alone; files together (ACTION_SEND_MULTIPLE) while none after the first has a caption, as the preview takes one; an audio file alone. */
    fun shares(): List<List<CampaignDeliveryPart>> {
        val shares = mutableListOf<MutableList<CampaignDeliveryPart>>()
        for (part in parts) {
            val last = shares.lastOrNull()?.takeIf { it[0].mediaPath.isNotEmpty() && it[0].kind != "AUDIO" }
            if (last != null && part.mediaPath.isNotEmpty() && part.kind != "AUDIO" && part.messageText.isEmpty()) last.add(part) else shares.add(mutableListOf(part))
        }
        return shares
    }
}

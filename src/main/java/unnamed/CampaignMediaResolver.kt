package unnamed

import com.talvalix.app.models.Campaign

/** The attachments an edited campaign shows: its own, else those of the first group member that has any. */
object CampaignMediaResolver {
    @JvmStatic
    fun resolveMediaForCampaign(best: Campaign, group: List<Campaign>): List<MediaItem2> =
        best.getMediaItems().ifEmpty { group.map { it.getMediaItems() }.firstOrNull { it.isNotEmpty() } ?: emptyList() }
}

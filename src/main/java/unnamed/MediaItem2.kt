package unnamed

import org.json.JSONObject

/**
 * A media attachment of the campaign setup screen, stored in Campaign.mediaFilesJson. The setup
 * files call it MediaItem (a name the status saver's item also has), Campaign.kt and SortComparator
 * SortableItem. caption is edited in place by the setup screen.
 */
data class MediaItem2(
    @JvmField val id: String,
    @JvmField val path: String,
    @JvmField val fileName: String,
    @JvmField val type: String,
    @JvmField val mimeType: String,
    @JvmField val sizeBytes: Long,
    @JvmField var caption: String = "",
    @JvmField var order: Int = 0,
) {
    /** One entry of Campaign.mediaFilesJson, with the keys AttachmentUtil.parseAttachment reads. */
    fun toJson(): String = JSONObject()
        .put("id", id).put("path", path).put("name", fileName).put("type", type).put("mime", mimeType)
        .put("bytes", sizeBytes).put("caption", caption).put("order", order)
        .toString()

    fun sizeLabel(): String = if (sizeBytes >= 1024 * 1024) "%.1f MB".format(sizeBytes / 1048576.0) else "${(sizeBytes + 1023) / 1024} KB"

    companion object {
        /** Attachments are kept in their order field's order. */
        @JvmField val BY_ORDER: Comparator<MediaItem2> = compareBy { it.order }

        /** Chars a stored file name may not keep (inferred: letters, digits, '.', '_', '-' and space stay). */
        @JvmField val NAME_CHAR_FILTER = Regex("[^A-Za-z0-9._ -]")
        /** Runs of '_' left by NAME_CHAR_FILTER (inferred). */
        @JvmField val NAME_RUN_FILTER = Regex("_{2,}")
    }
}

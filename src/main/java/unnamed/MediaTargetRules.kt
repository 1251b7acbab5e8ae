package unnamed

/** Channels and statuses take photos and videos only; other destinations take every type. */
object MediaTargetRules {
    @JvmStatic
    fun filterSupported(mode: String, items: List<MediaItem2>): List<MediaItem2> =
        if (mode in setOf("CHANNELS", "STATUS", "CHANNEL_STATUS")) items.filter { it.type == "IMAGE" || it.type == "VIDEO" } else items
}

package unnamed

/** Value-to-text functions used with joinToString. */
object ValueTransform {
    /** "name | link", or the link alone; LinkParser reads either back. */
    @JvmField val LINK_ENTRY: (ChannelTarget) -> CharSequence = { t -> if (t.label == null) t.link else t.label + " | " + t.link }

    @JvmField val STATUS_TITLE: (String) -> CharSequence = { mode ->
        when (mode) {
            "CONTACTS" -> "Contacts"; "GROUPS" -> "Groups"; "CHANNELS" -> "Channels"
            "STATUS" -> "My Status"; "CHANNEL_STATUS" -> "Channel Status"; else -> mode
        }
    }
}

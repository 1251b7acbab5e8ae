package unnamed

/** Reads one "link" or "name link" line; null when it holds no WhatsApp group or channel link. */
object LinkParser {
    private val GROUP = Regex("""https?://chat\.whatsapp\.com/[A-Za-z0-9]+""")
    private val CHANNEL = Regex("""https?://(www\.)?whatsapp\.com/channel/[A-Za-z0-9]+""")

    @JvmStatic
    fun parse(line: String): ChannelTarget? {
        val group = GROUP.find(line)
        val match = group ?: CHANNEL.find(line) ?: return null
        val label = line.removeRange(match.range).trim().removeSuffix("|").trim().ifBlank { null }
        return ChannelTarget(if (group != null) "GROUPS" else "CHANNELS", match.value, label)
    }
}

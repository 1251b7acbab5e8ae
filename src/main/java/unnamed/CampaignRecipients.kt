package unnamed

/** A campaign's target links (groups, channels), one a line or comma separated. */
object CampaignRecipients {
    fun parse(links: String): List<String> = links.split('\n', ',').map { it.trim() }
}

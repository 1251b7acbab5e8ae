package unnamed

/** Which campaign the main screen shows: the one shown last, and the one the engine runs now. */
object CampaignSettings {
    var selectedCampaignId: Long? = null

    fun getActiveCampaign(): RunSnapshot? = CampaignHolder.current()
}

package unnamed

/** A progress event of the sending engine. */
data class CampaignEvent(val campaignId: Long, val sent: Int, val failed: Int, val uncertain: Int, val batchIndex: Int, val title: String?, val text: String?)

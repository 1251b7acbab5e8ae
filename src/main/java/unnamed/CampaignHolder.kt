package unnamed

/** The sending engine's current run, as the screens and the start read it. */
object CampaignHolder {
    @Volatile
    var currentRun: RunSnapshot? = null

    @JvmStatic
    fun current(): RunSnapshot? = currentRun

    @JvmStatic
    fun publishProgress(campaignId: Long, runId: Long, sent: Int, failed: Int, uncertain: Int, batchIndex: Int) =
        CampaignProgress.updateCheckpoint(campaignId, runId, sent, failed, uncertain, batchIndex)
}

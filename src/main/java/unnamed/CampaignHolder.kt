package unnamed

/** The sending engine's current run, as the screens and the start read it. */
object CampaignHolder {
    @Volatile
    var currentRun: RunSnapshot? = null

    @JvmStatic
    fun current(): RunSnapshot? = currentRun

    /** A retry's counts after one more item, into the current run. */
    fun updateRetryProgress(campaignId: Long, retryStartTime: Long, sent: Int, failed: Int, uncertain: Int, failedItems: Int) =
        CampaignProgress.updateCheckpoint(campaignId, retryStartTime, sent, failed, uncertain, failedItems)

    @JvmStatic
    fun publishProgress(campaignId: Long, runId: Long, sent: Int, failed: Int, uncertain: Int, batchIndex: Int) =
        CampaignProgress.updateCheckpoint(campaignId, runId, sent, failed, uncertain, batchIndex)
}

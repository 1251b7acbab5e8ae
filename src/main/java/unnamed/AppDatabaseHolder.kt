package unnamed

/** Whatever holds the repository for the sending steps (the campaign service). */
interface AppDatabaseHolder {
    val repository: CampaignRepository
}

package unnamed

import com.talvalix.app.CampaignApplication

// Runs the ContactImporter block inside a database transaction
public suspend fun saveCampaignCoroutine(
    repository: CampaignRepository?,
    application: CampaignApplication?,
    campaignName: String?,
    campaignText: String?,
    campaignTitle: String?,
    isNew: Boolean
): Any? {
    // application must be non-null; the !! throws before any transaction is opened.
    val database = application!!.getDatabase()
    // The ContactImporter block runs inside a database transaction.
    return CoroutineUtils.withTransaction(
        database,
        ContactImporter(
            repository,
            null,
            application,
            campaignName,
            campaignText,
            campaignTitle,
            isNew
        )
    )
}

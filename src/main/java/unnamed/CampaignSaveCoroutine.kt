/*
 * Runs ContactImporter inside a Room transaction on the application's database, so writes made
 * there during run() commit or roll back as one unit, and returns its Contact result, which may be
 * null.
 */
package unnamed

import androidx.room.withTransaction
import com.talvalix.app.CampaignApplication
import com.talvalix.app.models.Contact

// Runs the ContactImporter block inside a database transaction
public suspend fun saveCampaignCoroutine(
    repository: CampaignRepository,
    application: CampaignApplication,
    phone: String,
    name: String,
    tag: String,
    favorite: Boolean
): Contact? {
    val database = application.getDatabase()
    return database.withTransaction {
        ContactImporter(
            application,
            repository,
            phone,
            name,
            tag,
            favorite
        ).run()
    }
}

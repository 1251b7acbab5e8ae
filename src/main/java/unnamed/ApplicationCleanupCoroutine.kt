/*
 * Reconciles orphaned campaign records in the database while holding the shared cleanup mutex, so
 * two cleanups never overlap.
 */
package unnamed

import com.talvalix.app.CampaignApplication
import kotlinx.coroutines.sync.withLock

internal suspend fun CampaignApplication.runApplicationCleanup() {
    CleanupLock.mutex.withLock {
        val database =
            getDatabase()

        val dao =
            database.campaignDao()

        dao.reconcileOrphans()
    }
}

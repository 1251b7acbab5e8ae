/*
 * Builds a BackupSnapshotJob from the source, uri and chars, and returns whatever AppFlags.execute
 * yields for running it.
 */
package unnamed

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

class UriTextReader(private val source: BackupManager, private val uri: Uri, private val chars: CharArray) {
    suspend fun invoke(scope: CoroutineScope): Any? {
        val snapshot = BackupSnapshotJob(source, uri, chars)
        return AppFlags.execute { snapshot.run() }
    }
}

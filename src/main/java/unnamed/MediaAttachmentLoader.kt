package unnamed

import android.net.Uri
import android.widget.Toast
import com.talvalix.app.activities.CampaignSetupActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaAttachmentLoader(private val uris: List<Uri>, private val activity: CampaignSetupActivity, private val source: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Loop over every chosen URI; the overall 150 MiB cap is checked here.
        val totalLimit = 5L * 30 * 1024 * 1024   // 150 MiB

        // The limit above is 5 * 30 MiB = 157,286,400 bytes.
        var successCount = 0
        val warnings = mutableListOf<String>()

        for (uri in uris) {
            // Once the activity is finishing or destroyed, the remaining URIs are never imported.
            if (activity.isFinishing || activity.isDestroyed) break

            // Overall cap check — how much has been added so far?
            val currentAdded = synchronized(activity.selectedMedia) {
                // Summed under the same lock used when adding, so a partial list is never counted.
                activity.selectedMedia.fold(0L) { acc, a -> acc + a.sizeBytes }
            }
            if (currentAdded >= totalLimit) {
                warnings.add("150 MB total limit reached — remaining files skipped.")
                break
            }

            try {
                val result = CampaignUtils.importCampaignMedia(activity, uri, source)
                // The import can finish after the activity is gone; the copied file is deleted
                // rather than left behind.
                if (activity.isFinishing || activity.isDestroyed) {
                    CampaignUtils.deleteLocalFile(result.item.path)
                    break
                }

                // Total cap — does this file push us over?
                if (currentAdded + result.item.sizeBytes > totalLimit) {
                    // For example, 140 MiB already added plus a 20 MiB file gives 160 MiB > 150
                    // MiB. The copy is deleted and the loop ends, so smaller later files are not
                    // tried.
                    CampaignUtils.deleteLocalFile(result.item.path)
                    warnings.add("150 MB total limit reached — this file was skipped.")
                    break
                }

                // ── All checks passed — register the item ─────────────────────────
                synchronized(activity.selectedMedia) {
                    activity.selectedMedia.add(result.item)
                }
                activity.newMediaPaths.add(result.item.path)

                successCount++
            } catch (e: CancellationException) {
                // Rethrown so the generic Exception branch below cannot swallow cancellation.
                throw e   // propagate cancellation
            } catch (e: FileImportException) {
                warnings.add(e.message ?: "Could not process file.")
            } catch (e: Exception) {
                warnings.add("Could not attach file.")
            }
        }

        // ── Feedback on Main ─
        withContext(Dispatchers.Main) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.renderMediaItems()
                // A single success with no warnings shows nothing. A single success with warnings
                // shows the first warning.
                when {
                    successCount == 0 && warnings.isNotEmpty() ->
                        Toast.makeText(activity, warnings.first(), Toast.LENGTH_LONG).show()

                    // With more than one success, any warnings go unshown.
                    successCount > 1 ->
                        Toast.makeText(activity, "$successCount files attached (${source})", Toast.LENGTH_SHORT).show()

                    warnings.isNotEmpty() ->
                        Toast.makeText(activity, warnings.first(), Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}

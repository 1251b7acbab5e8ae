package unnamed

import com.talvalix.app.models.Campaign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the campaign by id and hands it (or null) to onLoaded on the main thread. */
class LoadCampaignJob(
    private val onLoaded: (Campaign?) -> Any?,
    private val model: CampaignViewModel,
    private val id: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val campaign = withContext(Dispatchers.IO) { model.repository.getCampaignById(id) }
        withContext(Dispatchers.Main) { onLoaded(campaign) }
    }
}

package unnamed

import com.talvalix.app.models.Campaign
import kotlinx.coroutines.CoroutineScope

class UpdateCampaignCoroutine(
    @JvmField val viewModel: CampaignViewModel,
    @JvmField val campaign: Campaign,
    @JvmField val name: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val repository = viewModel.repository
        val updated = campaign.copy(title = name)
        repository.saveCampaign(updated)
    }
}

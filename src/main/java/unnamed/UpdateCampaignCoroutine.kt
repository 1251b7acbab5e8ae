package unnamed

import com.talvalix.app.models.Campaign
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class UpdateCampaignCoroutine(
    @JvmField val viewModel: CampaignViewModel,
    @JvmField val campaign: Campaign,
    @JvmField val name: String,
    completion: Continuation<*>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p2 as Continuation<*>, p1 as CoroutineScope) as UpdateCampaignCoroutine).invokeSuspend(Unit)
    }

    override suspend fun invokeSuspend(result: Any?): Any? {
        val repository = viewModel.repository
        val updated = campaign.copy(name = name)
        repository.saveCampaign(updated)
        return Unit
    }

    override fun create(completion: Continuation<*>, value: Any?): Continuation<*> {
        return UpdateCampaignCoroutine(viewModel, campaign, name, completion)
    }
}

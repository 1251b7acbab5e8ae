package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

object LifecycleScopes {
    @JvmField val eventBus = EventBus()

    class EventBus {
        val events = MutableSharedFlow<CampaignEvent>(extraBufferCapacity = 64)

        fun dispatch(event: CampaignEvent) {
            events.tryEmit(event)
        }

        suspend fun emit(event: CampaignEvent) = events.emit(event)
    }
}

/*
 * Registers a Subscription for the collector on the store's tracker, then dispatches a close
 * action for it through FontDescriptorBase.
 */
package unnamed

class SubscriptionCollector(private val store: Event) {
    suspend fun collect(collector: SubscriptionItem) {

        val dispatcher = Subscription(store, collector)
        val tracker = store.tracker
        synchronized(tracker.lock) {
            if (tracker.listeners.add(dispatcher)) {
                // Under the tracker lock, only the first listener refreshes the state and starts
                // tracking; every newly added listener is bound to the current state.
                if (tracker.listeners.size == 1) {
                    tracker.state = tracker.currentState
                    CampaignServiceHelper.instance()
                    
                    tracker.state
                    tracker.startTracking()
                }
                dispatcher.bind(tracker.state)
            }
        }

        FontDescriptorBase.dispatch(collector, SubscriptionCloseAction(store, 1, dispatcher))
    }
}

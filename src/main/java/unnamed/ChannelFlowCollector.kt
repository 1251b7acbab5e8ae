/*
 * Collects a channel-based flow into the collector. It builds a channel from the flow's capacity
 * and overflow setting and starts a DelegatingJob on a context merged from the scope and the flow.
 * It then passes that job to CoroutineUtils.collectInto.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.newCoroutineContext

class ChannelFlowCollector<T>(
    private val scope: CoroutineScope,
    private val flow: ChannelFlowSource<T>,
    private val collector: FlowScope,
) {
    suspend fun collect() {
        val capacity = if (flow.capacity == -3) -2 else flow.capacity
        val probe = ProbeCoroutine(flow, null)
        val channel = CollectionFactory.channel(capacity, flow.onBufferOverflow, 4)
        val context = scope.newCoroutineContext(flow.context)
        val job = DelegatingJob(context, channel)
        job.start(3, job, probe)
        CoroutineUtils.collectInto(collector, job, true)
    }
}

/*
 * Wraps the listener in a LinkRequest with first argument 2, sends it through reopenNativeAddress
 * and returns its result.
 */
package unnamed

class ScheduledRequestTask(
    val sender: ChannelLinkSender
) {
    suspend fun run(listener: (Any?) -> Any?): Any? {
        return sender.reopenNativeAddress(LinkRequest(2, listener))
    }
}

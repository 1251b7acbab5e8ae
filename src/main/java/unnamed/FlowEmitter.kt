/*
 * Suspends while passing the given scope straight to the source's h.
 */
package unnamed

class FlowEmitter(
    val source: xi
) {
    suspend fun emit(scope: gn0) {
        source.h(scope)
    }
}

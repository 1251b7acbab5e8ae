package unnamed

import kotlinx.coroutines.yield

// Forwards each value tagged with this collector's index, then lets other coroutines run.
class DelayedEmitter(
    val channel: ct,
    val index: Int
) : gn0 {
    override suspend fun c(value: Any?) {
        // The index lets the receiver tell which collector produced each value.
        channel.c(lz0(index, value))
        yield()
    }
}

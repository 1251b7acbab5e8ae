package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

object AppEvents {
    /** Results of the generator's background passes, for the generator screen while it is started. */
    @Suppress("ClassName")
    object generator {
        val events = MutableSharedFlow<Any>(extraBufferCapacity = 4)
    }
}

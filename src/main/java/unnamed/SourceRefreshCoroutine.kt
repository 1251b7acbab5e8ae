package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs a refresh on [source] and hands back its result.
 */
fun refreshSource(source: RefreshSource): suspend CoroutineScope.() -> Any? = {
    (source as RefreshSourceImpl).refresh()
}

/*
 * Returns the wrapper's backup token, generated inside AppFlags.perform.
 */
package unnamed

class GeneratorRequestLoader(private val resolver: TypedArrayWrapper) {
    suspend fun load(): Any? = AppFlags.perform { resolver.generateBackupToken() }
}

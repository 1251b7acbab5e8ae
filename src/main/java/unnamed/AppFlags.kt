package unnamed

/** Set while a backup or restore runs, so other screens can refuse to change data. */
object AppFlags {
    @JvmField @Volatile var backupInProgress = false

    suspend fun <T> execute(block: suspend () -> T): T {
        backupInProgress = true
        try {
            return block()
        } finally {
            backupInProgress = false
        }
    }

    suspend fun <T> perform(block: suspend () -> T): T = execute(block)
}

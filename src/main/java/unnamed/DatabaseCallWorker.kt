/*
 * Suspends on one execute call of the database handle and returns its result.
 */
package unnamed

class DatabaseCallWorker(private val database: DatabaseHandle) {
    suspend fun run(): Any? = database.execute()
}

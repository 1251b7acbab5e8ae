/*
 * Saves one batch of numbers to the phonebook at a time, under a mutex. Pending numbers are used
 * when any exist; otherwise fileSaveTask produces count new ones. contactSave returns a (saved,
 * skipped) pair that must account for every number before localSync receives the phone numbers and
 * the counts are returned.
 */
package unnamed

import com.talvalix.app.models.GeneratedNumber
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object PhonebookSaver {

    /**
     * Kotlin's Mutex is not reentrant, so a task that calls saveNumbers again would wait forever.
     */
    private val mutex = Mutex()

    suspend fun saveNumbers(
        count: Int,
        generationTask: suspend () -> List<GeneratedNumber>,
        fileSaveTask: suspend (Int) -> List<GeneratedNumber>,
        contactSave: suspend (List<GeneratedNumber>) -> Pair<Int, Int>,
        localSync: suspend (List<String>) -> Unit
    ): SaveResult = mutex.withLock {
        val pending =
            generationTask()

        // Pending numbers are reused; new ones are only generated when none are left
        val reused =
            pending.isNotEmpty()

        val numbers =
            if (reused) pending else fileSaveTask(count)

        val cleaned =
            contactSave(numbers)

        val protectedCount =
            cleaned.first
        val stableCount =
            cleaned.second
        // Example: 10 numbers with (7, 3) pass. (7, 2), or any negative count, throws, so
        // localSync is never reached.
        if (
            protectedCount < 0 ||
            stableCount < 0 ||
            protectedCount + stableCount !=
            numbers.size
        ) {
            throw IllegalStateException(
                "Phonebook save not fully confirmed"
            )
        }

        localSync(
            numbers.map { it.phoneNumber }
        )

        SaveResult(
            attemptedBatches =
                if (reused) 0 else numbers.size,
            attemptedContacts =
                numbers.size,
            saved =
                protectedCount,
            skipped =
                stableCount,
            fileSaveAttempted =
                !reused
        )
    }
}

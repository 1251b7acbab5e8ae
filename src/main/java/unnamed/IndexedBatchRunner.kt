package unnamed

import com.talvalix.app.models.GeneratedNumber

suspend fun indexedBatchRunner(runner: ContactNumberGenerator, index: Int): List<GeneratedNumber> {
        // Passes the index through and returns the sync result unchanged.
        return runner.syncPhonebook(index)
    }

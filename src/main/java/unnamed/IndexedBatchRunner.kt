package unnamed

suspend fun indexedBatchRunner(runner: ContactNumberGenerator, index: Int): Any? {
        // Passes the index through and returns the sync result unchanged.
        return runner.syncPhonebook(index)
    }

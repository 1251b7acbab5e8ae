package unnamed

data class SaveResult(
    val attemptedBatches: Int,
    val attemptedContacts: Int,
    val saved: Int,
    val skipped: Int,
    val fileSaveAttempted: Boolean,
)

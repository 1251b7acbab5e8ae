package unnamed

import android.content.Context

/** This install's generator request ("MGRQ1-…") for Support. */
class TypedArrayWrapper(val context: Context) {
    // The request is built by RequestCodeProvider.generateBackupToken, which is not in the build
    // yet; until then no request is made and the allowance stays paused.
    suspend fun generateBackupToken(): String = error("UNAVAILABLE")
}

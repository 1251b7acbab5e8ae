package unnamed

import android.content.Context

/** This install's generator request ("MGRQ1-…") for Support. */
class TypedArrayWrapper(val context: Context) {
    suspend fun generateBackupToken(): String = RequestCodeProvider(context).generateBackupToken()
}

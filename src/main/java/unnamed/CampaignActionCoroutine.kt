package unnamed

import kotlinx.coroutines.sync.withLock

/**
 * Builds a request under the shared lock and encodes it as an "MGRQ1-" token.
 */
internal suspend fun RequestCodeProvider.generateBackupToken(): String {
    // The request is built and serialized while no other holder of operationMutex runs.
    operationMutex.withLock {
        val request = buildRequest()
        val payload = ApprovalCodec.encodeBase64Url(request.encode().toByteArray(Charsets.UTF_8))
        val token = "MGRQ1-" + payload
        return token
    }
}


/*
 * Restores a generator quota from an approval code. The code is checked locally against the stored
 * request, and then a signed restore request goes to the server. The payload and signature in the
 * reply are turned into a remaining count. All of this runs under one shared mutex. Failures end
 * in an IllegalStateException whose message is a short code such as INVALID_APPROVAL, NETWORK or
 * INVALID_RECEIPT.
 */
package unnamed

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class RestoreGenerator(val source: GeneratorSession, val code: String) : suspend () -> Int {
    override suspend fun invoke(): Int = GeneratorLocks.mutex.withLock {
        val request = source.loadRequest()
        val key = Approval.deriveKey(SecretStore.load())
        val context = source.context as Context
        check(!Isolation.isPhase2Isolated(context)) { "PHASE2_ISOLATED_MODE" }
        val now = System.currentTimeMillis()
        // Any exception while decoding the approval becomes INVALID_APPROVAL, and its cause is
        // dropped.
        val approval = try {
            Approval.fromCode(code, request, now, key)
        } catch (exception: Exception) {
            error("INVALID_APPROVAL")
        }
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val publicKey = InstallationKeyManager.INSTANCE.getPublicKeyB64(context)
        // The proof signs hashes of the request and approval codes with the same timestamp and
        // nonce sent in the body.
        val signature = InstallationKeyManager.INSTANCE.signChallenge(context, Approval.challenge(Approval.hash(request.code()), Approval.hash(code), now, nonce))
        val bytes = JSONObject().put("requestCode", "MGRQ1-" + Approval.fingerprint(request.code().toByteArray(Charsets.US_ASCII))).put("approvalCode", code).put("installationKey", publicKey).put("timestamp", now).put("nonce", nonce).put("proof", signature).toString().toByteArray(Charsets.UTF_8)
        val connection = URL("https://api.example/api/v1/generator/restore").openConnection() as HttpURLConnection
        val response = try {
            connection.requestMethod = "POST"
            connection.instanceFollowRedirects = false
            connection.connectTimeout = 35_000
            connection.readTimeout = 35_000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.setFixedLengthStreamingMode(bytes.size)
            connection.outputStream.use { it.write(bytes) }
            val responseCode = connection.responseCode
            // errorStream can be null, which leaves the buffer empty.
            val input = if (responseCode in 200..299) connection.inputStream else connection.errorStream
            val buffer = ByteArrayOutputStream()
            input?.use { stream ->
                val chunk = ByteArray(2048)
                while (true) {
                    val read = stream.read(chunk)
                    if (read < 0) break
                    // the response body is limited to 16 KiB
                    check(buffer.size() + read <= 16384)
                    buffer.write(chunk, 0, read)
                }
            }
            val text = String(buffer.toByteArray(), Charsets.UTF_8)
            val parsed = try {
                JSONObject(text)
            } catch (exception: Exception) {
                null
            }
            // Any status other than 200 fails. Example: a 403 with a JSON errorCode of FOO becomes
            // INVALID_APPROVAL, while a 503 or a non-JSON 403 becomes UNAVAILABLE.
            if (responseCode != 200) {
                var errorCode = parsed?.optString("errorCode") ?: ""
                if (errorCode !in setOf("CLOCK", "NOT_ENROLLED", "BLOCKED", "RATE_LIMIT", "UNAVAILABLE")) {
                    errorCode = if (responseCode < 500 && parsed != null) "INVALID_APPROVAL" else "UNAVAILABLE"
                }
                error(errorCode)
            }
            parsed ?: error("INVALID_RECEIPT")
        } catch (exception: IOException) {
            error("NETWORK")
        } finally {
            connection.disconnect()
            // Runs on every outcome and zeroes the sent body bytes.
            bytes.fill(0)
        }
        // Rejects the reply if the stored request was replaced during the call.
        check(source.loadRequest().code() == request.code()) { "REQUEST_CHANGED" }
        val restored = try {
            Approval.remainingQuota(response.getString("payload"), response.getString("signature"), request, code, approval, System.currentTimeMillis(), key)
        } catch (exception: Exception) {
            error("INVALID_RECEIPT")
        }
        // Taking the maximum means a restore never lowers an already stored quota.
        val value = maxOf((source.quotaStore as QuotaStore).storedQuota(), restored)
        (source.quotaStore as QuotaStore).saveReceipt(request, value, response.toString())
        // Returns 5000 minus clampSum of the request's consumed count and the kept quota.
        5000 - Approval.clampSum(request.consumed, value)
    }
}

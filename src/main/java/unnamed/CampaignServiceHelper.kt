package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.talvalix.app.CampaignApplication
import com.talvalix.app.services.CampaignService
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import android.util.Base64

object CampaignServiceHelper {
    /** This install's backup signing key (EC P-256), made once and kept in its own preferences. */
    @JvmField val signer = BackupSigner()

    /** Scheduled campaigns' reminders (CampaignReminderScheduler, the reminder receiver). */
    @JvmField val reminders = CampaignReminders()

    @JvmStatic
    fun sign(data: ByteArray): ByteArray = Signature.getInstance("SHA256withECDSA").run {
        initSign(KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(signer.privateKey())))
        update(data)
        sign()
    }

    @JvmStatic
    fun verifySignature(data: ByteArray, signature: ByteArray, publicKey: ByteArray): Boolean = try {
        Signature.getInstance("SHA256withECDSA").run {
            initVerify(KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(publicKey)))
            update(data)
            verify(signature)
        }
    } catch (e: Exception) {
        false
    }

    /** SHA-256 of the key, 64 lowercase hex digits. */
    @JvmStatic
    fun fingerprint(publicKey: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(publicKey).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun originOf(publicKey: ByteArray): String = fingerprint(publicKey)

    /** This install's public key, compared with a backup's signer key. */
    @JvmStatic
    fun signerDigest(): ByteArray = signer.publicKey()

    class BackupSigner {
        @Volatile var context: Context? = null

        private fun keys(): Pair<ByteArray, ByteArray> = synchronized(this) {
            val prefs = checkNotNull(context).getSharedPreferences("mrui_backup_signer", Context.MODE_PRIVATE)
            val pub = prefs.getString("public", null)
            val priv = prefs.getString("private", null)
            if (pub != null && priv != null) return Base64.decode(pub, Base64.NO_WRAP) to Base64.decode(priv, Base64.NO_WRAP)
            val pair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
            check(prefs.edit().putString("public", Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP)).putString("private", Base64.encodeToString(pair.private.encoded, Base64.NO_WRAP)).commit())
            pair.public.encoded to pair.private.encoded
        }

        fun publicKey(): ByteArray = keys().first

        fun privateKey(): ByteArray = keys().second
    }

    /**
     * A Pakistani (+92 3…) or Indian (+91 6–9…) mobile number as E.164 with its country ("PK"/"IN");
     * "BOTH" accepts either. The local PK form 03… is read as +92. Null for anything else.
     */
    @JvmStatic
    fun parsePhone(raw: String, country: String): Pair<String, String>? {
        var digits = raw.filter { it.isDigit() }
        if (raw.trim().startsWith("00")) digits = digits.drop(2)
        if (digits.length == 11 && digits.startsWith("03")) digits = "92" + digits.drop(1)
        val found = when {
            digits.length == 12 && digits.startsWith("923") -> "PK"
            digits.length == 12 && digits.startsWith("91") && digits[2] in '6'..'9' -> "IN"
            else -> return null
        }
        return if (country == "BOTH" || country == found) "+$digits" to found else null
    }

    /** At its time, starts the sending engine on a campaign still SCHEDULED; a campaign not found is a FAILURE (the worker retries). */
    @JvmStatic
    suspend fun schedule(context: Context, campaignId: Long, scheduledAt: Long): ServiceActionResult {
        val campaign = (context.applicationContext as CampaignApplication).getRepository().dao.findCampaignById(campaignId) ?: return ServiceActionResult.FAILURE
        if (campaign.campaignStatus == "SCHEDULED" && System.currentTimeMillis() >= scheduledAt) {
            ContextCompat.startForegroundService(context, CampaignService.startIntent(context, campaignId))
        }
        return ServiceActionResult.SUCCESS
    }

    /**
     * Resumes campaign [campaignId] when [runId] is still its newest run and RUNNING with no service sending it: the run
     * was cut off (a killed process or service). The cut-off run is closed as STOPPED; the resume opens the next.
     */
    @JvmStatic
    suspend fun verifyAndStart(context: Context, campaignId: Long, runId: Long) {
        val repository = (context.applicationContext as CampaignApplication).getRepository()
        val run = repository.dao.findCampaignRun(campaignId) ?: return
        if (run.runId != runId || run.status != "RUNNING" || CampaignService.isRunning()) return
        repository.deleteRun(run.copy(status = "STOPPED"))
        ContextCompat.startForegroundService(context, CampaignService.startIntent(context, campaignId, resume = true))
    }
}

/*
 * Runs one of three profile actions chosen by kind and returns a message for the user, or null.
 * Kind 0 copies the generator request to the clipboard. Kind 1 checks the request's format and
 * opens a support email that contains it. Any other value finishes a pending restore and refreshes
 * the profile. Both request paths load the request on the IO dispatcher and cast it to String, so
 * a non-String result throws ClassCastException.
 */
package unnamed

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import com.talvalix.app.activities.ProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileClipboardTask(private val activity: ProfileActivity, private val kind: Int) : suspend () -> String? {
    override suspend fun invoke(): String? = run()

    suspend fun run(): String? = when (kind) {
        0 -> copyGeneratorRequest()
        1 -> sendUnlockRequest()
        else -> finishPendingRestore()
    }
    

    private suspend fun copyGeneratorRequest(): String {
        val request = withContext(Dispatchers.IO) {
            GeneratorRequestLoader(TypedArrayWrapper(activity)).load()
        } as String
        val clip = ClipData.newPlainText("MrUI Generator Request", request)
        // On API 33 and up, the clip is flagged as sensitive so the system can hide its content in
        // clipboard previews.
        if (Build.VERSION.SDK_INT >= 33) {
            clip.description.extras = PersistableBundle().apply {
                putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
            }
        }
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.setPrimaryClip(clip)
        return "Generator request copied. Send it to Support, then paste the unlock code they reply with here."
    }

    private suspend fun sendUnlockRequest(): String? {
        val encoded = withContext(Dispatchers.IO) {
            GeneratorRequestLoader(TypedArrayWrapper(activity)).load()
        } as String
        // require throws IllegalArgumentException unless the request has the prefix and is at most
        // 900 characters long; after that, Base64URL decoding and request parsing must both
        // succeed before the mail opens.
        require(encoded.startsWith("MGRQ1-") && encoded.length <= 900)
        val decoded = String(
            ApprovalCodec.decodeBase64Url(encoded.removePrefix("MGRQ1-")),
            Charsets.UTF_8,
        )
        ApprovalCodec.parseRedeemRequest(decoded)
        SupportHelper.openSupportMail(
            activity,
            SupportHelper.supportEmail(),
            "Hello, I need help verifying my generator quota after restoring a backup.\n" +
                "Generator Request:\n$encoded",
        )
        return null
    }

    private suspend fun finishPendingRestore(): String {
        withContext(Dispatchers.IO) { ProfileSyncJob(activity).run() }
        activity.showProfile()
        return "Pending restore complete."
    }
}

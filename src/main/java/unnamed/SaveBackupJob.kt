package unnamed

import android.net.Uri
import com.talvalix.app.activities.ProfileActivity

/** Writes the backup to the picked file with the new password and returns the message shown. */
class SaveBackupJob(private val activity: ProfileActivity, private val uri: Uri, private val password: CharArray) : suspend () -> String? {
    override suspend fun invoke(): String? = activity.saveBackupFile(uri, password)
}

/**
 * Writes a backup to [uri]; the pin is wiped afterwards, even on failure.
 */
internal suspend fun ProfileActivity.saveBackupFile(uri: Uri, pin: CharArray): String {
    val skippedAttachments = try {
        (prefsLazy.value as BackupManager).writeBackup(uri, pin)
    } finally {
        // Runs even when writeBackup throws, so the pin never outlives this call.
        pin.fill('\u0000')
    }
    // Zero skipped attachments adds nothing; 2 gives "Backup saved. 2 missing file
    // attachment(s)...".
    val warning = if (skippedAttachments > 0) {
        " $skippedAttachments missing file attachment(s) were not included; please keep your original files safe."
    } else ""
    return "Backup saved." + warning
}

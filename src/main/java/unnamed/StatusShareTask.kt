package unnamed

import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import com.talvalix.app.status.ui.StatusPreviewActivity

// Shares the previewed status with its caption: through the chooser, or straight to packageName (repost).
class StatusShareTask(private val activity: StatusPreviewActivity, private val packageName: String?) {
    suspend fun run() {
        val item = activity.statusItem
        val intent = Intent(Intent.ACTION_SEND)
            .setType(if (item.isVideo) "video/*" else "image/*")
            .putExtra(Intent.EXTRA_STREAM, if (item.uri.scheme == "file") FileProvider.getUriForFile(activity, "com.talvalix.app.fileprovider", item.uri.toFile()) else item.uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (activity.caption.isNotBlank()) intent.putExtra(Intent.EXTRA_TEXT, activity.caption)
        if (packageName == null) {
            activity.startActivity(Intent.createChooser(intent, "Share status"))
        } else if (activity.packageManager.getLaunchIntentForPackage(packageName) != null) {
            activity.startActivity(intent.setPackage(packageName))
        } else {
            Toast.makeText(activity, item.source.label + " is not installed!", Toast.LENGTH_SHORT).show()
        }
    }
}

package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File

// The one gallery folder both save paths copy statuses into.
const val STATUS_SAVE_FOLDER = "Acme_Statuses"

// Copies the status into DCIM/Acme_Statuses and records its name as saved; false when the copy fails.
fun saveStatusToGallery(context: Context, item: MediaItem): Boolean = try {
    val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), STATUS_SAVE_FOLDER)
    dir.mkdirs()
    val target = File(dir, item.name)
    context.contentResolver.openInputStream(item.uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
    StatusPrefs.addName(context, item.name)
    MediaScannerConnection.scanFile(context, arrayOf(target.path), null, null)
    true
} catch (e: Exception) {
    false
}

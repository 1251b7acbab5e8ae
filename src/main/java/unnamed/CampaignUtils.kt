package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.util.UUID

/** Copies picked files into filesDir/campaign_media, the folder the backup packs. */
object CampaignUtils {
    class ImportResult(@JvmField val item: MediaItem2)

    @JvmStatic @JvmOverloads
    fun importCampaignMedia(context: Context, uri: Uri, pickedType: String? = null): ImportResult {
        val resolver = context.contentResolver
        val mime = resolver.getType(uri) ?: "application/octet-stream"
        var name = uri.lastPathSegment ?: "file"
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { c ->
            if (c.moveToFirst() && !c.isNull(0)) name = c.getString(0)
        }
        name = name.replace(MediaItem2.NAME_CHAR_FILTER, "_").replace(MediaItem2.NAME_RUN_FILTER, "_")
        val type = pickedType ?: when {
            mime.startsWith("image/") -> "IMAGE"; mime.startsWith("video/") -> "VIDEO"
            mime.startsWith("audio/") -> "AUDIO"; else -> "PDF"
        }
        val dir = File(context.filesDir, "campaign_media").apply { mkdirs() }
        val id = UUID.randomUUID().toString()
        val out = File(dir, id.take(8) + "_" + name)
        val input = resolver.openInputStream(uri) ?: throw FileImportException("Could not open $name.")
        input.use { src -> out.outputStream().use { src.copyTo(it) } }
        return ImportResult(MediaItem2(id, out.absolutePath, name, type, mime, out.length()))
    }

    @JvmStatic
    fun deleteLocalFile(path: String) {
        File(path).delete()
    }
}

package unnamed

import android.content.Context
import com.talvalix.app.status.ui.StatusPreviewActivity

fun setStatusCaption(context: StatusPreviewActivity, d: MediaItem, rawCaption: String) {
    val key   = buildCaptionKey(d.source, d.name)
    val trimmed = rawCaption.trim()
    val prefs = context.getSharedPreferences("mrui_status_captions", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    if (trimmed.isEmpty()) {
        // A blank caption removes both the caption and its timestamp entry.
        editor.remove(key).remove("__ts__:$key")
    } else {
        val allEntries = prefs.all
        val captionKeys = allEntries.keys.filter { !it.startsWith("__ts__:") }
        // When the store is full, evict the caption with the oldest timestamp
        if (key !in captionKeys && captionKeys.size >= 500) {
            val oldest = captionKeys.minByOrNull { (allEntries["__ts__:$it"] as? Long) ?: 0L }
            if (oldest != null) editor.remove(oldest).remove("__ts__:$oldest")
        }
        editor.putString(key, trimmed).putLong("__ts__:$key", System.currentTimeMillis())
    }
    editor.apply()
}

/**
 * The filename is trimmed, so " a.jpg " and "a.jpg" share one key.
 */
fun buildCaptionKey(source: WhatsAppVariant, filename: String): String = source.name + ":" + filename.trim()

fun loadStatusCaption(context: Context, d: MediaItem): String {
    val key = buildCaptionKey(d.source, d.name)
    return context.getSharedPreferences("mrui_status_captions", Context.MODE_PRIVATE)
        .getString(key, "").orEmpty().trim()
}

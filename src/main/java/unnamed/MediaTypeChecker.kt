package unnamed

import android.content.Context

// The saver's scan settings: its context and the file extensions counted as status media.
class MediaTypeChecker(@JvmField val context: Context) {
    companion object {
        @JvmField val VID_EXT = setOf("mp4", "3gp", "mkv", "webm")
        @JvmField val IMG_EXT = setOf("jpg", "jpeg", "png", "webp", "gif")
    }
}

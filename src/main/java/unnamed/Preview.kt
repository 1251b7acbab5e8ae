package unnamed

import java.io.File
import org.json.JSONObject

/**
 * A backup that passed every check, extracted in [folder] and waiting for the user's confirmation;
 * [trusted] when it was signed by this install.
 */
class Preview(
    @JvmField val folder: File,
    @JvmField val manifest: JSONObject,
    @JvmField val origin: String,
    @JvmField val trusted: Boolean,
    @JvmField val missing: Int,
)

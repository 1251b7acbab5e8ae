package unnamed

/** A generator request as Support receives it: its ids, code and the current and requested levels. */
class BackupRequest(
    @JvmField val version: String,
    @JvmField val generatorId: String,
    @JvmField val installId: String,
    @JvmField val requestCode: String,
    @JvmField val holdId: String,
    @JvmField val currentLevel: Int,
    @JvmField val requestedLevel: Int,
) {
    // The request text is written by RequestCodeProvider, which is not in the build yet.
    fun serialize(): String = error("UNAVAILABLE")

    fun code(): String = serialize()

    val consumed: Int get() = currentLevel
}

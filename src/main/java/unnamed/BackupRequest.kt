package unnamed

/** A generator request as Support receives it: this install's [Request] fields, with its used and known counts. */
class BackupRequest(
    @JvmField val device: String,
    @JvmField val installation: String,
    @JvmField val backup: String,
    @JvmField val hold: String,
    @JvmField val ledger: String,
    @JvmField val currentLevel: Int,
    @JvmField val requestedLevel: Int,
) {
    fun serialize(): String = Request(device, installation, backup, hold, ledger, currentLevel, requestedLevel).encode()

    fun code(): String = serialize()

    val consumed: Int get() = currentLevel
}

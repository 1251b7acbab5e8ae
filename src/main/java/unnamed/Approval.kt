package unnamed

/** An unlock code from Support that passed its checks. */
class Approval(
    @JvmField val payload: String,
    @JvmField val quota: Int,
    @JvmField val generatedAt: Long,
    @JvmField val expiresAt: Long,
    @JvmField val id: String,
)

package unnamed

/** How long the sending engine waits for a search and for a window change, and whether the target is a group. */
class TimingConfig(@JvmField val timeoutMillis: Long, @JvmField val windowTimeoutMillis: Long, @JvmField val isGroup: Boolean)

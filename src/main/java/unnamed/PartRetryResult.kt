package unnamed

/** Counts of a retry of failed items after one more item: sent, failed, uncertain, and the items left. */
class PartRetryResult(@JvmField val sent: Int, @JvmField val failed: Int, @JvmField val uncertain: Int, @JvmField val remaining: Int)

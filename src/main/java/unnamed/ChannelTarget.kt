package unnamed

/** One group or channel link (kind GROUPS or CHANNELS) with an optional name. */
class ChannelTarget(@JvmField val kind: String, @JvmField val link: String, @JvmField val label: String?)

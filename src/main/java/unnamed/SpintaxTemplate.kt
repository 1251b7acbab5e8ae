package unnamed

/** A saved spintax snippet with its label. */
class SpintaxTemplate(@JvmField val label: String, @JvmField val spintaxText: String, @JvmField val templateId: Long, @JvmField val createdAt: Long)

package unnamed

/** An audience split into its contact source and its group filter. */
class ContactAudienceFilter(@JvmField val source: String, @JvmField val group: String)

package unnamed

/** The engine's counters go by this name in CampaignSendJob. */
typealias MutableIntHolder = Counter

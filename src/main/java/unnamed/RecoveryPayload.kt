package unnamed

/** The signed recovery payload (JSON) that the main screen copies, and whether a trial grant was in force ([saved]). */
class RecoveryPayload(val text: String, val saved: Boolean)

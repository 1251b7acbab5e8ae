package unnamed

/** The outcome of one send, as logged. */
enum class SendStatus { SENT, FAILED, UNCERTAIN }

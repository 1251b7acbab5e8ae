package unnamed

/** Severity of a flight-recorder entry (AppLog). */
enum class LogLevel { INFO, WARNING }

package unnamed

/** Whether the WhatsApp accessibility service is connected. */
enum class ServiceState { DISCONNECTED, CONNECTED }

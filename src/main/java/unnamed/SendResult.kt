package unnamed

/** What recordDelivery did with a send result. */
enum class SendResult { COMMITTED, DUPLICATE }

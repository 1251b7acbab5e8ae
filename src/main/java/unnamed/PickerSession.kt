package unnamed

/**
 * One share opened in WhatsApp ([packageName]) for the accessibility service to work: its flow's state, its request code,
 * the caption to put on the media preview (null: a text share, which has no preview) and how long each screen is awaited.
 */
class PickerSession(val packageName: String, val flow: ShareFlowState, val requestCode: Int, val caption: String?, val timeoutMs: Long)

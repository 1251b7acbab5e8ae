package unnamed

import kotlinx.coroutines.CompletableDeferred

/** One send handed to the accessibility service: the chat it expects in the WhatsApp package, the text to type (groups, channels), and its answer. */
class AccessibilitySession(val packageName: String, val chatTitle: String, val phone: String, val text: String? = null) {
    val result = CompletableDeferred<SendStatus>()
    @Volatile var wrongChat = false
}

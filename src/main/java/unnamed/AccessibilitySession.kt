package unnamed

import kotlinx.coroutines.CompletableDeferred

/** One send handed to the accessibility service: the chat it expects in the WhatsApp package, and its answer. */
class AccessibilitySession(val packageName: String, val chatTitle: String, val phone: String) {
    val result = CompletableDeferred<SendStatus>()
    @Volatile var wrongChat = false
}

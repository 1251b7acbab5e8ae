package unnamed

/**
 * One send handed to the accessibility service: the chat it expects in the WhatsApp package, the text to type (groups,
 * channels), and where it answers (true: send pressed, false: wrong chat); the campaign service sets [answer].
 */
class AccessibilitySession(val packageName: String, val chatTitle: String, val phone: String, val text: String? = null) {
    @Volatile var answer: (Boolean) -> Any? = {}
    @Volatile var wrongChat = false
}

package unnamed

// The two WhatsApp apps a chat can be opened in.
enum class WhatsAppClient(val packageName: String, val displayName: String) {
    NORMAL("com.whatsapp", "WhatsApp"),
    BUSINESS("com.whatsapp.w4b", "WhatsApp Business")
}

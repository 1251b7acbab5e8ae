package unnamed

// The two WhatsApp apps whose statuses the saver lists.
enum class WhatsAppVariant(@JvmField val label: String) {
    NORMAL("WhatsApp"),
    BUSINESS("WhatsApp Business")
}

package unnamed

/** A phone number as the notification shows it. */
object PhoneNumberFormatter {
    @JvmStatic
    fun format(phone: String): String = phone.trim()
}

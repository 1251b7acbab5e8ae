package unnamed

object WAWaitSettings {
    @JvmStatic
    fun isValidSeconds(seconds: Int): Boolean = seconds in 5..600
}

package unnamed

import kotlin.random.Random

object RandomUtils {
    /** A value in 0 until [until]. */
    @JvmStatic
    fun nextInt(until: Int): Int = Random.nextInt(until)
}

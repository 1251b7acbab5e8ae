package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/** Sends opened in WhatsApp and not yet answered by the accessibility service. */
object SendState {
    @JvmField val pending = CopyOnWriteArrayList<AccessibilitySession>()
}

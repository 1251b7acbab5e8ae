package unnamed

import android.accessibilityservice.AccessibilityService
import com.talvalix.app.automation.WhatsAppAccessibilityService
import kotlinx.coroutines.delay

suspend fun whatsAppBackNavigation(service: WhatsAppAccessibilityService) {
        // 0. Clear the pending state and the stored chat URL first.
        SendState.pending.clear()
        // Cleared before navigating, so no stale pending send or chat URL survives the exit.
        WhatsAppAccessibilityService.chatUrl = ""

        // Press BACK, then HOME after a short delay.
        service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)

        // The pause lets BACK take effect before HOME is pressed.
        delay(500)
        service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME)
    }

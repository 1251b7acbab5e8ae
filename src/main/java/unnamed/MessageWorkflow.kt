package unnamed

import android.os.Bundle
import android.os.SystemClock
import android.view.accessibility.AccessibilityNodeInfo
import com.talvalix.app.automation.WhatsAppAccessibilityService
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Works WhatsApp's share screens for one share, through its ShareFlowState. SHARE_CONFIRMATION: on the share screen each of
 * [contacts] is picked and send is pressed; MEDIA_PREVIEW (media only): the caption is put on the preview and send is
 * pressed. Each screen is awaited up to the session's timeout, in the session's package only; one that never appears ends
 * the workflow with its step unconfirmed.
 */
class MessageWorkflow(private val service: WhatsAppAccessibilityService, private val session: PickerSession, private val contacts: List<*>) {
    suspend fun launchWorkflow() {
        val flow = session.flow
        val code = session.requestCode
        val started = SystemClock.uptimeMillis()
        if (!flow.advance(ShareStep.SHARE_CONFIRMATION, code, true, true, true)) return
        // The code names no view id for a recipient's row: it is found by its text (the chat's name, or "My status").
        for (name in contacts) click(screen({ name.toString().isNotEmpty() && it.text?.toString() == name.toString() })?.first() ?: return)
        // Send on the share screen and on the preview: the id that the chat's send button has.
        val send = screen(::isSend)?.first() ?: return
        flow.complete(code, SystemClock.uptimeMillis() - started, click(send))
        val caption = session.caption ?: return
        if (!flow.updateSecondaryCode(code, code + 1, true) || !flow.advance(ShareStep.MEDIA_PREVIEW, code + 1, true, true, flow.confirmed)) return
        // The preview is the screen with an editable field (its caption; the code names no view id for it) and send.
        val (field, previewSend) = screen({ it.isEditable }, ::isSend) ?: return
        if (caption.isNotEmpty()) field.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, Bundle().apply { putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, caption) })
        flow.complete(code + 1, SystemClock.uptimeMillis() - started, click(previewSend))
    }

    private fun isSend(node: AccessibilityNodeInfo) = node.viewIdResourceName == session.packageName + ":id/send"

    /** A row's text is often not clickable itself: its nearest clickable ancestor is clicked. */
    private fun click(node: AccessibilityNodeInfo): Boolean = node.parent?.takeIf { !node.isClickable }?.let { click(it) } ?: node.performAction(AccessibilityNodeInfo.ACTION_CLICK)

    /** The nodes that match [matches], one each, once a window of the session's package shows them all; null on timeout. */
    private suspend fun screen(vararg matches: (AccessibilityNodeInfo) -> Boolean): List<AccessibilityNodeInfo>? = withTimeoutOrNull(session.timeoutMs) {
        var found: List<AccessibilityNodeInfo>
        while (true) {
            val root = service.rootInActiveWindow?.takeIf { it.packageName?.toString() == session.packageName }
            found = matches.mapNotNull { match -> root?.let { find(it, match) } }
            if (found.size == matches.size) break
            delay(POLL_MS)
        }
        found
    }

    private fun find(node: AccessibilityNodeInfo, match: (AccessibilityNodeInfo) -> Boolean): AccessibilityNodeInfo? {
        if (match(node)) return node
        for (i in 0 until node.childCount) find(node.getChild(i) ?: continue, match)?.let { return it }
        return null
    }

    private companion object {
        const val POLL_MS = 250L
    }
}

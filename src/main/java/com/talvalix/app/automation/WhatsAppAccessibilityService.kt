package com.talvalix.app.automation

import android.accessibilityservice.AccessibilityService
import android.os.Bundle
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.AccessibilitySession
import unnamed.ServiceState
import unnamed.WrongChatNotifier

/**
 * Presses send in the WhatsApp chat that the campaign service opened (its active session), after checking that the chat's
 * title is the contact's name or number (a group's or channel's label, when it has one); another chat is the wrong chat: the
 * send fails and the campaign stops. For a group or channel, opened by its link, it types the message into the entry first.
 */
class WhatsAppAccessibilityService : AccessibilityService() {
    override fun onServiceConnected() {
        super.onServiceConnected()
        instance = this
        state = ServiceState.CONNECTED
    }

    override fun onDestroy() {
        instance = null
        state = ServiceState.DISCONNECTED
        super.onDestroy()
    }

    override fun onInterrupt() {}

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        val session = activeSession ?: return
        if (event?.packageName?.toString() != session.packageName) return
        val root = rootInActiveWindow ?: return
        val title = find(root, session.packageName + ":id/conversation_contact_name")?.text?.toString()
        val wrongTitle = title != session.chatTitle && (if (session.text == null) title?.filter { it.isDigit() } != session.phone else session.chatTitle.isNotEmpty())
        if (title != null && wrongTitle) {
            session.wrongChat = true
            session.answer(false)
            @Suppress("UNCHECKED_CAST")
            MainScope().launch(block = WrongChatNotifier(this, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        val send = find(root, session.packageName + ":id/send") ?: return
        session.text?.let { text -> find(root, session.packageName + ":id/entry")?.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, Bundle().apply { putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text) }) }
        if (send.performAction(AccessibilityNodeInfo.ACTION_CLICK)) session.answer(true)
    }

    private fun find(node: AccessibilityNodeInfo, viewId: String): AccessibilityNodeInfo? {
        if (node.viewIdResourceName == viewId) return node
        for (i in 0 until node.childCount) find(node.getChild(i) ?: continue, viewId)?.let { return it }
        return null
    }

    companion object {
        @JvmStatic
        @Volatile
        var instance: WhatsAppAccessibilityService? = null

        @JvmField
        var chatUrl = ""

        @JvmField
        var state = ServiceState.DISCONNECTED

        @JvmField
        @Volatile
        var activeSession: AccessibilitySession? = null
    }
}

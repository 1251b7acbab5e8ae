package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

// Phone numbers for WhatsApp links, and opening a chat in a chosen WhatsApp app.
object WhatsAppHelper {
    // Digits only, without a leading "00"; a local "03…" number gets Pakistan's 92. Empty unless 10–15 digits.
    @JvmStatic
    fun normalizePhone(phone: String): String {
        var digits = phone.replace(Regex("[^0-9]"), "").removePrefix("00")
        if (digits.startsWith("03") && digits.length == 11) digits = "92" + digits.substring(1)
        return if (digits.length in 10..15) digits else ""
    }

    @JvmStatic
    fun setPreferredClient(context: Context, client: WhatsAppClient) {
        context.getSharedPreferences("mrui_whatsapp_prefs", 0).edit().putString("preferred_wa_client", client.name).apply()
    }

    @JvmStatic
    fun sendMessage(context: Context, number: String, message: String, client: WhatsAppClient, onSent: (() -> Unit)?) {
        val uri = Uri.parse("https://api.whatsapp.com/send?phone=$number&text=" + Uri.encode(message))
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(client.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            onSent?.invoke()
        } catch (e: Exception) {
            Toast.makeText(context, client.displayName + " is not installed!", Toast.LENGTH_SHORT).show()
        }
    }
}

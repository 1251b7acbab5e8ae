package unnamed

import android.content.ClipboardManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvalix.app.R
import com.talvalix.app.activities.DirectChatActivity

// Handles clicks on the direct chat screen; the second argument selects which button was clicked
class DirectChatClickListener(private val directChatActivity: DirectChatActivity, private val DIRECT_CHAT_CLICK_LISTENER_OFFSET: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val directChatActivity = this.directChatActivity
        var str = ""
        // 0 pastes a number from the clipboard, 1 sends a message, and any other value clears the
        // session.
        when (DIRECT_CHAT_CLICK_LISTENER_OFFSET) {
            0 -> {
                val clipboardManager = directChatActivity.getSystemService("clipboard") as ClipboardManager
                val primaryClip = clipboardManager.primaryClip
                val str2: String = if (primaryClip != null && primaryClip.itemCount > 0) {
                    val string = primaryClip.getItemAt(0).text?.toString() ?: ""
                    // Spaces, dashes and brackets are removed first, so "+1 (555) 123-4567"
                    // becomes "+15551234567" and matches as one run.
                    val replace = Regex("[\\s\\-()]+").replace(string.trim(), "")
                    // Takes the first run of 10 to 15 digits, with an optional leading plus.
                    val match = Regex("\\+?\\d{10,15}").find(replace)
                    if (match != null) {
                        match.value
                    } else {
                        // If no run matches, keeps only digits and plus signs, cut to at most 15
                        // characters.
                        val string2 = string.replace(Regex("[^0-9+]"), "")
                        string2.substring(0, Math.min(string2.length, 15))
                    }
                } else {
                    ""
                }
                if (str2.isNotEmpty()) {
                    directChatActivity.binding.phoneInput.setText(str2)
                    directChatActivity.binding.phoneInput.setSelection(str2.length)
                    str = "Number pasted from clipboard"
                } else {
                    str = "No phone number found in clipboard"
                }
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(directChatActivity, str, 0).show()
            }

            1 -> {
                val obj: String = directChatActivity.binding.countryCode.getText()?.toString() ?: ""
                val obj2: String = directChatActivity.binding.phoneInput.getText()?.toString() ?: ""
                val obj3: String = directChatActivity.binding.messageInput.getText()?.toString() ?: ""
                // Blank input is rejected before trimming and digit stripping.
                if (obj2.isBlank()) {
                    directChatActivity.binding.phoneInput.error = "Please enter a phone number"
                    return
                }
                val obj4 = obj2.trim().toString()
                if (obj4.isNotEmpty()) {
                    val replace2 = Regex("[^0-9]").replace(obj, "")
                    var replace3 = Regex("[^0-9]").replace(obj4, "")
                    if (replace3.isNotEmpty()) {
                        // Numbers starting with "+" or "00", and "03" numbers whose country code
                        // is empty or 92, keep their digits. Otherwise a given country code is put
                        // in front unless the number already starts with it. Example: code "+44"
                        // and "07700 900123" give "447700900123".
                        if (!obj4.startsWith("+")) {
                            if (!replace3.startsWith("00")) {
                                if (!replace3.startsWith("03") || !(replace2.isEmpty() || replace2 == "92")) {
                                    if (replace2.isNotEmpty() && !replace3.startsWith(replace2)) {
                                        str = replace3.trimStart('0')
                                        replace3 = replace2 + str
                                    }
                                }
                            }
                        }
                        // str stays empty when the input has no digits, which triggers the error
                        // below.
                        str = WhatsAppHelper.normalizePhone(replace3)
                    }
                }
                if (str.isEmpty()) {
                    directChatActivity.binding.phoneInput.error = "Enter a valid 10–15 digit phone number"
                    return
                }
                val checkedChipId = directChatActivity.binding.chipGroup.getCheckedChipId()
                val whatsAppClient = if (checkedChipId == R.id.chipNormalWA) {
                    WhatsAppClient.NORMAL
                } else if (checkedChipId == R.id.chipBusinessWA) {
                    WhatsAppClient.BUSINESS
                } else {
                    null
                }
                // The result is normalized again, and an empty result stops the send.
                val normalizePhone = WhatsAppHelper.normalizePhone(str)
                if (normalizePhone.isEmpty()) {
                    Toast.makeText(directChatActivity, "Invalid phone number!", 0).show()
                    return
                }
                // A checked chip skips detection. getPackageInfo throws when the package is not
                // installed, which counts as missing.
                if (whatsAppClient != null) {
                    val packageManager = directChatActivity.packageManager
                    val packageName = whatsAppClient.packageName
                    val z = try {
                        packageManager.getPackageInfo(packageName, 0)
                        true
                    } catch (e: Exception) {
                        false
                    }
                    if (z) {
                        WhatsAppHelper.sendMessage(directChatActivity, normalizePhone, obj3, whatsAppClient, null)
                        return
                    } else {
                        Toast.makeText(directChatActivity, whatsAppClient.displayName + " is not installed!", 0).show()
                        return
                    }
                }
                // With no chip checked, lists every client whose package is installed.
                val allWaClients = WhatsAppClient.values()
                val arrayList = ArrayList<WhatsAppClient>()
                for (selectedClient in allWaClients) {
                    val packageName2 = selectedClient.packageName
                    try {
                        directChatActivity.packageManager.getPackageInfo(packageName2, 0)
                        arrayList.add(selectedClient)
                    } catch (e: Exception) {
                    }
                }
                if (arrayList.isEmpty()) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(directChatActivity, directChatActivity.getString(R.string.msg_whatsapp_not_found), 1).show()
                    return
                }
                // With only one client installed, it is used without asking.
                if (arrayList.size == 1) {
                    val firstOrNull = arrayList.first()
                    WhatsAppHelper.sendMessage(directChatActivity, normalizePhone, obj3, firstOrNull, null)
                    return
                }
                // The saved choice is matched by enum name and used only if that client is still
                // installed.
                val string3 = directChatActivity.getSharedPreferences("mrui_whatsapp_prefs", 0).getString("preferred_wa_client", null)
                var whatsAppClient2: WhatsAppClient? = null
                if (string3 != null) {
                    val allWaClients2 = WhatsAppClient.values()
                    val length = allWaClients2.size
                    var i = 0
                    while (true) {
                        if (i >= length) {
                            break
                        }
                        val next = allWaClients2[i]
                        if (next.name == string3) {
                            whatsAppClient2 = next
                            break
                        }
                        i++
                    }
                }
                if (whatsAppClient2 != null && arrayList.contains(whatsAppClient2)) {
                    WhatsAppHelper.sendMessage(directChatActivity, normalizePhone, obj3, whatsAppClient2, null)
                    return
                }
                // Otherwise a picker sheet is shown. 0 and 1 mark which of its buttons was tapped,
                // and the checkbox goes along with each.
                val spintaxDialog = BottomSheetDialog(directChatActivity)
                val inflate = LayoutInflater.from(directChatActivity).inflate(R.layout.bottom_sheet_whatsapp_picker, null as ViewGroup?)
                spintaxDialog.setContentView(inflate)
                val linearLayout = inflate.findViewById<LinearLayout>(R.id.btnPickerNormalWhatsApp)
                val findViewById = inflate.findViewById<LinearLayout>(R.id.btnPickerBusinessWhatsApp)
                val checkBox = inflate.findViewById<CheckBox>(R.id.cbRememberChoice)
                linearLayout.setOnClickListener(SendMessageClickListener(checkBox, directChatActivity, spintaxDialog, normalizePhone, obj3, null, 0))
                findViewById.setOnClickListener(SendMessageClickListener(checkBox, directChatActivity, spintaxDialog, normalizePhone, obj3, null, 1))
                spintaxDialog.show()
            }

            else -> {
                directChatActivity.getSessionManager().clear()
                return
            }
        }
    }
}

/*
 * Handles clicks on the direct chat screen, chosen by action. Action 0 pastes a phone number from
 * the clipboard into the phone field. Action 1 builds an international number from the country
 * code and phone fields and opens a chat through an installed WhatsApp client. Any other value
 * clears the session manager. For action 1 the client comes from the selected chip, else the only
 * installed client, else a saved preference that is still installed, else a bottom-sheet picker
 * whose two buttons each get a SendMessageClickListener.
 */
package unnamed

import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvalix.app.R
import com.talvalix.app.activities.DirectChatActivity

// Handles clicks on the direct chat screen; the second argument selects which button was clicked
class DirectChatClickListener(private val directChatActivity: DirectChatActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // str is reused: the toast text in action 0, and in action 1 the digits with leading zeros
        // removed and then the normalized phone.
        var str = ""
        when (action) {
            0 -> {
                val clipboardManager = directChatActivity.getSystemService("clipboard") as ClipboardManager
                val primaryClip = clipboardManager.primaryClip
                val pastedNumber: String = if (primaryClip != null && primaryClip.itemCount > 0) {
                    val clipText = primaryClip.getItemAt(0).text?.toString() ?: ""
                    // Removing whitespace, hyphens and parentheses lets a formatted number match:
                    // "(012) 345-6789" becomes "0123456789", ten digits.
                    val compactText = Regex("[\\s\\-()]+").replace(clipText.trim(), "")
                    // find takes the first run of 10 to 15 digits with an optional leading plus; a
                    // longer run yields only its first 15 digits.
                    val match = Regex("\\+?\\d{10,15}").find(compactText)
                    if (match != null) {
                        match.value
                    } else {
                        // Fallback keeps every digit and plus sign from the raw text, capped at 15
                        // characters, so a short "12345" is still pasted; only text without either
                        // gives an empty result.
                        val digitsAndPlus = clipText.replace(Regex("[^0-9+]"), "")
                        digitsAndPlus.substring(0, Math.min(digitsAndPlus.length, 15))
                    }
                } else {
                    ""
                }
                if (pastedNumber.isNotEmpty()) {
                    directChatActivity.binding.phoneInput.setText(pastedNumber)
                    // Puts the cursor after the pasted number.
                    directChatActivity.binding.phoneInput.setSelection(pastedNumber.length)
                    str = "Number pasted from clipboard"
                } else {
                    str = "No phone number found in clipboard"
                }
                Toast.makeText(directChatActivity, str, Toast.LENGTH_SHORT).show()
            }

            1 -> {
                val countryCodeText: String = directChatActivity.binding.countryCode.getText()?.toString() ?: ""
                val phoneText: String = directChatActivity.binding.phoneInput.getText()?.toString() ?: ""
                val message: String = directChatActivity.binding.messageInput.getText()?.toString() ?: ""
                // A blank field is flagged on the input itself and stops before any normalization.
                if (phoneText.isBlank()) {
                    directChatActivity.binding.phoneInput.error = "Please enter a phone number"
                    return
                }
                val trimmedPhone = phoneText.trim().toString()
                if (trimmedPhone.isNotEmpty()) {
                    // Both fields are reduced to bare digits, so a country field of "+12" becomes
                    // "12".
                    val countryDigits = Regex("[^0-9]").replace(countryCodeText, "")
                    var phoneDigits = Regex("[^0-9]").replace(trimmedPhone, "")
                    if (phoneDigits.isNotEmpty()) {
                        // The country code is prepended only when the number has no leading plus,
                        // does not start with "00", is not the excluded "03" case, and does not
                        // already start with the country digits.
                        if (!trimmedPhone.startsWith("+")) {
                            if (!phoneDigits.startsWith("00")) {
                                // A number starting "03" is left as typed when the country digits
                                // are empty or exactly "92"; with any other country code it goes
                                // on to the prefix step.
                                if (!phoneDigits.startsWith("03") || !(countryDigits.isEmpty() || countryDigits == "92")) {
                                    if (countryDigits.isNotEmpty() && !phoneDigits.startsWith(countryDigits)) {
                                        // Example: country "12" and phone "0345 678901" give
                                        // "0345678901", trimmed to "345678901", then
                                        // "12345678901".
                                        str = phoneDigits.trimStart('0')
                                        phoneDigits = countryDigits + str
                                    }
                                }
                            }
                        }
                        // If the phone held no digits at all, this step is skipped and str stays
                        // empty.
                        str = WhatsAppHelper.normalizePhone(phoneDigits)
                    }
                }
                // Empty here means the field had no digits or normalizePhone returned an empty
                // string.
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
                // A second empty check reports through a toast instead of a field error.
                val normalizedPhone = WhatsAppHelper.normalizePhone(str)
                if (normalizedPhone.isEmpty()) {
                    Toast.makeText(directChatActivity, "Invalid phone number!", Toast.LENGTH_SHORT).show()
                    return
                }
                // A selected chip wins outright; if its client is missing, the user is told and no
                // other client is tried.
                if (whatsAppClient != null) {
                    val packageManager = directChatActivity.packageManager
                    val packageName = whatsAppClient.packageName
                    // getPackageInfo throws when the package is not installed; any exception here
                    // counts as not installed.
                    val isInstalled = try {
                        packageManager.getPackageInfo(packageName, 0)
                        true
                    } catch (e: Exception) {
                        false
                    }
                    if (isInstalled) {
                        WhatsAppHelper.sendMessage(directChatActivity, normalizedPhone, message, whatsAppClient, null)
                        return
                    } else {
                        Toast.makeText(directChatActivity, whatsAppClient.displayName + " is not installed!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                // Collects installed clients in enum order, using the same getPackageInfo probe.
                val allWaClients = WhatsAppClient.values()
                val installedClients = ArrayList<WhatsAppClient>()
                for (selectedClient in allWaClients) {
                    val packageName2 = selectedClient.packageName
                    try {
                        directChatActivity.packageManager.getPackageInfo(packageName2, 0)
                        installedClients.add(selectedClient)
                    } catch (e: Exception) {
                    }
                }
                if (installedClients.isEmpty()) {
                    Toast.makeText(directChatActivity, directChatActivity.getString(R.string.msg_whatsapp_not_found), Toast.LENGTH_LONG).show()
                    return
                }
                // With one installed client there is nothing to choose, so it is used directly.
                if (installedClients.size == 1) {
                    WhatsAppHelper.sendMessage(directChatActivity, normalizedPhone, message, installedClients.first(), null)
                    return
                }
                // The stored preference is an enum name; a name matching no WhatsAppClient leaves
                // savedClient null.
                val savedClientName = directChatActivity.getSharedPreferences("mrui_whatsapp_prefs", Context.MODE_PRIVATE).getString("preferred_wa_client", null)
                var savedClient: WhatsAppClient? = null
                if (savedClientName != null) {
                    val allWaClients2 = WhatsAppClient.values()
                    val length = allWaClients2.size
                    var i = 0
                    while (true) {
                        if (i >= length) {
                            break
                        }
                        val next = allWaClients2[i]
                        if (next.name == savedClientName) {
                            savedClient = next
                            break
                        }
                        i++
                    }
                }
                // A saved choice is used only while it is still installed; otherwise the picker is
                // shown.
                if (savedClient != null && installedClients.contains(savedClient)) {
                    WhatsAppHelper.sendMessage(directChatActivity, normalizedPhone, message, savedClient, null)
                    return
                }
                val pickerDialog = BottomSheetDialog(directChatActivity)
                val sheetView = LayoutInflater.from(directChatActivity).inflate(R.layout.bottom_sheet_whatsapp_picker, null)
                pickerDialog.setContentView(sheetView)
                val normalButton = sheetView.findViewById<LinearLayout>(R.id.btnPickerNormalWhatsApp)
                val businessButton = sheetView.findViewById<LinearLayout>(R.id.btnPickerBusinessWhatsApp)
                val checkBox = sheetView.findViewById<CheckBox>(R.id.cbRememberChoice)
                // Both buttons receive the same checkbox, dialog, phone and message; only the last
                // argument differs, 0 here and 1 for the business button.
                normalButton.setOnClickListener(SendMessageClickListener(checkBox, directChatActivity, pickerDialog, normalizedPhone, message, null, 0))
                businessButton.setOnClickListener(SendMessageClickListener(checkBox, directChatActivity, pickerDialog, normalizedPhone, message, null, 1))
                pickerDialog.show()
            }

            else -> {
                // Reached for every action other than 0 and 1.
                directChatActivity.getSessionManager().clear()
                return
            }
        }
    }
}

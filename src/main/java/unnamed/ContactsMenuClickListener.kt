/*
 * Handles clicks on the contacts screen, using one listener instance per button; the integer
 * action fixed at construction decides what a click does. Most branches read or change state held
 * by ContactsActivity, such as the adapter's selection, the activeDialog and tokenDialog slots,
 * and the counts and source used to label popups. Every branch that opens a dialog first dismisses
 * the dialog already stored in that slot, then stores the new one. Actions 2 and 9 create further
 * listeners of this class. Many branches pass follow-up clicks to other listener classes, given
 * the activity and a numeric code.
 */
package unnamed

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PersistableBundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ArrayAdapter
import android.widget.PopupMenu
import android.widget.Toast
import androidx.core.view.MenuCompat
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.talvalix.app.CampaignApplication
import com.talvalix.app.R
import com.talvalix.app.activities.CampaignsActivity
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.activities.MainActivity

/**
 * Item ids for the options popup built by action 0; ContactsOptionsMenuListener is handed the
 * clicked item carrying one of these ids.
 */
private const val MENU_REMOVE_DUPLICATES = 1
private const val MENU_CLEAR_CONTACTS = 2

private const val CLEAR_CONTACTS_LABEL = "Clear All Contacts"

/**
 * Click handler for the buttons of [ContactsActivity]; [action] selects which button it serves.
 */
class ContactsMenuClickListener(
    val activity: ContactsActivity,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Options popup: remove duplicates and clear all contacts
                val menu = PopupMenu(activity, view!!)
                // Group dividers draw a line between menu groups, so placing Clear All Contacts in
                // group 1 and Remove Duplicates in group 0 sets it apart below.
                MenuCompat.setGroupDividerEnabled(menu.menu, true)
                menu.menu.add(0, MENU_REMOVE_DUPLICATES, 0, "Remove Duplicates")
                // The red color is a span covering the whole label, from 0 to label.length, and it
                // survives because menu titles are accepted as a CharSequence.
                val label = SpannableString(CLEAR_CONTACTS_LABEL)
                label.setSpan(
                    ForegroundColorSpan(activity.getColor(R.color.emerald_error_text)),
                    0,
                    label.length,
                    0
                )
                menu.menu.add(1, MENU_CLEAR_CONTACTS, 1, label)
                menu.setOnMenuItemClickListener(ContactsOptionsMenuListener(activity))
                menu.show()
            }

            1 -> {
                // Source filter popup; the current source is marked with a check
                val menu = PopupMenu(activity, view!!)
                val sources = listOf(
                    "PHONEBOOK" to "Your Contacts (" + activity.phonebookCount + ")",
                    "IMPORTED" to "Imported Contacts (" + activity.importedCount + ")",
                    "GENERATED" to "Generated Contacts (" + activity.generatedCount + ")",
                    "ALL" to "All Contacts (" + activity.allCount + ")",
                )
                // Each item's id and order equal its index in sources, so PopupMenuItemListener,
                // given the same list, can map a clicked id back to a source value; with
                // currentSource IMPORTED, item 1 shows a check mark before its label.
                sources.forEachIndexed { index, (value, label) ->
                    var title = label
                    if (value == activity.currentSource) {
                        title = "\u2713 " + title
                    }
                    menu.menu.add(0, index, index, title)
                }
                menu.setOnMenuItemClickListener(PopupMenuItemListener(sources, 1, activity))
                menu.show()
            }

            // Action 2 reuses action 10's add-contact dialog by running a fresh listener with that
            // code on the same view.
            2 -> ContactsMenuClickListener(activity, 10).onClick(view)

            3 -> {
                // toList copies the selected ids, so the list handed to the dialog stays fixed if
                // the selection changes afterwards.
                val list = activity.adapter.selectedIds.toList()
                if (list.isNotEmpty()) {
                    activity.showAssignTagsDialog(list)
                }
            }

            4 -> {
                if (!activity.blockIfBusy(false)) {
                    val list = activity.adapter.selectedIds.toList()
                    if (list.isNotEmpty()) {
                        val viewModel = activity.viewModel.value
                        // The favorite update runs in the view model's scope, while the toast and
                        // clearSelection below run at once without waiting for it; the count shown
                        // comes from the copied list.
                        viewModel.viewModelScope.launch {
                            viewModel.repository.dao.setFavorite(list as List<Long>, true)
                        }
                        Toast.makeText(
                            activity,
                            "\u2b50 " + list.size + " contacts favorited!",
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.adapter.clearSelection()
                    }
                }
            }

            5 -> {
                if (!activity.blockIfBusy(true)) {
                    val list = activity.adapter.selectedIds.toList()
                    if (list.isNotEmpty()) {
                        activity.activeDialog?.dismiss()
                        activity.activeDialog = MaterialAlertDialogBuilder(activity)
                            .setTitle("\ud83d\uddd1\ufe0f Delete Selected Contacts?")
                            .setMessage("Delete " + list.size + " selected contacts?")
                            .setPositiveButton("Yes, Delete", ContactsDialogClickListener(activity, list, 1))
                            .setNegativeButton("Cancel", null)
                            .show()
                    }
                }
            }

            6 -> activity.adapter.clearSelection()

            7 -> {
                val supportMessage = SupportHelper.buildSupportTicket(activity)
                val clip = ClipData.newPlainText("Support Token", supportMessage).apply {
                    // EXTRA_IS_SENSITIVE exists only from Android 13 (TIRAMISU) and asks the
                    // system to hide the copied text in clipboard previews; older versions copy
                    // plain text only.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        description.extras = PersistableBundle().apply {
                            putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
                        }
                    }
                }
                (activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(clip)
                Toast.makeText(
                    activity,
                    "\ud83d\udccb Diagnostic token copied!",
                    Toast.LENGTH_SHORT
                ).show()
            }

            8 -> {
                activity.finish()
                // Called right after finish so the closing screen uses the slide animations
                // instead of the default transition.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }

            9 -> {
                // A dialog cannot be shown on the window of a finishing or destroyed activity, so
                // the token dialog is only built while the activity is alive.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.tokenDialog?.dismiss()
                    val tokenBinding = DialogSupportTokenBinding.inflate(activity.layoutInflater)
                    tokenBinding.tvDeviceToken.text =
                        "Device Token: #" + LicenseGate.computeDeviceId(activity)
                    val dialog = MaterialAlertDialogBuilder(activity)
                        .setView(tokenBinding.root)
                        .setCancelable(true)
                        .create()
                    activity.tokenDialog = dialog
                    // Clears the slot only if it still holds this dialog, so a later token dialog
                    // stored by another click is not wiped when this one closes.
                    dialog.setOnDismissListener { if (activity.tokenDialog === dialog) activity.tokenDialog = null }
                    tokenBinding.btnContactSupport.setOnClickListener(ContactsDialogButtonListener(activity, dialog, 3))
                    tokenBinding.btnShareToken.setOnClickListener(ContactsDialogButtonListener(activity, dialog, 4))
                    tokenBinding.btnCopyToken.setOnClickListener(ContactsMenuClickListener(activity, 7))
                    tokenBinding.btnClose.setOnClickListener(DialogCloseListener(dialog, 1))
                    dialog.show()
                }
            }

            10 -> {
                if (!activity.blockIfBusy(false) && !activity.blockIfBusy(false)) {
                    val tagBinding = DialogTagBinding.inflate(activity.layoutInflater)
                    val tags = mutableListOf(
                        "\ud83d\udd25 Hot Lead",
                        "\u2705 Confirm Client",
                        "\u2b50 VIP Client",
                        "\u23f3 Follow Up",
                        "\ud83d\udcbc Wholesale"
                    )
                    // Custom tags follow the built-in ones
                    for (tag in activity.customTags) {
                        // Skips custom tags equal to a built-in or earlier tag, so each label
                        // appears once in the dropdown.
                        if (!tags.contains(tag)) {
                            tags.add(tag)
                        }
                    }
                    val tagAdapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, tags)
                    val tagInput = tagBinding.tagInput
                    tagInput.setAdapter(tagAdapter)
                    // Preselects the first tag; passing false stops AutoCompleteTextView from
                    // filtering and opening the dropdown for this programmatic text.
                    tagInput.setText(tags.first(), false)
                    val dialog = MaterialAlertDialogBuilder(activity)
                        .setView(tagBinding.root)
                        .setCancelable(true)
                        .create()
                    activity.activeDialog?.dismiss()
                    activity.activeDialog = dialog
                    // One new CampaignState per dialog, shared by both save buttons and Cancel.
                    val dialogHolder = CampaignState()
                    val application = activity.application as CampaignApplication
                    val repository = application.getRepository()
                    tagBinding.btnSave.setOnClickListener(
                        ContactSaveClickListener(dialogHolder, activity, tagBinding, dialog, application, repository)
                    )
                    tagBinding.btnSaveAnother.setOnClickListener(
                        ContactSaveClickListener(dialogHolder, tagBinding, dialog, activity, application, repository)
                    )
                    tagBinding.btnCancel.setOnClickListener(DialogCancelListener(dialogHolder, dialog))
                    dialog.show()
                }
            }

            11 -> {
                val intent = Intent(activity, MainActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity, closing
                // activities above it and reusing that instance rather than starting another.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }

            12 -> {
                // Scroll back to the top of the list
                if (activity.adapter.itemCount > 0) {
                    // Only scrolls when the list has rows, since position 0 does not exist in an
                    // empty list.
                    activity.binding.rvContacts.smoothScrollToPosition(0)
                }
            }

            13 -> {
                activity.startActivity(Intent(activity, CampaignsActivity::class.java))
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }

            // The launcher is started with the READ_CONTACTS permission name as its input.
            15 -> activity.pickContactLauncher.launch(android.Manifest.permission.READ_CONTACTS)

            16 -> {
                // Select all turns on selection mode, adds every id in the displayed list and
                // redraws all rows with notifyDataSetChanged. It then reports the new count
                // through onSelectionChanged if that is set, for example 40 for 40 rows.
                activity.adapter.setSelectionMode(true)
                activity.adapter.selectedIds.addAll(activity.adapter.currentList.map { it.id })
                activity.adapter.notifyDataSetChanged()
                activity.adapter.onSelectionChanged?.invoke(activity.adapter.selectedIds.size)
            }

            17 -> {
                val ids = activity.adapter.selectedIds
                // With no selection, every displayed number is exported; otherwise only selected
                // rows are, so with ids {3, 7} among 10 rows, two numbers are written.
                val numbers = activity.adapter.currentList.filter { ids.isEmpty() || it.id in ids }.map { it.phoneNumber }
                // The file is written on the IO dispatcher in the activity's lifecycle scope, then
                // the code switches to Main because the Toast must be shown from the main thread.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    val file = activity.viewModel.value.repository.exportNumbersToFile(activity, numbers, "contacts_numbers.txt")
                    withContext(Dispatchers.Main) { Toast.makeText(activity, "\ud83d\udce4 ${numbers.size} numbers saved to ${file.name}", Toast.LENGTH_LONG).show() }
                }
            }

            else -> {
                // Any action code not matched above, such as 14, opens the import options dialog.
                if (!activity.blockIfBusy(false) && !activity.blockIfBusy(false)) {
                    val importBinding = DialogImportOptionsBinding.inflate(activity.layoutInflater)
                    val dialog = MaterialAlertDialogBuilder(activity)
                        .setView(importBinding.root)
                        .setCancelable(true)
                        .create()
                    activity.activeDialog?.dismiss()
                    activity.activeDialog = dialog
                    // A transparent window background lets the inflated layout's own background
                    // form the visible dialog shape.
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    importBinding.btnImportFile.setOnClickListener(ContactsDialogButtonListener(dialog, activity, 0))
                    importBinding.btnImportText.setOnClickListener(ContactsDialogButtonListener(dialog, activity, 1))
                    importBinding.btnGenerate.setOnClickListener(ContactsDialogButtonListener(dialog, activity, 2))
                    val phonebookOption = importBinding.btnImportPhonebook
                    phonebookOption.visibility = View.GONE
                    phonebookOption.setOnClickListener(null)
                    importBinding.btnClose.setOnClickListener(DialogCloseListener(dialog, 0))
                    dialog.show()
                }
            }
        }
    }
}

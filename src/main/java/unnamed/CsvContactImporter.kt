package unnamed

import android.net.Uri
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads a CSV file (',' ';' or tab), finds the name and phone columns from the header (else the
 * first two columns), merges the rows as IMPORTED and shows the Imported tab with a result toast.
 */
class CsvContactImporter(val activity: ContactsActivity, val uri: Uri) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            activity.progressDialog?.dismiss()
            activity.progressDialog = MaterialAlertDialogBuilder(activity).setMessage("Importing contacts\u2026").setCancelable(false).show()
        }
        val result = try {
            val lines = activity.contentResolver.openInputStream(uri)!!.bufferedReader().use { it.readLines() }.filter { it.isNotBlank() }
            val header = lines.firstOrNull()?.let { ContactsActivity.parseCsvLine(activity, it) }?.map { it.toString().lowercase() } ?: emptyList<String>()
            var nameCol = header.indexOfFirst { "name" in it }
            var phoneCol = header.indexOfFirst { "phone" in it || "number" in it || "mobile" in it }
            val rows = if (phoneCol >= 0) lines.drop(1) else lines
            if (phoneCol < 0) { nameCol = 0; phoneCol = 1 }
            val contacts = rows.map { ContactsActivity.parseCsvLine(activity, it) }.mapNotNull { cols ->
                val phone = cols.getOrNull(phoneCol)?.toString() ?: cols.getOrNull(0)?.toString() ?: return@mapNotNull null
                Contact(name = cols.getOrNull(nameCol)?.toString() ?: "", phoneNumber = phone, status = "PENDING", groupTag = "CSV File", source = "IMPORTED")
            }
            val added = mergeContacts((activity.application as CampaignApplication).getRepository().dao, contacts).count { it != -1L }
            "\u2705 Imported $added new contacts from ${contacts.size} rows."
        } catch (e: Exception) {
            "Import failed: " + e.message
        }
        withContext(Dispatchers.Main) {
            activity.progressDialog?.dismiss()
            activity.setSource("IMPORTED")
            Toast.makeText(activity, result, Toast.LENGTH_LONG).show()
        }
    }
}

package unnamed

import android.provider.ContactsContract
import android.widget.Toast
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact

/** How many device contacts were read and how many of them were new. */
class ContactsLoadResult(@JvmField val read: Int, @JvmField val added: Int)

/** Reads the device's phone numbers through ContactsContract and merges them as PHONEBOOK rows. */
class FetchContactsTask(val application: CampaignApplication) {
    suspend fun run(): ContactsLoadResult {
        val contacts = ArrayList<Contact>()
        val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        application.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val number = cursor.getString(1) ?: continue
                contacts.add(Contact(name = cursor.getString(0) ?: "", phoneNumber = number, status = "PENDING", source = "PHONEBOOK"))
            }
        }
        return ContactsLoadResult(contacts.size, mergeContacts(application.getRepository().dao, contacts).count { it != -1L })
    }
}

fun showContactsResult(activity: ContactsActivity, result: ContactsLoadResult) {
    Toast.makeText(activity, "\u2705 Phonebook synced: ${result.read} contacts, ${result.added} new.", Toast.LENGTH_SHORT).show()
}

fun showLoadFailure(activity: ContactsActivity) {
    Toast.makeText(activity, "Could not read the phonebook.", Toast.LENGTH_SHORT).show()
}

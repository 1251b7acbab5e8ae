package unnamed

import android.provider.ContactsContract
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.CampaignSetupActivity
import com.talvalix.app.models.Contact
import kotlinx.coroutines.CoroutineScope

/** Adds the phonebook's numbers to the contacts table as PHONEBOOK contacts (known numbers are kept). */
class PhonebookSyncTask(private val activity: CampaignSetupActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val found = ArrayList<Contact>()
        activity.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)?.use { c ->
            while (c.moveToNext()) {
                val number = c.getString(1)?.trim().orEmpty()
                if (number.isNotEmpty()) found.add(Contact(name = c.getString(0) ?: number, phoneNumber = number, status = "PENDING", source = "PHONEBOOK"))
            }
        }
        if (found.isNotEmpty()) (activity.application as CampaignApplication).getDatabase().contactDao().insertAll(found)
    }
}

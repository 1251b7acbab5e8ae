package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.talvalix.app.activities.ContactsActivity

/** Publishes the trimmed search text as the contact query. */
class SearchTextWatcher(val activity: ContactsActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        activity.queryState.value = s?.toString()?.trim() ?: ""
    }
}

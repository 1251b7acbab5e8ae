package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.talvalix.app.activities.ContactsActivity

/** 0: writes the text into the attachment's caption; 1: publishes the trimmed search text as the contact query. */
class SearchTextWatcher(private val kind: Int, private val target: Any) : TextWatcher {
    constructor(activity: ContactsActivity) : this(1, activity)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (kind == 0) (target as MediaItem2).caption = s?.toString() ?: ""
        else (target as ContactsActivity).queryState.value = s?.toString()?.trim() ?: ""
    }
}

package unnamed

import android.text.Editable
import android.text.TextWatcher

/** 0: writes the text into the attachment's caption. */
class SearchTextWatcher(private val kind: Int, private val target: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (kind == 0) (target as MediaItem2).caption = s?.toString() ?: ""
    }
}

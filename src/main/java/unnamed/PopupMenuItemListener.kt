package unnamed

import android.view.MenuItem
import android.widget.PopupMenu
import com.talvalix.app.activities.ContactsActivity

/** The source popup: the tapped item's id indexes [sources] (value to label). */
class PopupMenuItemListener(val sources: List<Pair<String, String>>, val kind: Int, val activity: ContactsActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val source = sources.getOrNull(item.itemId) ?: return false
        activity.setSource(source.first)
        return true
    }
}

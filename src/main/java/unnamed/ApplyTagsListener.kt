package unnamed

import android.content.DialogInterface
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.talvalix.app.activities.ContactsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** "Apply Tags": adds the checked tags (plain names) to each of the contacts [ids]. */
class ApplyTagsListener(val checked: BooleanArray, val labels: Array<String>, val activity: ContactsActivity, val ids: List<Any?>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val tags = labels.filterIndexed { i, _ -> checked[i] }.map { SupportHelper.mapTagName(it) }
        if (tags.isEmpty()) return
        applyTags(activity, ids, tags.joinToString(", "))
    }

    companion object {
        fun applyTags(activity: ContactsActivity, ids: List<Any?>, tags: String) {
            if (activity.blockIfBusy(false)) return
            val dao = activity.viewModel.value.repository.dao
            activity.lifecycleScope.launch(Dispatchers.IO) {
                for (id in ids) {
                    val contact = dao.findContactById(id as Long) ?: continue
                    val current = contact.tags.split(',').map { it.trim() }.filter { it.isNotBlank() }
                    val added = tags.split(',').map { it.trim() }.filter { t -> t.isNotBlank() && current.none { it.equals(t, true) } }
                    dao.setContactTags(contact.id, (current + added).joinToString(", "))
                }
                withContext(Dispatchers.Main) {
                    activity.adapter.clearSelection()
                    Toast.makeText(activity, "\ud83c\udff7\ufe0f Tags applied to ${ids.size} contacts.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

/** "New Tag": the create-tag dialog, whose new tags are then applied to [ids]. */
class NewTagListener(val activity: ContactsActivity, val ids: List<Any?>, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.showCreateTagDialog { tags: Any? -> ApplyTagsListener.applyTags(activity, ids, tags as String) }
    }
}

package unnamed

import android.widget.Toast
import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.ContactsActivity
import com.talvalix.app.models.Contact
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddTagCoroutine(
    @JvmField val dialog: TagDialog, @JvmField val activity: ContactsActivity, @JvmField val refresh: Boolean,
    @JvmField val application: CampaignApplication, @JvmField val repository: CampaignRepository,
    @JvmField val contact: Contact, @JvmField val phone: String?, @JvmField val tag: String?,
    @JvmField val binding: DialogTagBinding?, completion: Continuation<*>?
) : SuspendLambda(1, completion), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val coroutine = AddTagCoroutine(
            dialog,
            activity,
            refresh,
            application,
            repository,
            contact,
            phone,
            tag, binding, p1 as Continuation<*>
        )
        @Suppress("UNCHECKED_CAST")
        return suspend { coroutine.invokeSuspend(Unit) }
            .startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
    }

    override suspend fun invokeSuspend(result: Any?): Any? {
        val added = withContext(
            Dispatchers.IO,
            AddTagTask(application, repository, contact, phone, tag, null)
        ) as Boolean?
        if (!dialog.isShowing) return Unit
        Toast.makeText(
            activity,
            (if (added == null) "Contact changed. Please check the number again." else if (added) "Number already exists. New tag added ✅" else "This tag is already added."),
            Toast.LENGTH_SHORT
        ).show()
        if (added != null) ContactsActivity.resetDialog(dialog, binding, refresh)
        return Unit
    }
}

package unnamed

import com.talvalix.app.automation.WhatsAppAccessibilityService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SendMessagesCoroutine(
    @JvmField val service: WhatsAppAccessibilityService,
    @JvmField val session: PickerSession,
    @JvmField val contacts: List<*>,
    completion: Continuation<*>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p2 as Continuation<*>, p1 as CoroutineScope) as SendMessagesCoroutine).invokeSuspend(
            Unit
        )
    }

    override fun create(completion: Continuation<*>, value: Any?): Continuation<*> {
        return SendMessagesCoroutine(service, session, contacts, completion)
    }

    override suspend fun invokeSuspend(result: Any?): Any? {
        val list = CollectionSupport.toMutableList(contacts)
        val workflow = MessageWorkflow(service, session, list)
        workflow.launchWorkflow()
        return Unit
    }
}

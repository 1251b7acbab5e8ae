package unnamed

import com.talvalix.app.activities.NumberGeneratorActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class GenerateNumbersCoroutine(
    @JvmField val activity: NumberGeneratorActivity, @JvmField val count: Int?, completion: Continuation<*>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p2 as Continuation<*>, p1 as CoroutineScope) as GenerateNumbersCoroutine).invokeSuspend(Unit)
    }

    override suspend fun invokeSuspend(result: Any?): Any? {
        val repository = activity.repository
        val i = count ?: 0
        val progress = NumbersProgressTask(activity, null)
        return PhonebookSaver.saveNumbers(
            i, StartupSuspendTask(repository, null, 2), IndexedBatchRunner(
                repository, null
            ), ContactSyncCoroutine(repository, progress, null), ArchivedContactSync(repository, null)
        )

    }

    override fun create(completion: Continuation<*>, value: Any?): Continuation<*> {
        return GenerateNumbersCoroutine(activity, count, completion)
    }
}

package unnamed

import com.talvalix.app.activities.NumberGeneratorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GenerateNumbersCoroutine(
    @JvmField val activity: NumberGeneratorActivity, @JvmField val count: Int?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(p1: CoroutineScope): Any? {
        val repository = ContactNumberGenerator(activity)
        val i = count ?: 0
        val progress: suspend (ImportProgress) -> Unit = { withContext(Dispatchers.Main) { PhonebookProgressUpdate(activity, it, null).invokeSuspend(Unit) } }
        return PhonebookSaver.saveNumbers(
            i, { repository.pendingNumbers() }, { n -> indexedBatchRunner(
                repository, n
            ) }, { numbers -> repository.savePhonebook(numbers, progress) }, ArchivedContactSync(repository)::sync
        )

    }
}

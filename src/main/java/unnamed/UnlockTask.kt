package unnamed

import com.talvalix.app.activities.ProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** "Verify & unlock": runs Support's unlock code through RestoreGenerator off the main thread; its errors reach ProfileRestoreTask. */
class UnlockTask(private val activity: ProfileActivity, private val code: String) : suspend () -> String? {
    override suspend fun invoke(): String? {
        withContext(Dispatchers.IO) { RestoreGenerator(GeneratorSession(activity), code)() }
        return null
    }
}

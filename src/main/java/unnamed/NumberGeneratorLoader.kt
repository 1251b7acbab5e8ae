package unnamed

import com.talvalix.app.activities.NumberGeneratorActivity
import java.util.concurrent.CancellationException

internal class NumberGeneratorLoader(
    private val activity: NumberGeneratorActivity,
) {
    suspend operator fun invoke() {
            try {
                NumberGeneratorActivity.refreshQuotaState(activity)
                activity.updateControls()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                activity.binding.statusText.text = "Could not read saved records. Please reopen this screen."
            }
        }
}

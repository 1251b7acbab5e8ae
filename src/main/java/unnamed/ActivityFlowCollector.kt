package unnamed

import android.widget.Toast
import com.talvalix.app.activities.NumberGeneratorActivity
import kotlinx.coroutines.flow.FlowCollector

/** Shows a generator pass's result on the screen: a review summary opens the review dialog. */
class ActivityFlowCollector(private val kind: Int, private val activity: NumberGeneratorActivity) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is CleanupSummary) activity.showReviewDialog(value) else Toast.makeText(activity, value.toString(), Toast.LENGTH_LONG).show()
        NumberGeneratorActivity.refreshQuotaState(activity)
        activity.updateControls()
    }
}

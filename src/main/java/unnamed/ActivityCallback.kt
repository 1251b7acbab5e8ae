/*
 * Run by kind: kind 0 refreshes the activity's plan status and returns Unit, while any other kind
 * returns a ViewModelFactory built from the application's repository.
 */
package unnamed

import com.talvalix.app.CampaignApplication
import com.talvalix.app.activities.MainActivity

class ActivityCallback(
    val activity: MainActivity,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                activity.updatePlanStatus()
                Unit
            }
            else -> {
                val application = activity.getApplication() as CampaignApplication
                ViewModelFactory(application.getRepository())
            }
        }
    }
}

package unnamed

import com.talvalix.app.activities.MainActivity
import com.talvalix.app.models.Campaign

/** The main screen's start once the in-flight dialog is confirmed. */
class CampaignActionCallback(
    private val activity: MainActivity,
    private val campaign: Campaign,
    private val retryFailed: Boolean,
    private val kind: Int
) : () -> Unit {
    override fun invoke() = MainActivity.startCampaign(activity, campaign.id, retryFailed, false, false)
}

/** "Run Full Campaign" on the main screen's re-run dialog: the whole campaign again, from its start. */
class RunFullCampaignClick(
    private val activity: MainActivity,
    private val campaign: Campaign,
    private val resume: Boolean
) : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface?, which: Int) =
        MainActivity.startCampaign(activity, campaign.id, false, true, resume)
}

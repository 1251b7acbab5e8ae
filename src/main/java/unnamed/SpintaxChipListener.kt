package unnamed

import android.view.View
import com.talvalix.app.activities.CampaignSetupActivity

class SpintaxChipListener(private val activity: CampaignSetupActivity, private val kind: Int, private val template: SpintaxTemplate) : View.OnClickListener {
    override fun onClick(v: View?) = activity.insertAtCursor(template.spintaxText)
}

package unnamed

import android.view.View
import android.widget.AdapterView
import com.talvalix.app.activities.CampaignSetupActivity

class CampaignSetupItemClickListener(private val activity: CampaignSetupActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = activity.refreshPreview()
}

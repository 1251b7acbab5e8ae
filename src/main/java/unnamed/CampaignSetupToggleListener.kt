package unnamed

import com.google.android.material.button.MaterialButtonToggleGroup
import com.talvalix.app.activities.CampaignSetupActivity

class CampaignSetupToggleListener(private val activity: CampaignSetupActivity) : MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        if (activity.isBusy) return
        activity.updateModeSections()
        activity.refreshPreview()
    }
}

package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.textfield.TextInputEditText
import com.talvalix.app.R

// View binding for activity_profile.
class ProfileBinding(@JvmField val root: View) {
    @JvmField val nameInput: TextInputEditText = root.findViewById(R.id.nameInput)
    @JvmField val businessInput: TextInputEditText = root.findViewById(R.id.businessInput)
    @JvmField val whatsappInput: TextInputEditText = root.findViewById(R.id.whatsappInput)
    @JvmField val groupTimeoutText: TextInputEditText = root.findViewById(R.id.groupTimeoutText)
    @JvmField val channelTimeoutText: TextInputEditText = root.findViewById(R.id.channelTimeoutText)
    @JvmField val windowTimeoutText: TextInputEditText = root.findViewById(R.id.windowTimeoutText)
    @JvmField val floatingSwitch: MaterialSwitch = root.findViewById(R.id.floatingSwitch)
    @JvmField val saveButton: MaterialButton = root.findViewById(R.id.saveButton)
    @JvmField val groupTimeoutButton: MaterialButton = root.findViewById(R.id.groupTimeoutButton)
    @JvmField val channelTimeoutButton: MaterialButton = root.findViewById(R.id.channelTimeoutButton)
    @JvmField val windowTimeoutButton: MaterialButton = root.findViewById(R.id.windowTimeoutButton)
    @JvmField val verifyAllowanceButton: MaterialButton = root.findViewById(R.id.verifyAllowanceButton)
    @JvmField val allowanceSupportButton: MaterialButton = root.findViewById(R.id.allowanceSupportButton)
    @JvmField val backupButton: MaterialButton = root.findViewById(R.id.backupButton)
    @JvmField val helpButton: MaterialButton = root.findViewById(R.id.helpButton)
    @JvmField val restoreButton: MaterialButton = root.findViewById(R.id.restoreButton)
    @JvmField val deviceInfoText: TextView = root.findViewById(R.id.deviceInfoText)
    @JvmField val deviceTokenText: TextView = root.findViewById(R.id.deviceTokenText)
    @JvmField val allowanceStatusText: TextView = root.findViewById(R.id.allowanceStatusText)
    @JvmField val backupTimesText: TextView = root.findViewById(R.id.backupTimesText)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ProfileBinding(inflater.inflate(R.layout.activity_profile, null))
    }
}

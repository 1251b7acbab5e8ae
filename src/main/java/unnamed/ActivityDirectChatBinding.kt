package unnamed

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.talvalix.app.R

// View binding for activity_direct_chat.
class ActivityDirectChatBinding(val root: View) {
    val countryCode: TextInputEditText = root.findViewById(R.id.countryCode)
    val phoneInput: TextInputEditText = root.findViewById(R.id.phoneInput)
    val messageInput: TextInputEditText = root.findViewById(R.id.messageInput)
    val chipGroup: ChipGroup = root.findViewById(R.id.chipGroup)
    val btnPasteNumber: MaterialButton = root.findViewById(R.id.btnPasteNumber)
    val btnSend: MaterialButton = root.findViewById(R.id.btnSend)
    val btnClear: MaterialButton = root.findViewById(R.id.btnClear)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityDirectChatBinding(inflater.inflate(R.layout.activity_direct_chat, null))
    }
}

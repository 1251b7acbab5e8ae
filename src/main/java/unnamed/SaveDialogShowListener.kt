package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.talvalix.app.activities.CampaignSetupActivity

/** Wires the editor's Save button on show, so an invalid entry keeps the dialog open. */
class SaveDialogShowListener(
    private val dialog: AlertDialog, private val onSaved: TemplateSaveCallback, private val template: SpintaxTemplate?,
    private val etLabel: TextInputEditText, private val etText: TextInputEditText, private val activity: CampaignSetupActivity,
) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener {
            val label = etLabel.text?.toString()?.trim().orEmpty()
            var text = etText.text?.toString()?.trim().orEmpty()
            if (label.isBlank() || text.isBlank()) {
                Toast.makeText(activity, "⚠️ Please enter both a label and text.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if ('|' in text && !text.startsWith("{") && !text.endsWith("}")) text = "{$text}"
            val now = System.currentTimeMillis()
            dialog.dismiss()
            onSaved.invoke(SpintaxTemplate(label, text, template?.templateId ?: now, template?.createdAt ?: now))
        }
    }
}

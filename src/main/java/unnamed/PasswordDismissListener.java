package unnamed;

import android.content.DialogInterface;
import android.text.Editable;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.talvalix.app.activities.ProfileActivity;

/**
 * Clears the typed password (and its confirmation) when the dialog closes and forgets the dialog.
 */
public final class PasswordDismissListener implements DialogInterface.OnDismissListener {
    public final TextInputEditText first;
    public final TextInputEditText confirm;
    public final ProfileActivity activity;
    public final AlertDialog dialog;

    public PasswordDismissListener(TextInputEditText first, TextInputEditText confirm, ProfileActivity activity, AlertDialog dialog) {
        this.first = first;
        this.confirm = confirm;
        this.activity = activity;
        this.dialog = dialog;
    }

    public PasswordDismissListener(TextInputEditText first, ProfileActivity activity, AlertDialog dialog, int kind) {
        this(first, null, activity, dialog);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Editable text = first.getText();
        if (text != null) {
            text.clear();
        }
        Editable confirmText = confirm != null ? confirm.getText() : null;
        if (confirmText != null) {
            confirmText.clear();
        }
        if (activity.passwordDialog == dialog) {
            activity.passwordDialog = null;
        }
    }
}

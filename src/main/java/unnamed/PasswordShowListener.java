package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvalix.app.activities.ProfileActivity;

import kotlin.jvm.functions.Function1;

/**
 * Binds the "Continue" button of a password dialog to PasswordConfirmClickListener, or the
 * unlock-code dialog's "Verify & unlock" to UnlockTask.
 */
public final class PasswordShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Function1 accept;
    public final TextInputEditText first;
    public final TextInputEditText confirm;
    public final TextInputLayout firstTil;
    public final TextInputLayout confirmTil;
    public final ProfileActivity activity;

    public PasswordShowListener(AlertDialog dialog, Function1 accept, TextInputEditText first, TextInputEditText confirm, TextInputLayout firstTil, TextInputLayout confirmTil, ProfileActivity activity) {
        this.dialog = dialog;
        this.accept = accept;
        this.first = first;
        this.confirm = confirm;
        this.firstTil = firstTil;
        this.confirmTil = confirmTil;
        this.activity = activity;
    }

    public PasswordShowListener(AlertDialog dialog, TextInputEditText codeInput, TextInputLayout codeTil, ProfileActivity activity) {
        this(dialog, null, codeInput, null, codeTil, null, activity);
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if (accept != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasswordConfirmClickListener(dialog, accept, first, confirm, firstTil, confirmTil, activity));
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                UnlockTask task = new UnlockTask(activity, String.valueOf(first.getText()).trim());
                dialog.dismiss();
                activity.runWithProgress("Verifying unlock code\u2026", null, task);
            });
        }
    }
}

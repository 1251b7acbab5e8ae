package unnamed;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog; kind 2 is the manage-spintax sheet's Close button. */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public DialogDismissClickListener(int kind, Dialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.talvalix.app.status.ui.StatusPreviewActivity;

/**
 * Wires the caption dialog's buttons once it shows: Save stores the caption, Paste puts the
 * clipboard text into the field and keeps the dialog open.
 */
public final class CaptionDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final StatusPreviewActivity activity;
    public final TextInputEditText input;

    public CaptionDialogShowListener(AlertDialog dialog, StatusPreviewActivity activity, TextInputEditText input) {
        this.dialog = dialog;
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = String.valueOf(input.getText()).trim();
            StatusCaptionsKt.setStatusCaption(activity, activity.statusItem, text);
            activity.caption = text;
            activity.updateCaptionView();
            dialog.dismiss();
        });
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                input.setText(clip.getItemAt(0).coerceToText(activity));
            }
        });
    }
}

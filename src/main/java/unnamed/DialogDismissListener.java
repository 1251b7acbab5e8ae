/*
 * Clears an activity's reference to a dialog once that dialog is dismissed, with one listener
 * class serving three activities chosen by an integer variant. Variant 0 handles the campaign
 * setup screen's bottom sheet, variant 1 the main screen's device token dialog, and any other
 * value the profile screen's alert dialog. Each branch nulls the activity field only if it still
 * holds this exact dialog instance, so a newer dialog stored there is kept when an older one is
 * dismissed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.text.Regex;

import com.talvalix.app.activities.CampaignSetupActivity;
import com.talvalix.app.activities.MainActivity;
import com.talvalix.app.activities.ProfileActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Selects the branch in onDismiss. The host and dialog passed in must be the concrete types
     * that branch casts to, or dismissal throws a ClassCastException.
     */
    public final int variant;
    public final AppCompatActivity host;
    public final AppCompatDialog dialog;

    public DialogDismissListener(AppCompatActivity host, AppCompatDialog dialog, int variant) {
        this.variant = variant;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AppCompatDialog dialog = this.dialog;
        AppCompatActivity host = this.host;
        switch (this.variant) {
            case 0:
                CampaignSetupActivity setupActivity = (CampaignSetupActivity) host;
                BottomSheetDialog spintaxDialog = (BottomSheetDialog) dialog;
                int flags = CampaignSetupActivity.defaultFlags;
                Intrinsics.checkNotNullParameter(setupActivity, "this$0");
                Intrinsics.checkNotNullParameter(spintaxDialog, "$dialog");
                // Reference comparison, not equals: if a replacement sheet was stored before this
                // one finished dismissing, the field already points to the new sheet and stays as
                // it is.
                if (setupActivity.spintaxDialog == spintaxDialog) {
                    setupActivity.spintaxDialog = null;
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) host;
                AlertDialog tokenDialog = (AlertDialog) dialog;
                int initialValue = MainActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(tokenDialog, "$dialog");
                // The same identity rule applies to the device token dialog.
                if (mainActivity.deviceTokenDialog == tokenDialog) {
                    mainActivity.deviceTokenDialog = null;
                    return;
                }
                return;
            default:
                ProfileActivity profileActivity = (ProfileActivity) host;
                AlertDialog profileDialog = (AlertDialog) dialog;
                Regex phonePattern = ProfileActivity.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(profileActivity, "this$0");
                Intrinsics.checkNotNullParameter(profileDialog, "$dialog");
                // Every variant other than 0 and 1 ends up here, so such a host must be a
                // ProfileActivity.
                if (profileActivity.alertDialog == profileDialog) {
                    profileActivity.alertDialog = null;
                    return;
                }
                return;
        }
    }
}

package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.talvalix.app.activities.ProfileActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0: asks to confirm the restore of the checked backup (the activity's backupTask).
 */
public final class ProfileActivityAction implements Function0<Unit> {
    public final ProfileActivity activity;
    public final int kind;

    public ProfileActivityAction(ProfileActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        Preview preview = activity.backupTask;
        if (preview == null || activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        String message = "Contacts, campaigns and their files from this backup are added to this phone. Running campaigns come back stopped." + (preview.missing > 0 ? "\n" + preview.missing + " file attachment(s) were missing when it was saved." : "") + (preview.trusted ? "" : "\nThis backup was made on another install.");
        AlertDialog dialog = new EdgeToEdgeDialog(activity, 0).setTitle("Restore this backup?").setMessage(message).setPositiveButton("Restore", (d, which) -> {
            if (activity.canStartOperation()) {
                activity.runWithProgress("Restoring your data safely\u2026", null, new ActivityActionCoroutine(activity, preview));
            }
        }).setNegativeButton("Cancel", null).create();
        activity.extraDialog = dialog;
        dialog.show();
        return Unit.INSTANCE;
    }
}

package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talvalix.app.activities.ProfileActivity;

/**
 * File picked on the profile screen: kind 0 the backup file to write (asks a new password),
 * kind 1 the backup to restore (asks its password).
 */
public final class ProfileResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ProfileActivity activity;
    public final int kind;

    public ProfileResultCallback(ProfileActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        Uri uri = data != null ? data.getData() : null;
        if (result.getResultCode() != -1 || uri == null) {
            return;
        }
        activity.showPasswordDialog(kind == 0, new BackupPasswordHandler(activity, uri, kind == 0 ? 1 : 0));
    }
}

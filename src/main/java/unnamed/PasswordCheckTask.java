package unnamed;

import com.talvalix.app.activities.ProfileActivity;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initialisers of ProfileActivity: kind 1 its DeviceChecker, kind 2 its BackupManager.
 */
public final class PasswordCheckTask implements Function0<Object> {
    public final ProfileActivity activity;
    public final int kind;

    public PasswordCheckTask(ProfileActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return kind == 1 ? new DeviceChecker(activity) : new BackupManager(activity);
    }
}

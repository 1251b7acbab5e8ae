package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.talvalix.app.activities.ProfileActivity;

/**
 * Back on the profile screen: ignored while an operation runs, otherwise the screen closes.
 */
public final class ListItem extends OnBackPressedCallback {
    public final ProfileActivity activity;
    public final int kind;

    public ListItem(ProfileActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        if (!activity.operationInProgress) {
            activity.finish();
        }
    }
}

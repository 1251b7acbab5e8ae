package unnamed;

import android.widget.CompoundButton;

import com.talvalix.app.activities.ProfileActivity;

/**
 * Saves the floating campaign controls switch of the profile screen.
 */
public final class FloatingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ProfileActivity activity;
    public final int kind;

    public FloatingToggleListener(ProfileActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.getSharedPreferences("campaign_controls", 0).edit().putBoolean("floating_enabled", checked).apply();
    }
}

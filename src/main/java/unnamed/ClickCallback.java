package unnamed;

import android.os.Build;
import android.view.View;

import com.talvalix.app.status.ui.StatusSaverActivity;

/**
 * The saver's buttons: kind 0 asks for folder access (grant and retry), kind 1 goes back.
 */
public final class ClickCallback implements View.OnClickListener {
    public final StatusSaverActivity activity;
    public final int kind;

    public ClickCallback(StatusSaverActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        } else if (Build.VERSION.SDK_INT >= 30) {
            activity.folderPickerLauncher.launch(null);
        } else {
            activity.permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
        }
    }
}

package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes the activity when its dialog is cancelled.
 */
public final class ActivityCloseListener implements DialogInterface.OnCancelListener {
    public final Activity activity;

    public ActivityCloseListener(Activity activity, int variant) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}

/*
 * Dialog button handler that closes the hosting activity. The variant 0 branch and the branch for
 * every other variant both call finish, so the variant code does not change the outcome.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.DialogInterface;

import com.talvalix.app.activities.WhatsAppAccountAccessActivity;

public final class FinishClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final WhatsAppAccountAccessActivity activity;
    public FinishClickListener(WhatsAppAccountAccessActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.activity;
        switch (variant) {
            case 0:
                int mode = WhatsAppAccountAccessActivity.DEFAULT_MODE;
                // The null check on the activity runs before finish, so a null reference throws
                // and no finish call is made.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            default:
                mode = WhatsAppAccountAccessActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
        }
    }
}

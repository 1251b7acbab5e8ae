/*
 * Click handler for the campaigns screen that runs one of five branches, picked by the action code
 * fixed at construction. Codes 0 to 3 close the screen or open the setup, main or contacts screen,
 * each with its own slide transition. Any other code scrolls the campaign list back to its first
 * item. Each branch first checks that the activity reference is not null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import com.talvalix.app.R;
import com.talvalix.app.activities.CampaignsActivity;
import com.talvalix.app.activities.ContactsActivity;
import com.talvalix.app.activities.MainActivity;

public final class CampaignsNavListener implements View.OnClickListener {


    public CampaignsNavListener(CampaignsActivity campaignsActivity, int action) {
        this.action = action;
        this.activity = campaignsActivity;
    }
    public final CampaignsActivity activity;
    public final int action;

    @Override
    public final void onClick(View view) {
        CampaignsActivity activity = this.activity;
        switch (action) {
            case 0:
                int flag = CampaignsActivity.defaultFlag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                // Closing slides in from the left and out to the right, the reverse of the
                // transitions that cases 1 and 3 use when opening a screen.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            case 1:
                flag = CampaignsActivity.defaultFlag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Setup opens only while no backup is running; during a backup the click does
                // nothing.
                if (!activity.isBackupRunning()) {
                    activity.startActivity(new Intent().setClassName(activity, "com.talvalix.app.activities.CampaignSetupActivity"));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

                return;
            case 2:
                flag = CampaignsActivity.defaultFlag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent(activity, MainActivity.class);
                // setFlags replaces any flags already on the intent with this single fixed value.
                intent.setFlags(603979776);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            case 3:
                flag = CampaignsActivity.defaultFlag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, ContactsActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            default:
                flag = CampaignsActivity.defaultFlag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Both adapter and binding are late-initialised properties. Reading either one
                // before the activity sets it raises an uninitialised-property exception, so the
                // throw null that follows never runs.
                ListAdapter2 adapter = activity.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                // The scroll is skipped when the list is empty, because position 0 would not
                // exist.
                if (adapter.getItemCount() > 0) {
                    ActivityCampaignsBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    binding.rvCampaigns.scrollToPosition(0);
                }

        }
    }
}

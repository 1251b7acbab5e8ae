/*
 * Routes a click to one of three actions on a NumberGeneratorActivity, chosen by the type fixed at
 * construction. Type 0 closes the screen, type 1 generates numbers, and any other value asks for
 * contacts permission before running a follow-up action. One class serves several buttons, each
 * instance holding its own type and activity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.talvalix.app.activities.NumberGeneratorActivity;

public final class ActivityClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick; every value other than 0 and 1 falls into the permission
     * branch.
     */
    public final int type;
    public final NumberGeneratorActivity activity;

    @Override
    public final void onClick(View view)
    {
        NumberGeneratorActivity activity = this.activity;
        switch(type)
        {
            case 0:
            {
                int defaultValue = NumberGeneratorActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // While the activity reports busy, the close click does nothing and the screen
                // stays open.
                if (!activity.isBusy())
                {
                    activity.finish();
                }
                return;
            }
            case 1:
            {
	            int defaultValue = NumberGeneratorActivity.DEFAULT_VALUE;
	            Intrinsics.checkNotNullParameter(activity, "this$0");
	            activity.generateNumbers();
	            return;
            }
            default:
            {
                int defaultValue = NumberGeneratorActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The follow-up is an ActivityAction of kind 6 bound to the same activity, passed
                // along with the "REVIEW" tag.
                activity.ensureContactsPermission("REVIEW", new ActivityAction(6, activity));
                return;
            }
        }
    }

    public ActivityClickListener(NumberGeneratorActivity activity, int type) {
		super();
		this.type = type;
		this.activity = activity;
	}
}

package unnamed;

import android.app.Dialog;

import com.talvalix.app.activities.CampaignSetupActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Kind 1: a tapped spintax row is inserted into the message, then the sheet closes. */
public final class ActivityDialogCallback implements Function1<SpintaxTemplate, Unit> {
    public final CampaignSetupActivity activity;
    public final int kind;
    public final Dialog dialog;

    public ActivityDialogCallback(CampaignSetupActivity activity, int kind, Dialog dialog) {
        this.activity = activity;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Unit invoke(SpintaxTemplate template) {
        activity.insertAtCursor(template.spintaxText);
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}

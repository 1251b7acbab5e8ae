package unnamed;

import android.content.Intent;

import com.talvalix.app.status.ui.StatusPreviewActivity;
import com.talvalix.app.status.ui.StatusSaverActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One-argument callback whose behaviour kind selects. Kind 2 fills the setup form with an edited campaign; kind 12 opens the tapped status in the preview.
 */
public final class CallbackLambda implements Function1 {
    public final int kind;
    public final Object receiver;

    public CallbackLambda(int kind, Object receiver) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object p1) {
        if (kind == 2) return CampaignEditPrefill.apply((com.talvalix.app.activities.CampaignSetupActivity) receiver, (com.talvalix.app.models.Campaign) p1);
        MediaItem item = (MediaItem) p1;
        Intrinsics.checkNotNullParameter(item, "item");
        StatusSaverActivity activity = (StatusSaverActivity) receiver;
        Intent intent = new Intent(activity, StatusPreviewActivity.class);
        intent.putExtra("extra_status_item", item);
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }
}

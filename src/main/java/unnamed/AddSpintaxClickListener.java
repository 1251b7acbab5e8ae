package unnamed;

import android.view.View;

import com.talvalix.app.activities.CampaignSetupActivity;

import java.util.List;

import kotlin.jvm.internal.Ref;

/** Kind 1: the sheet's Add button opens an empty editor whose template is appended. */
public final class AddSpintaxClickListener implements View.OnClickListener {
    public final CampaignSetupActivity activity;
    public final List items;
    public final Ref.ObjectRef adapterHolder;
    public final int kind;

    public AddSpintaxClickListener(CampaignSetupActivity activity, List items, Ref.ObjectRef adapterHolder, int kind) {
        this.activity = activity;
        this.items = items;
        this.adapterHolder = adapterHolder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        activity.showTemplateEditor(null, new SendScreenHandler(items.size(), items, activity, adapterHolder, 1));
    }
}

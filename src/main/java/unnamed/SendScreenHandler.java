package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.talvalix.app.activities.CampaignSetupActivity;

import java.util.List;

import kotlin.jvm.internal.Ref;

/** Saves an edited (kind 0: replaces the row at index) or new (kind 1: appended) spintax template. */
public final class SendScreenHandler implements TemplateSaveCallback {
    public final int index;
    public final List items;
    public final CampaignSetupActivity activity;
    public final Ref.ObjectRef adapterHolder;
    public final int kind;

    public SendScreenHandler(int index, List items, CampaignSetupActivity activity, Ref.ObjectRef adapterHolder, int kind) {
        this.index = index;
        this.items = items;
        this.activity = activity;
        this.adapterHolder = adapterHolder;
        this.kind = kind;
    }

    @Override
    public final void invoke(SpintaxTemplate template) {
        if (kind == 0) items.set(index, template); else items.add(template);
        CampaignSetupActivity.saveCustomTemplates(activity, items);
        ((RecyclerView.Adapter) adapterHolder.element).notifyDataSetChanged();
        activity.renderSavedTemplates();
    }
}

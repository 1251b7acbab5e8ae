package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.talvalix.app.activities.CampaignSetupActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/** Deletes the spintax template at the given index and saves the rest. */
public final class SpintaxDeleteHandler implements Function2<Integer, SpintaxTemplate, Unit> {
    public final int kind;
    public final Ref.ObjectRef adapterHolder;
    public final CampaignSetupActivity activity;
    public final List items;

    public SpintaxDeleteHandler(int kind, Ref.ObjectRef adapterHolder, CampaignSetupActivity activity, List items) {
        this.kind = kind;
        this.adapterHolder = adapterHolder;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final Unit invoke(Integer index, SpintaxTemplate template) {
        if (index >= 0 && index < items.size()) {
            items.remove((int) index);
            CampaignSetupActivity.saveCustomTemplates(activity, items);
            ((RecyclerView.Adapter) adapterHolder.element).notifyDataSetChanged();
            activity.renderSavedTemplates();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Two-argument callback run when a spintax template is picked at a list position. If the position
 * is a valid index into the item list, it opens the setup activity's template editor for that
 * template. The editor gets a SendScreenHandler carrying the index, the list, the activity and the
 * shared sheet reference. It returns Unit in every case.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.talvalix.app.activities.CampaignSetupActivity;

import java.util.ArrayList;
import java.util.List;

public final class TemplateSelectionCallback extends Lambda implements Function2 {
    public final List items;
    public final CampaignSetupActivity activity;
    /**
     * A mutable box, so the handler reads whatever sheet is stored there when it runs, not a copy
     * fixed at construction.
     */
    public final Ref.ObjectRef sourceSheet;

    public TemplateSelectionCallback(ArrayList items, CampaignSetupActivity activity, Ref.ObjectRef sourceSheet) {
        super(2);
        this.items = items;
        this.activity = activity;
        this.sourceSheet = sourceSheet;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SpintaxTemplate template = (SpintaxTemplate) obj2;
        Intrinsics.checkNotNullParameter(template, "template");
        int intValue = ((Number) obj).intValue();
        // Positions out of range, such as -1, or 5 for a five-item list, are ignored without
        // opening the editor.
        if (intValue >= 0 && intValue < this.items.size()) {
            SendScreenHandler handler = new SendScreenHandler(intValue, this.items, this.activity, this.sourceSheet, 0);
            int flags = CampaignSetupActivity.defaultFlags;
            this.activity.showTemplateEditor(template, handler);
        }
        return Unit.INSTANCE;
    }
}

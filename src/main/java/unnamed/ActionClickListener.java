package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.talvalix.app.activities.CampaignSetupActivity;
import com.talvalix.app.models.Campaign;

import kotlin.jvm.functions.Function1;

/**
 * One click listener for several lists; kind 1 opens a campaign row's menu (details, edit, duplicate, delete), kind 2 hands a detail section to its
 * retry, kind 7 hands the tapped status item to the adapter's host.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object item;

    public ActionClickListener(Object owner, int kind, Object item) {
        this.owner = owner;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            CampaignAdapter adapter = ((AdapterViewHolder) owner).owner;
            PopupMenu menu = new PopupMenu(view.getContext(), view);
            menu.getMenu().add("Details");
            menu.getMenu().add("Edit");
            menu.getMenu().add("Duplicate");
            menu.getMenu().add("Delete");
            menu.setOnMenuItemClickListener(entry -> {
                String title = entry.getTitle().toString();
                if (title.equals("Edit")) {
                    Intent edit = new Intent(view.getContext(), CampaignSetupActivity.class);
                    view.getContext().startActivity(edit.putExtra("edit_campaign_id", ((Campaign) item).getId()));
                    return true;
                }
                (title.equals("Delete") ? adapter.onDelete : title.equals("Duplicate") ? adapter.onDuplicate : adapter.onStatsClick).invoke(item);
                return true;
            });
            menu.show();
            return;
        }
        if (kind == 2) {
            ((CampaignDeliveryAdapter) item).onRetry.invoke(owner);
            return;
        }
        Function1 host = ((StatusAdapter) owner).host;
        host.invoke(item);
    }
}

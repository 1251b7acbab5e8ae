package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import kotlin.jvm.functions.Function1;

/**
 * One click listener for several lists; kind 1 opens a campaign row's menu, kind 2 hands a detail section to its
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
            menu.getMenu().add("Duplicate");
            menu.getMenu().add("Delete");
            menu.setOnMenuItemClickListener(entry -> {
                String title = entry.getTitle().toString();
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

package unnamed;

import android.view.View;

/**
 * Save icon of a status cell: passes the item and the holder's position to the adapter's scope.
 */
public final class ClickListener implements View.OnClickListener {
    public final StatusViewHolder holder;
    public final StatusAdapter adapter;
    public final MediaItem item;
    public final int kind;

    public ClickListener(StatusViewHolder holder, StatusAdapter adapter, MediaItem item, int kind) {
        this.holder = holder;
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        adapter.scope.invoke(item, holder.getBindingAdapterPosition());
    }
}

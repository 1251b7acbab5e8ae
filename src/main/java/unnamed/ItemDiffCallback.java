package unnamed;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Diff callback of the app's lists; kind 3 compares status items by uri, then by content.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback {
    public final int kind;

    public ItemDiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return ((MediaItem) oldItem).uri.equals(((MediaItem) newItem).uri);
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        return oldItem.equals(newItem);
    }
}

package unnamed;

import androidx.recyclerview.widget.DiffUtil;

/** Diff callback of the campaign lists; kind 0 compares campaign rows by campaign id, kind 1 detail sections by key. */
public final class CampaignDiffCallback extends DiffUtil.ItemCallback {
    public final int kind;

    public CampaignDiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (kind == 0) {
            return ((CampaignHistoryRow) oldItem).campaign.getId() == ((CampaignHistoryRow) newItem).campaign.getId();
        }
        return ((CampaignDetailSection) oldItem).key.equals(((CampaignDetailSection) newItem).key);
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        return oldItem.equals(newItem);
    }
}

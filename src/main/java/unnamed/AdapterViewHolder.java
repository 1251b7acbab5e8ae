/*
 * Recycler view holder built from an inflated campaign item binding; its root becomes the item
 * view, and the creating adapter is kept alongside.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterViewHolder extends RecyclerView.ViewHolder {
    public final CampaignItemBinding binding;
    public final CampaignAdapter owner;

    public AdapterViewHolder(CampaignAdapter owner, CampaignItemBinding binding) {
        super(binding.root);
        this.owner = owner;
        this.binding = binding;
    }
}

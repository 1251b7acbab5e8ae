package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one campaign detail section's binding. */
public final class CampaignDetailHolder extends RecyclerView.ViewHolder {
    public final CampaignDetailItemBinding binding;

    public CampaignDetailHolder(CampaignDetailItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}

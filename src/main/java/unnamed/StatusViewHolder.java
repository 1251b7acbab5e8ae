package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class StatusViewHolder extends RecyclerView.ViewHolder {
    public final StatusAdapter adapter;
    public final StatusItemBinding binding;

    public StatusViewHolder(StatusAdapter adapter, StatusItemBinding binding) {
        super(binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}

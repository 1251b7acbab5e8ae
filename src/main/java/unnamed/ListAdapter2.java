package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter whose differ is open to its callers; subclasses create holders from the parent alone.
 */
public abstract class ListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final AsyncListDiffer differ;

    public ListAdapter2(DiffUtil.ItemCallback diffCallback) {
        this.differ = new AsyncListDiffer(this, diffCallback);
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(RecyclerView recyclerView);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder((RecyclerView) parent);
    }

    @Override
    public final int getItemCount() {
        return differ.getCurrentList().size();
    }
}

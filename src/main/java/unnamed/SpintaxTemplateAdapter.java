package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvalix.app.R;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Rows of the manage-spintax sheet: tap inserts, the buttons edit or delete. */
public final class SpintaxTemplateAdapter extends RecyclerView.Adapter<SpintaxTemplateAdapter.Holder> {
    public final List<SpintaxTemplate> items;
    public final Function1 onClick;
    public final Function2 onEdit;
    public final Function2 onDelete;

    public SpintaxTemplateAdapter(List items, Function1 onClick, Function2 onEdit, Function2 onDelete) {
        this.items = items;
        this.onClick = onClick;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spintax_template, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SpintaxTemplate t = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvSpintaxLabel)).setText(t.label + "\n" + t.spintaxText);
        holder.itemView.setOnClickListener(v -> onClick.invoke(t));
        holder.itemView.findViewById(R.id.btnEditSpintax).setOnClickListener(v -> onEdit.invoke(holder.getBindingAdapterPosition(), t));
        holder.itemView.findViewById(R.id.btnDeleteSpintax).setOnClickListener(v -> onDelete.invoke(holder.getBindingAdapterPosition(), t));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

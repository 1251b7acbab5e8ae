/*
 * Holds one row of a playback options list. It keeps its adapter, finds the row's main text, sub
 * text and icon views, and sends clicks on the row through a ViewClickListener built with code 9
 * and this holder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalix.app.R;

public final class PlaybackItemViewHolder extends RecyclerHolder {
    public final PlaybackOptionsAdapter adapter;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;

    public PlaybackItemViewHolder(PlaybackOptionsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // Below API 26 the row is made focusable explicitly. Newer platforms keep the view's own
        // setting.
        if (BoxConstants.SDK_INT < 26) {
            itemView.setFocusable(true);
        }

        this.titleView = itemView.findViewById(R.id.exo_main_text);
        this.subtitleView = itemView.findViewById(R.id.exo_sub_text);
        this.iconView = itemView.findViewById(R.id.exo_icon);

        itemView.setOnClickListener(new ViewClickListener(9, this));
    }
}

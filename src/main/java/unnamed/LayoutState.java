/*
 * Tracks a layout pass's position, direction and offsets, and supplies the next item view from
 * either a scrap list or a ViewRecycler. When scrapList is set, nextView looks there for the view
 * at currentPosition and then moves currentPosition to the nearest remaining scrap in
 * itemDirection. Otherwise it asks the recycler and steps currentPosition by itemDirection.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class LayoutState {

    public int itemDirection;
    public int scrollOffset;
    public int itemIndex;
    public int extraSpace;
    public boolean isPreLayout;
    public int maxPosition;
    public int minPosition;
    public List scrapList;
    public int startOffset;
    public int currentPosition;
    public int itemCount;
    public boolean hasLayout;

    public final void updatePositionFromView(View scrap) {
        int scrapCount = this.scrapList.size();
        View bestScrap = null;
        int smallestDiff = Integer.MAX_VALUE;

        for(int i = 0; i < scrapCount; ++i) {
            View view = ((RecyclerHolder) this.scrapList.get(i)).itemView;
            ItemLayoutParams lp = (ItemLayoutParams) view.getLayoutParams();
            if (view != scrap && !lp.holder.isRemoved()) {
                // distance is the position gap measured along itemDirection, so views behind the
                // cursor come out negative and are skipped; for example, position 7, cursor 5 and
                // direction -1 give -2.
                int distance = (lp.holder.getPosition() - this.currentPosition) * this.itemDirection;
                if (distance >= 0 && distance < smallestDiff) {
                    bestScrap = view;
                    smallestDiff = distance;
                    // A distance of 0 cannot be beaten, so the search stops early.
                    if (distance == 0) {
                        break;
                    }
                }
            }
        }

        // -1 marks that no usable scrap view lies ahead.
        this.currentPosition = bestScrap == null ? -1 : ((ItemLayoutParams) bestScrap.getLayoutParams()).holder.getPosition();
    }

    public final View nextView(ViewRecycler recycler) {
        if (this.scrapList != null) {
            int i = 0;

            for (int count = this.scrapList.size(); i < count; ++i) {
                View view = ((RecyclerHolder) this.scrapList.get(i)).itemView;
                ItemLayoutParams lp = (ItemLayoutParams) view.getLayoutParams();
                if (!lp.holder.isRemoved() && this.currentPosition == lp.holder.getPosition()) {
                    this.updatePositionFromView(view);
                    return view;
                }
            }

            // With a scrap list, a missing view returns null and the recycler is not consulted.
            return null;
        } else {
            View view = recycler.getHolderForPosition(this.currentPosition, Long.MAX_VALUE).itemView;

            // Only this path advances by a fixed step; the scrap path jumps through
            // updatePositionFromView instead.
            this.currentPosition = this.currentPosition + this.itemDirection;

            return view;
        }
    }

}

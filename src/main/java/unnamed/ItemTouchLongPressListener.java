/*
 * Starts a drag of a RecyclerView item when the user long-presses it. The drag goes through the
 * custom ItemTouchHelper, and only if the callback's resolved flags include drag bits and the
 * pressing pointer is the one the helper already tracks. onDown returns true for every down event,
 * so the gesture detector keeps handling the gesture.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public final class ItemTouchLongPressListener
extends GestureDetector.SimpleOnGestureListener {
    public final ItemTouchHelper helper;
    /**
     * Setting this to false turns long presses into no-ops without detaching the listener.
     */
    public boolean longPressEnabled = true;

    public ItemTouchLongPressListener(ItemTouchHelper itemTouchHelper) {
        this.helper = itemTouchHelper;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        if (!this.longPressEnabled) {
            return;
        }
        ItemTouchHelper itemTouchHelper = this.helper;
        View view = itemTouchHelper.findChildViewUnder(motionEvent);
        if (view != null) {
            RecyclerHolder holder = itemTouchHelper.recyclerView.getChildViewHolder(view);
            if (holder != null) {
                ItemTouchCallback itemTouchCallback = itemTouchHelper.callback;
                RecyclerView recyclerView = itemTouchHelper.recyclerView;
                itemTouchCallback.getClass();
                WeakHashMap weakHashMap = CompoundButtonCompat2.tags;
                // Only start a drag when the callback allows drag movement
                if ((ItemTouchCallback.absoluteMovementFlags(3084, LayoutDirectionCompat.getLayoutDirection(recyclerView)) & 16711680) != 0) {
                    int pointerId = motionEvent.getPointerId(0);
                    int n2 = itemTouchHelper.activePointerId;
                    // A long press from any other pointer is ignored, so a drag cannot start from
                    // a pointer the helper is not tracking.
                    if (pointerId == n2) {
                        int n = motionEvent.findPointerIndex(n2);
                        float f = motionEvent.getX(n);
                        float f2 = motionEvent.getY(n);
                        // The start point is set to the long-press position and the deltas are
                        // reset, so drag movement is measured from where the press happened.
                        itemTouchHelper.initialX = f;
                        itemTouchHelper.initialY = f2;
                        itemTouchHelper.dx = 0.0f;
                        itemTouchHelper.dy = 0.0f;
                        itemTouchCallback = itemTouchHelper.callback;
                        itemTouchCallback.getClass();
                        itemTouchHelper.select(holder, 2);
                    }
                }
            }
        }
    }
}

package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The list's fast scroller, built by [AttachmentUtil.setUpAttachmentPanel]: the thumb follows the list, a touch or drag
 * on the track scrolls the list to that place, the bubble shows [label] (row index, row count) while the list moves,
 * and the jump buttons go to the first and last row. The track and the buttons show from [minItems] rows on.
 */
class ContentPanel(
    @JvmField val recyclerView: RecyclerView, @JvmField val scrollTrack: FrameLayout, val thumb: View,
    val bubble: MaterialCardView, val bubbleText: TextView, @JvmField val quickJump: LinearLayout,
    val jumpTop: FloatingActionButton, val jumpBottom: FloatingActionButton, val minItems: Int,
    val label: ((Int, Int) -> String)?,
) {
    private val count get() = recyclerView.adapter?.itemCount ?: 0

    @JvmField
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) bubble.visibility = View.GONE
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
            if (first >= 0 && recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) showBubble(first)
            update()
        }
    }

    @JvmField
    val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = update()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = update()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = update()
    }

    /** Shows the track and the jump buttons from [minItems] rows on; puts the thumb (and the bubble beside it) at the list's offset. */
    fun update() {
        val shown = if (count >= minItems) View.VISIBLE else View.GONE
        scrollTrack.visibility = shown
        quickJump.visibility = shown
        val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
        thumb.translationY = if (range > 0) (scrollTrack.height - thumb.height).toFloat() * recyclerView.computeVerticalScrollOffset() / range.toFloat() else 0f
        bubble.translationY = thumb.translationY
    }

    fun showBubble(position: Int) {
        bubbleText.text = label?.invoke(position, count) ?: "#${position + 1} / $count"
        bubble.visibility = View.VISIBLE
    }

    /** Scrolls the list to the row at height [y] of the track. */
    fun scrollToTrackY(y: Float) {
        if (count == 0) return
        val position = (y / scrollTrack.height.coerceAtLeast(1) * count).toInt().coerceIn(0, count - 1)
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        showBubble(position)
    }
}

/** Touches on the fast scroller's track (kind 1): a touch or drag scrolls the list there, lifting hides the bubble. */
class TouchListener(val kind: Int, val panel: ContentPanel) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> panel.scrollToTrackY(event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> panel.bubble.visibility = View.GONE
        }
        return true
    }
}

/** The fast scroller's jump buttons: [kind] 0 goes to the first row, 1 to the last. */
class PanelClickListener(val panel: ContentPanel, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val count = panel.recyclerView.adapter?.itemCount ?: 0
        if (count > 0) panel.recyclerView.scrollToPosition(if (kind == 0) 0 else count - 1)
    }
}

/** Posted once the list is laid out (kind 0): shows or hides the fast scroller and places its thumb. */
class PanelTask(val panel: ContentPanel, val kind: Int) : Runnable {
    override fun run() = panel.update()
}

/** The list leaving its window (kind 3) takes the fast scroller's listeners off the list and its adapter. */
class AttachStateListener(val kind: Int, val panel: ContentPanel) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {}

    override fun onViewDetachedFromWindow(view: View) {
        panel.recyclerView.removeOnScrollListener(panel.scrollListener)
        panel.recyclerView.adapter?.unregisterAdapterDataObserver(panel.dataObserver)
    }
}

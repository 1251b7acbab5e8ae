package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The list's fast scroller: the jump buttons go to the first and last row, and while scrolling the
 * bubble shows [label] (first visible index, row count).
 */
class ContentPanel(
    @JvmField val recyclerView: RecyclerView, @JvmField val scrollTrack: FrameLayout, val thumb: View,
    val bubble: MaterialCardView, val bubbleText: TextView, @JvmField val quickJump: LinearLayout,
    val label: ((Int, Int) -> String)?,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        bubble.visibility = if (newState == RecyclerView.SCROLL_STATE_IDLE) View.GONE else View.VISIBLE
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        val count = recyclerView.adapter?.itemCount ?: 0
        if (first < 0 || count == 0) return
        bubbleText.text = label?.invoke(first, count) ?: "#${first + 1} / $count"
        thumb.translationY = (scrollTrack.height - thumb.height).coerceAtLeast(0) * first / count.toFloat()
    }

    companion object {
        @JvmStatic
        fun attach(recyclerView: RecyclerView, track: FrameLayout, thumb: View, bubble: MaterialCardView, bubbleText: TextView,
                   quickJump: LinearLayout, top: FloatingActionButton, bottom: FloatingActionButton, label: ((Int, Int) -> String)?): ContentPanel {
            val panel = ContentPanel(recyclerView, track, thumb, bubble, bubbleText, quickJump, label)
            recyclerView.addOnScrollListener(panel)
            top.setOnClickListener { recyclerView.scrollToPosition(0) }
            bottom.setOnClickListener { recyclerView.adapter?.let { if (it.itemCount > 0) recyclerView.scrollToPosition(it.itemCount - 1) } }
            return panel
        }
    }
}

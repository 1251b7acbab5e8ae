package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A list's fast scroller: the thumb follows the list, dragging the track scrolls it, the jump buttons go to either end. */
object FastScrollHelper {
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun attach(list: RecyclerView, track: View, thumb: View, bubble: View, bubbleText: TextView, quickJump: View, top: View, bottom: View) {
        top.setOnClickListener { list.scrollToPosition(0) }
        bottom.setOnClickListener { list.adapter?.let { list.scrollToPosition(maxOf(it.itemCount - 1, 0)) } }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent()
                thumb.translationY = if (range > 0) (track.height - thumb.height).toFloat() * list.computeVerticalScrollOffset() / range.toFloat() else 0f
            }
        })
        track.setOnTouchListener { _, event ->
            val count = list.adapter?.itemCount ?: 0
            val position = (event.y / maxOf(track.height, 1) * count).toInt().coerceIn(0, maxOf(count - 1, 0))
            list.scrollToPosition(position)
            bubbleText.text = (position + 1).toString()
            bubble.visibility = if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) View.GONE else View.VISIBLE
            true
        }
    }
}

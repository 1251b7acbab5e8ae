package unnamed

import android.view.View
import android.view.ViewGroup

class ViewTreeWalker(private val root: ViewGroup) {
    // Yields every descendant depth-first, each view before its own children.
    suspend fun walk(collector: ViewSequenceScope) {
        val count = root.childCount
        for (i in 0 until count) {
            val child: View = root.getChildAt(i)
            collector.visit(child)
            if (child is ViewGroup) {
                // Recursion goes as deep as the view tree is nested.
                ViewTreeWalker(child).walk(collector)
            }
        }
    }
}

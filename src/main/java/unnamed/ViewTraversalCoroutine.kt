/*
 * Yields the view itself, then, for a ViewGroup, everything a nested walkViewTree sequence yields.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

internal suspend fun SequenceScope<View>.traverseViews(
    view: View
) {
    yield(view)

    if (view !is ViewGroup) return

    yieldAll(
        sequence<View> {
            walkViewTree(view)
        }
    )
}

/*
 * Extends LinearSnapHelper and keeps a reference to the attached RecyclerView. snapToPosition
 * reuses the helper's own snap distance for any laid-out item and scrolls by it, either smoothly
 * or at once.
 */
package helpers

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the filter list so that one filter sits in the centre, and scrolls a chosen filter there.
 */
class FilterController : LinearSnapHelper() {
    /**
     * Null until the helper is attached, and null again after attachToRecyclerView(null);
     * snapToPosition then does nothing.
     */
    private var recyclerView: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Scrolls the item at position to the snap point. Only an item that is laid out can be
     * reached, which a tapped item always is.
     */
    fun snapToPosition(position: Int, smooth: Boolean) {
        val recyclerView = recyclerView ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        val view = layoutManager.findViewByPosition(position) ?: return
        // The offset the helper would scroll to centre this view; for a horizontal list, [120, 0]
        // moves it 120 px.
        val distance = calculateDistanceToFinalSnap(layoutManager, view) ?: return
        if (smooth) {
            recyclerView.smoothScrollBy(distance[0], distance[1])
        } else {
            recyclerView.scrollBy(distance[0], distance[1])
        }
    }
}

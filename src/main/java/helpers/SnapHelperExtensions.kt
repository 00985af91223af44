/*
 * Connects a FilterController to a list and reports the settled item from the idle scroll state.
 * The mode argument is not read.
 */
package helpers

import androidx.recyclerview.widget.RecyclerView

/**
 * Attaches snapHelper to this list and tells listener the position of the snapped item each time
 * the list comes to rest on a new one. Coming to rest is the only mode there is.
 */
fun RecyclerView.attachSnapHelper(snapHelper: FilterController, mode: SnapScrollMode, listener: OnPositionSnappedListener) {
    snapHelper.attachToRecyclerView(this)
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Starts at NO_POSITION, so the first time the list settles it always reports, even on
        // position 0.
        private var snappedPosition = RecyclerView.NO_POSITION

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the idle state is checked, so drags and flings in between report nothing.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            val layoutManager = recyclerView.layoutManager ?: return
            val snapView = snapHelper.findSnapView(layoutManager) ?: return
            val position = layoutManager.getPosition(snapView)
            // Settling on the same item again, such as after a small drag that snaps back, is not
            // reported a second time.
            if (position != snappedPosition) {
                snappedPosition = position
                listener.onPositionSnapped(position)
            }
        }
    })
}

/*
 * Pads the items of a horizontal list so that the snap helper can centre any of them, the first
 * and last included.
 */
package helpers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts spacing pixels between neighbouring items of a horizontal list, half on each side. The
 * first and last items get room to reach the list's centre, where the snap helper selects them.
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Uses the item's layout width, not its measured width. Example: a 1080 px list with 200
        // px items gives 440 px at each outer edge.
        val toCentre = (parent.width - view.layoutParams.width) / 2
        outRect.left = if (position == 0) toCentre else spacing / 2
        // A list with a single item gets toCentre on both sides.
        outRect.right = if (position == state.itemCount - 1) toCentre else spacing / 2
    }
}

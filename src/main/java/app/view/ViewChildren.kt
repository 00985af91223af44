package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * The direct children of a view group, in index order.
 */
object ViewChildren {
    fun children(group: ViewGroup): Sequence<View> = group.children
}

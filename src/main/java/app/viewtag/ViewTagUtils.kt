package app.viewtag

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.view.allViews

private val StateTagId: Int = TagKeys.state
private val EnabledTagId: Int = TagKeys.enabled

/**
 * Resets the state of all views in this view's tree.
 */
fun View.resetDescendants() {
    return allViews().forEach { child ->
        child.state().reset()
    }
}

/**
 * Resets the state of all children of this view group.
 */
fun ViewGroup.resetChildren() {
    return children.forEach { child ->
        child.state().reset()
    }
}

/**
 * Lazily creates the ViewState on first use and stores it in the view's tag. A tag value of
 * another type is replaced, so later calls share one instance.
 */
private fun View.state(): ViewState {
    var state = getTag(StateTagId) as? ViewState
    if (state == null) {
        state = ViewState()
        setTag(StateTagId, state)
    }
    return state
}

/**
 * Stores [enabled] under the enabled tag of this view.
 */
fun View.setEnabledTag(enabled: Boolean) {
    setTag(EnabledTagId, enabled)
}

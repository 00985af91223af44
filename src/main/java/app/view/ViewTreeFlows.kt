package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

// Yields this view first, then every view below it in the hierarchy.
fun View.viewTreeFlow(): Sequence<View> = sequence {
    // A plain View yields only itself; a ViewGroup also yields every nested child.
    yield(this@viewTreeFlow)
    if (this@viewTreeFlow is ViewGroup)
        yieldAll(this@viewTreeFlow.descendants)
}

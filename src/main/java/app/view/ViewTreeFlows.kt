package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

// Yields this view first, then every view below it in the hierarchy.
fun View.allViews(): Sequence<View> = sequence {
    // A plain View yields only itself; a ViewGroup also yields every nested child.
    yield(this@allViews)
    if (this@allViews is ViewGroup)
        yieldAll(this@allViews.descendants)
}

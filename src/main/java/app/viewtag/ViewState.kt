/*
 * One untyped, mutable value, null until it is set and after reset.
 */
package app.viewtag

/**
 * State kept in a view's tag; reset() returns it to its initial, empty form.
 */
class ViewState {
    var value: Any? = null

    fun reset() {
        value = null
    }
}

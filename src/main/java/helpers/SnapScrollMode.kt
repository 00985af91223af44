/*
 * The type of attachSnapHelper's mode argument, with a single enum value.
 */
package helpers

/**
 * When attachSnapHelper reports the snapped position.
 */
interface SnapScrollMode {
    /** Reports once the list has come to rest. */
    enum class ScrollStateIdleNotify : SnapScrollMode {
        NOTIFY_ON_SCROLL_STATE_IDLE
    }
}

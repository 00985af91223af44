/*
 * attachSnapHelper calls it only when the settled position differs from the last one it reported.
 */
package helpers

/**
 * Told the adapter position of the item a snap helper has settled on.
 */
interface OnPositionSnappedListener {
    fun onPositionSnapped(position: Int)
}

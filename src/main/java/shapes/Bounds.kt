/*
 * A mutable rectangle whose four values start at zero and change only together, through set.
 */
package shapes

/**
 * A rectangle given by its origin and size.
 */
class Bounds {
    var x: Float = 0f
        private set
    var y: Float = 0f
        private set
    var width: Float = 0f
        private set
    var height: Float = 0f
        private set

    fun set(x: Float, y: Float, width: Float, height: Float) {
        this.x = x
        this.y = y
        this.width = width
        this.height = height
    }
}

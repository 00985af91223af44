/*
 * A sealed set of two singleton shapes; the only state is Circle's single Bounds instance.
 */
package shapes

/**
 * A shape that can be drawn.
 */
sealed class Shape {

    data object Square : Shape()

    data object Circle : Shape() {
        /**
         * Where the circle is drawn; shared by every user of Circle.
         */
        val bounds: Bounds = Bounds()
    }
}

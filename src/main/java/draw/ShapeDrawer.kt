/*
 * Draws a Shape at the canvas origin, filling a size-by-size area with the given paint. Only
 * Square and Circle draw anything; other shapes fall to the empty branch.
 */
package draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import images.ImageStore
import shapes.Shape

abstract class ShapeDrawer {

    companion object {
        @JvmStatic
        fun draw(shape: Shape, canvas: Canvas, paint: Paint, size: Float, imageStore: ImageStore) {
            when (shape) {
                Shape.Square -> {
                    canvas.drawRect(0f, 0f, size, size, paint)
                }
                Shape.Circle -> {
                    // Circle.bounds is state held on the shared Circle object and is overwritten
                    // on every draw.
                    Shape.Circle.bounds.set(0f, 0f, size, size)
                    canvas.drawOval(
                        RectF(Shape.Circle.bounds.x, Shape.Circle.bounds.y, Shape.Circle.bounds.width, Shape.Circle.bounds.height),
                        paint
                    )
                }
                else -> {}
            }
        }
    }
}

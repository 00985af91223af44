/*
 * Exercises small utilities under Robolectric, each built fresh in its test from the application
 * context: the ComponentFactory builder and its graph, object pools, NumberParser's string
 * extensions, ShapeDrawer, CompressionRemovalChecker, MappedLiveData source switching and the
 * view-tag helpers. No state is shared between tests beyond that context.
 */
package app

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.source.MappedLiveData
import app.view.allViews
import app.viewtag.TagKeys
import app.viewtag.ViewState
import app.viewtag.resetChildren
import app.viewtag.resetDescendants
import app.viewtag.setEnabledTag
import compression.CompressionRemovalChecker
import di.ComponentFactory
import draw.ShapeDrawer
import images.ImageOperation
import images.ImageStore
import modules.AppModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pool.SimplePool
import pool.SynchronizedPool
import shapes.Shape
import text.numbers.NumberParser
import java.util.Collections
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class UtilFragmentsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun componentNeedsAModuleAndBuildsTheGraphOnceFromIt() {
        // The exact message is compared, so changing its wording breaks this test.
        assertEquals("modules.AppModule must be set",
            assertThrows(IllegalStateException::class.java) { ComponentFactory.builder().build() }.message)
        // setModule rejects null at once instead of leaving the check to build.
        assertThrows(NullPointerException::class.java) { ComponentFactory.builder().setModule(null) }

        val module = AppModule(context)
        // setModule may be called twice; the values below are checked against the second module.
        val component = ComponentFactory.builder().setModule(AppModule(context)).setModule(module).build()
        val graph = component.graph
        // Repeated reads return the same graph instance, so it is built once per component.
        assertSame(graph, component.graph)
        assertEquals(module.provideSession(), graph.session)
        // root, cache and storage come from the context itself, while settings and network must
        // equal what the module provides.
        assertEquals(listOf(context, context.cacheDir, context.filesDir, module.provideSettings(), module.provideNetwork()),
            listOf(graph.root, graph.cache, graph.storage, graph.settings, graph.network))
        // clock.asLong must read wall-clock milliseconds; the one-minute window allows for a slow
        // run.
        assertTrue(Math.abs(graph.clock.asLong - System.currentTimeMillis()) < 60_000)
    }

    @Test
    fun poolsHandBackTheLastReleasedAndRefuseDuplicatesAndOverflow() {
        // Capacity 2, so the third release below is refused.
        val pool = SimplePool<String>(2)
        // String(charArrayOf(...)) gives fresh String objects instead of interned literals.
        val (a, b) = listOf(String(charArrayOf('a')), String(charArrayOf('b')))
        // An empty pool returns null rather than throwing.
        assertNull(pool.acquire())
        assertTrue(pool.release(a))
        // Releasing an instance already held throws instead of returning false.
        assertThrows(IllegalStateException::class.java) { pool.release(a) }
        assertTrue(pool.release(b))
        // A full pool returns false for an extra release rather than throwing.
        assertEquals(false, pool.release("c"))
        // acquire is last in, first out: b, released last, comes back first, and the third call
        // finds the pool empty.
        assertEquals(listOf(b, a, null), List(3) { pool.acquire() })
        // A capacity of zero is rejected at construction.
        assertThrows(IllegalArgumentException::class.java) { SimplePool<String>(0) }

        // Four threads filling a synchronized pool lose no instance.
        val shared = SynchronizedPool<Any>(4_000)
        val refused = Collections.synchronizedList(mutableListOf<Any>())
        // Four threads release 1,000 new objects each, 4,000 in all, exactly the capacity, so any
        // refusal here would come from lost updates, not overflow; join waits for all four.
        List(4) { thread { repeat(1_000) { val item = Any(); if (!shared.release(item)) refused += item } } }.forEach { it.join() }
        assertEquals(emptyList<Any>(), refused)
        // generateSequence stops at the first null, so the set size counts every stored object
        // once.
        assertEquals(4_000, generateSequence { shared.acquire() }.toSet().size)
    }

    @Test
    fun numberParserAcceptsOnlyFloatingPointLiterals() {
        with(NumberParser) {
            // Blanks around the number, f and d suffixes, hex floats, NaN and Infinity parse;
            // 0x1.8p1 is 1.5 × 2 = 3.0 and 0x.8P1 is 0.5 × 2 = 1.0.
            val parsed = listOf(" 12 ", "-0", "2.5f", "1e5f", "1E-2", ".5", "0x1.8p1", "0x.8P1", "NaN", "-Infinity", "12d")
                .map { it.toDoubleOrNull() }
            // -0.0 and NaN work here because list equality uses Double.equals, which tells -0.0
            // from 0.0 and treats NaN as equal to NaN.
            assertEquals(listOf(12.0, -0.0, 2.5, 1e5, 0.01, 0.5, 3.0, 1.0, Double.NaN, Double.NEGATIVE_INFINITY, 12.0), parsed)
            // Rejected: blank text, a lone sign or point, hex without a p exponent such as 0x10,
            // exponents without digits, doubled or unknown suffixes, Inf, trailing text and inner
            // spaces.
            for (text in listOf("", "   ", "-", ".", "0x10", "0x.p1", "0x1p", "1e", "1e+", "1e5ff", "1.5x", "Inf", "NaNx", "1 2")) {
                // The text is the failure message, so a failing case names itself.
                assertNull(text, text.toDoubleOrNull())
                assertNull(text, text.toFloatOrNull())
            }
            // The Float version accepts the f suffix too.
            assertEquals(2.5f, "2.5f".toFloatOrNull())
        }
    }

    @Test
    fun shapeDrawerFillsTheSizeWithASquareOrACircle() {
        val drawn = mutableListOf<String>()
        // A Canvas subclass records the two calls instead of drawing, so the exact rectangles
        // passed can be compared.
        val canvas = object : Canvas() {
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
                drawn += "rect ${RectF(left, top, right, bottom)}"
            }
            override fun drawOval(oval: RectF, paint: Paint) {
                drawn += "oval $oval"
            }
        }
        // ImageStore has no abstract members, so an empty object satisfies draw's parameter.
        val images = object : ImageStore {}
        ShapeDrawer.draw(Shape.Square, canvas, Paint(), 10f, images)
        ShapeDrawer.draw(Shape.Circle, canvas, Paint(), 20f, images)
        // The size is both width and height from the origin: 10 gives a 10×10 rect, 20 a 20×20
        // oval.
        assertEquals(listOf("rect ${RectF(0f, 0f, 10f, 10f)}", "oval ${RectF(0f, 0f, 20f, 20f)}"), drawn)
    }

    @Test
    fun compressionOrRemovalOnEitherSideMatches() {
        val checker = CompressionRemovalChecker()
        val changing = setOf(ImageOperation.COMPRESSING, ImageOperation.REMOVING)
        for (from in ImageOperation.entries) for (to in ImageOperation.entries) {
            // Every ordered pair is checked: matches is true exactly when either side is
            // COMPRESSING or REMOVING, so COMPRESSING -> anything is true.
            assertEquals("$from -> $to", from in changing || to in changing, checker.matches(from, to))
        }
    }

    @Test
    fun mappedLiveDataFollowsOnlyItsNewestSource() {
        // "none" is the value before any source is set, and the lambda maps source value 1 to
        // "v1".
        val mapped = object : MappedLiveData<Int, String>("none", { "v$it" }) {}
        assertEquals("none", mapped.value)
        val seen = mutableListOf<String?>()
        // The observer records every value mapped emits, in order.
        mapped.observeForever { seen += it }

        val first = MutableLiveData(1)
        mapped.setSource(first)
        first.value = 2
        val second = MutableLiveData(10)
        mapped.setSource(second)
        // first was replaced, so its change to 3 must not reach seen (there is no v3).
        first.value = 3
        // setSource emits the new source's current value at once: 10 becomes v10.
        assertEquals("v10", mapped.value)
        second.value = 11
        assertEquals(listOf("v1", "v2", "v10", "v11"), seen)

        // A swap from a worker thread detaches the old source on the main thread as well.
        val third = MutableLiveData(20)
        // join makes sure setSource from the worker has returned before the main looper runs.
        thread { mapped.setSource(third) }.join()
        // Idling runs the work setSource posted to the main thread; after that, 12 from second is
        // ignored while 20 and 21 from third arrive.
        shadowOf(Looper.getMainLooper()).idle()
        second.value = 12
        third.value = 21
        assertEquals(listOf("v1", "v2", "v10", "v11", "v20", "v21"), seen)
    }

    @Test
    fun viewTagsResetOverTheTreeOrTheChildren() {
        val grandchild = TextView(context)
        val group = LinearLayout(context).apply { addView(grandchild) }
        val leaf = View(context)
        val root = FrameLayout(context).apply { addView(group); addView(leaf) }
        // allViews walks in pre-order: a parent, then each child's subtree in child order; a leaf
        // yields only itself.
        assertEquals(listOf(root, group, grandchild, leaf), root.allViews().toList())
        assertEquals(listOf(leaf), leaf.allViews().toList())

        val all = listOf(root, group, grandchild, leaf)
        fun fill() = all.forEach { it.setTag(TagKeys.state, ViewState().apply { value = 1 }) }
        fun values() = all.map { (it.getTag(TagKeys.state) as ViewState).value }

        fill()
        root.resetChildren()
        // resetChildren clears only the direct children (group and leaf), leaving root and
        // grandchild at 1.
        assertEquals(listOf(1, null, 1, null), values())
        fill()
        // resetDescendants reaches the whole tree, the root included.
        root.resetDescendants()
        assertEquals(listOf(null, null, null, null), values())
        // A tag of another kind is replaced by a fresh state.
        leaf.setTag(TagKeys.state, "other")
        root.resetChildren()
        assertTrue(leaf.getTag(TagKeys.state) is ViewState)

        // setEnabledTag stores the flag as a Boolean under TagKeys.enabled.
        leaf.setEnabledTag(false)
        assertEquals(false, leaf.getTag(TagKeys.enabled))
    }
}

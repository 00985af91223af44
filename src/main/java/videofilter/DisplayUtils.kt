/*
 * Builds each named video filter by wrapping a g_2 in t8.e_2, where the g_2 holds an ordered list
 * of fg filter objects with their float parameters. Each call constructs new objects, so two
 * callers never share one filter chain. The list keeps the order it is written in.
 */
package videofilter

import fg.a_2
import fg.b_2
import fg.d_2
import fg.e_2
import fg.g_2
import fg.h_2
import fg.i_2
import fg.j_2
import fg.k_2
import fg.n_2

/**
 * The video filters, one for each premium filter of FilterAdapter, each applying the same recipe
 * as that filter's image preview.
 */
object DisplayUtils {
    fun oslo(): t8.e_2 = t8.e_2(g_2(listOf(d_2(1.2f), j_2(1.35f))))

    fun paris(): t8.e_2 = t8.e_2(g_2(listOf(j_2(1.0f), d_2(1.1f), b_2(0.1f), k_2(0.3f), h_2())))

    fun abuDhabi(): t8.e_2 = t8.e_2(g_2(listOf(i_2(20.0f), k_2(.3f), d_2(.9f), j_2(.85f), b_2(.2f))))

    fun brannan(): t8.e_2 = t8.e_2(g_2(listOf(d_2(1.4f), k_2(.5f))))

    fun fuzzy(): t8.e_2 = t8.e_2(g_2(listOf(b_2(-.1f), d_2(1.4f), k_2(.05f), a_2(.6f))))

    /**
     * hyper and hatch pass a one-element list of a parameterless object, so the g_2 wrapper is
     * used even for a single step.
     */
    fun hyper(): t8.e_2 = t8.e_2(g_2(listOf(n_2())))

    fun kelvin(): t8.e_2 = t8.e_2(g_2(listOf(b_2(.3f), d_2(1.0f), j_2(2.4f), k_2(.4f))))

    fun toaster(): t8.e_2 = t8.e_2(g_2(listOf(k_2(.4f), j_2(2.5f), d_2(.67f))))

    fun hatch(): t8.e_2 = t8.e_2(g_2(listOf(e_2())))
}

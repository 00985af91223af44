// Stand-in for the composer's GL filter type (minified t8.e_2): names the colour recipe a video filter applies.
package t8

/** recipe is the image filter this video filter matches; null means pass-through. */
open class e_2(val recipe: fg.f_2? = null)

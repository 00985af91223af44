// Stand-in for the GPUImage-like image filters (minified fg.f_2 base, fg.g_2 group and the single filters): each holds its setting.
package fg

/** A filter that leaves the image as it is. */
open class f_2

/** Applies its filters in order. */
class g_2(val filters: List<f_2>) : f_2()

class a_2(val value: Float) : f_2()

class b_2(val value: Float) : f_2()

class d_2(val value: Float) : f_2()

class e_2 : f_2()

class h_2 : f_2()

class i_2(val value: Float) : f_2()

class j_2(val value: Float) : f_2()

class k_2(val value: Float) : f_2()

class n_2 : f_2()

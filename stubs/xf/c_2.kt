// Stand-in for the transcoder's video track strategy and its builder (minified xf.c_2 / xf.c_2.b_2); the stand-in transcoder re-encodes nothing, so the settings are accepted and, but for the size limit, not kept.
package xf

class c_2 private constructor(val resizer: uf.a_2?) {

    class b_2 {
        private var resizer: uf.a_2? = null

        fun a(resizer: uf.a_2): b_2 {
            this.resizer = resizer
            return this
        }

        fun b(bitRate: Int): b_2 = this

        fun d(frameRate: Int): b_2 = this

        fun e(keyFrameIntervalSeconds: Float): b_2 = this

        fun c(): c_2 = c_2(resizer)
    }
}

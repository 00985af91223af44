// Stand-in for the transcoder's track type (minified hf.d_2).
package hf

enum class d_2 {
    VIDEO
}

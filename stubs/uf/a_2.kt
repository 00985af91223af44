// Stand-in for the transcoder's at-most resizer (minified uf.a_2): the longest sides the output may have.
package uf

class a_2(val atMostMinor: Int, val atMostMajor: Int)

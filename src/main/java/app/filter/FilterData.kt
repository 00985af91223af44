/*
 * Holds one filter's name, preview filter, video filter and premium flag.
 */
package app.filter

import fg.f_2
import t8.e_2

data class FilterData(
    val name: String, val imageFilter: f_2?, val videoFilter: e_2?, val isPremium: Boolean
)

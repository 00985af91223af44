/*
 * Multiplies Period.value by a fixed day count per unit. The when is exhaustive over Period.Unit,
 * so a new unit would stop compilation.
 */
package billing

import com.revenuecat.purchases.models.Period

/**
 * A billing period in days, with a month counted as 30 days and a year as 365. For example, 1
 * week gives 7 and 1 year gives 365. An unknown unit gives 0.
 */
fun Period.toDays(): Int {
    return when (unit) {
        Period.Unit.DAY -> value
        Period.Unit.WEEK -> value * 7
        Period.Unit.MONTH -> value * 30
        Period.Unit.YEAR -> value * 365
        Period.Unit.UNKNOWN -> 0
    }
}

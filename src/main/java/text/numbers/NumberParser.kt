/*
 * Adds String extensions that parse a Double or Float only after isValidNumber accepts the text,
 * returning null instead of throwing for anything rejected. isValidNumber walks one index i
 * through the trimmed range up to sz. It accepts an optional sign, then either a 0x hex mantissa
 * or decimal digits with an optional fraction. It then accepts an optional exponent and an f, F, d
 * or D suffix. Both paths share the exponent tail, with p for hex and e for decimal.
 */
package text.numbers

abstract class NumberParser internal constructor() : StringConversions() {

    companion object {

        @JvmStatic
        public fun String.toDoubleOrNull(): Double? {
            return try {
                if (isValidNumber(this)) toDouble() else null
            } catch (e: NumberFormatException) {
                null
            }
        }

        @JvmStatic
        public fun String.toFloatOrNull(): Float? {
            return try {
                if (isValidNumber(this)) toFloat() else null
            } catch (e: NumberFormatException) {
                null
            }
        }

        // Checks that the trimmed string has the shape of a floating-point literal before it is parsed.
        private fun isValidNumber(str: String): Boolean {
            // i and sz are moved inward past characters at or below space on both ends; for "  1.5
            // ", i becomes 2 and sz becomes 4, and empty or all-blank text returns false.
            var sz = str.length - 1
            var i = 0
            while (i <= sz && str[i] <= ' ') i += 1
            if (i > sz) return false
            while (sz > i && str[sz] <= ' ') sz -= 1
            if (str[i] == '+' || str[i] == '-') i += 1
            if (i > sz) return false
            var digits = false
            val isHex: Boolean
            if (str[i] == '0') {
                // A lone "0" after any sign is accepted at once.
                if (i + 1 > sz) return true
                // OR-ing 0x20 folds ASCII case, so both 'x' and 'X' match.
                if ((str[i + 1].code or 0x20) == 'x'.code) {
                    i += 2
                    // Labelled do-while idiom: continue@hexDigits takes the next character,
                    // break@hexDigits ends the scan, and the inner do-while(false) runs once per
                    // character.
                    hexDigits@ do {
                        if (i > sz) break@hexDigits
                        suffix@ do  {
                            when(str[i]) {
                            in '0'..'9' , in 'a'..'f', in 'A'..'F' ->  {
                                digits = true
                                i += 1
                                continue@hexDigits
                            }
                            else -> break@hexDigits
                            }
                        } while(false)
                    } while(true)
                    // a hexadecimal literal needs a binary exponent after its digits
                    if (i > sz) return false
                    if (str[i] == '.') {
                        i += 1
                        hexDigits@ do {
                            if (i > sz) break@hexDigits
                            suffix@ do  {
                                when(str[i]) {
                                in '0'..'9' , in 'a'..'f', in 'A'..'F' ->  {
                                    digits = true
                                    i += 1
                                    continue@hexDigits
                                }
                                else -> break@hexDigits
                                }
                            } while(false)
                        } while(true)
                    }
                    // A hex mantissa needs at least one digit before or after the point, so
                    // "0x.p1" is rejected.
                    if (!digits) return false
                    if (i > sz) return false
                    isHex = true
                } else isHex = false
            } else isHex = false
            // Reset so the decimal scan below counts only its own integer digits.
            digits = false

            if (!isHex) {
                decDigits@ do {
                    if (i > sz) break@decDigits
                    suffix@ do  {
                        when(str[i]) {
                        in '0'..'9' ->  {
                            digits = true
                            i += 1
                            continue@decDigits
                        }
                        else -> break@decDigits
                        }
                    } while(false)
                } while(true)
                var digits2 = false
                // Text ending right after integer digits is valid, for example "42".
                if (i > sz) return true
                if (str[i] == '.') {
                    i += 1
                    decDigits@ do {
                        if (i > sz) break@decDigits
                        suffix@ do  {
                            when(str[i]) {
                            in '0'..'9' ->  {
                                digits2 = true
                                i += 1
                                continue@decDigits
                            }
                            else -> break@decDigits
                            }
                        } while(false)
                    } while(true)
                }
                if (!digits && !digits2) {
                    // without digits only "NaN" or "Infinity" filling the rest of the string is accepted
                    val next = when {
                        // The remaining length picks the candidate: three characters for NaN,
                        // eight for Infinity; for "-Infinity", i is 1 and sz is 8.
                        sz == i + 2 -> "NaN"
                        sz == i + 7 -> "Infinity"
                        else -> null
                    }
                    // The match is case-sensitive and must start exactly at i; on success, i moves
                    // past sz so the next check returns true.
                    i = if (next == null || str.indexOf(next, i, false) != i) -1 else sz + 1
                }
                if (i == -1) return false
                // A fraction that reaches the end is valid, for example "3.14".
                if (i > sz) return true
            }
            val ch = str[i++]
            // If the next character is not the exponent marker, only a decimal literal may end
            // with a single f, F, d or D, as in "2.5f"; a hex literal must reach its p exponent.
            return if (ch == (if (isHex) 'p' else 'e') || ch == (if (isHex) 'P' else 'E')) {
                if (i > sz) return false
                if (str[i] == '+' || str[i] == '-') {
                    i += 1
                    if (i > sz) return false
                }
                expDigits@ do {
                    if (i > sz) break@expDigits
                    suffix@ do  {
                        when(str[i]) {
                        in '0'..'9' ->  {
                            i += 1
                            continue@expDigits
                        }
                        else -> break@expDigits
                        }
                    } while(false)
                } while(true)
                // Exponent digits may end the text or be followed by exactly one suffix letter, so
                // "1e5f" is accepted and "1e5ff" is not.
                if (i > sz) true else (i == sz) && (str[i] == 'f' || str[i] == 'F' || str[i] == 'd' || str[i] == 'D')
            } else !isHex && (ch == 'f' || ch == 'F' || ch == 'd' || ch == 'D') && i > sz
        }
    }
}

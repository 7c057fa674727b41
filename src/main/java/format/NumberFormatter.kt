package format

import kotlin.math.abs

/** Writes a count with its digits in groups of [groupSize] from the right, split by commas: 1234567 -> 1,234,567. */
class NumberFormatter(val groupSize: Int) {
    fun format(number: Int): String {
        val digits = abs(number.toLong()).toString().reversed().chunked(groupSize).joinToString(",").reversed()
        return if (number < 0) "-$digits" else digits
    }
}

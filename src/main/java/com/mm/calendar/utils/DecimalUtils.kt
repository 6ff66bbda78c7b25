/*
 * Divides two doubles exactly through BigDecimal, keeping two decimals.
 */
package com.mm.calendar.utils

import java.math.BigDecimal
import java.math.RoundingMode

object DecimalUtils {

    @JvmStatic
    fun divideScaled(dividend: Double, divisor: Double): Double {
        val x = BigDecimal.valueOf(dividend)
        val y = BigDecimal.valueOf(divisor)

        // 固定两位小数
        val result2 = x.divide(y, 2, RoundingMode.DOWN)

        return result2.toDouble()
    }

}

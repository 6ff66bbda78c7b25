package com.mm.calendar.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Coins become yuan at the server's rate, cut (not rounded) to two decimals. */
public class DecimalUtilsTest {

    @Test
    public void truncatesToTwoDecimals() {
        assertEquals(0.66, DecimalUtils.divideScaled(2000, 3000), 0);
        assertEquals(12.34, DecimalUtils.divideScaled(123456, 10000), 0);
    }
}

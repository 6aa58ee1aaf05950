package com.pritezo.fitcloud.sdk.v2.model.data;

public final class IntMath {

    /**
     * Adds a and b, then multiplies the sum by multiple.
     */
    public static int sumThenScale(int a, int b, int multiple) {
        // Both the sum and the product wrap on int overflow without an exception; for example, (2
        // + 3) * 4 gives 20.
        return (a + b) * multiple;
    }
}

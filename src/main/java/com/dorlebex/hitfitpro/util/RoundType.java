/*
 * Maps two rounding modes to the ints 0 and 1 and back.
 */
package com.dorlebex.hitfitpro.util;

public enum RoundType {
    /**
     * 四舍五入
     */
    ROUND_UP(0),
    /**
     * 不入
     */
    ROUND_DOWN(1);

    private int value = 0;

    RoundType(int value) {
        this.value = value;
    }


    public int value() {
        return this.value;
    }

    /**
     * Any int other than 1 maps to ROUND_UP, so valueOf(7) gives ROUND_UP.
     */
    public static RoundType valueOf(int value) {
        switch (value) {
            case 0:
                return ROUND_UP;
            case 1:
                return ROUND_DOWN;
            default:
                return ROUND_UP;
        }
    }

}

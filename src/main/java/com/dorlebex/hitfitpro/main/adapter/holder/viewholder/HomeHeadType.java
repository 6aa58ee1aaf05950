package com.dorlebex.hitfitpro.main.adapter.holder.viewholder;

/**
 * The header kinds of the home list, by the id of the skin's top config. Each has its own header
 * holder (DailyData): HEAD_3 tints the sync bar behind it and, like HEAD_4, lets an ad row above
 * it show its top bar.
 */
public enum HomeHeadType {

    HEAD_1(1), HEAD_2(2), HEAD_3(3), HEAD_4(4),
    HEAD_5(5), HEAD_6(6), HEAD_7(7), HEAD_8(8),
    HEAD_9(9), HEAD_10(10), HEAD_11(11);

    /**
     * The id from the skin's top config, matched by valueOf(int).
     */
    public int value;

    private HomeHeadType(int value) {
        this.value = value;
    }

    /**
     * Any id outside 1 to 11 falls back to HEAD_1.
     */
    public static HomeHeadType valueOf(int value) {
        for (HomeHeadType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return HEAD_1;
    }

}

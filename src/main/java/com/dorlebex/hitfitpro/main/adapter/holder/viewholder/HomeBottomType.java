/*
 * Seven bottom-area types carrying int values 1 to 7, with a valueOf overload mapping an int back
 * to its constant.
 */
package com.dorlebex.hitfitpro.main.adapter.holder.viewholder;

public enum HomeBottomType {


    BOTTOM_1(1), BOTTOM_2(2), BOTTOM_3(3), BOTTOM_4(4),
    BOTTOM_5(5), BOTTOM_6(6), BOTTOM_7(7);

    public int value;

    private HomeBottomType(int value) {
        this.value = value;
    }

    /**
     * Values 1 to 6 map directly; anything else, including 0 and negatives, falls to BOTTOM_7.
     */
    public static HomeBottomType valueOf(int value) {    //    手写的从int到enum的转换函数
        switch (value) {
            case 1:
                return BOTTOM_1;
            case 2:
                return BOTTOM_2;
            case 3:
                return BOTTOM_3;
            case 4:
                return BOTTOM_4;
            case 5:
                return BOTTOM_5;
            case 6:
                return BOTTOM_6;
            default:
                return BOTTOM_7;

        }
    }

}

/*
 * Middle-area types with int codes 101 to 125 plus 1223 to 1226, and a valueOf overload that maps
 * a code back to its constant and falls back to MIDDLE_1 for unknown codes.
 */
package com.dorlebex.hitfitpro.main.adapter.holder.viewholder;

public enum HomeMiddleType {

    MIDDLE_1(101), MIDDLE_2(102), MIDDLE_3(103), MIDDLE_4(104),
    MIDDLE_5(105), MIDDLE_6(106), MIDDLE_7(107), MIDDLE_8(108),
    MIDDLE_9(109), MIDDLE_10(110), MIDDLE_11(111), MIDDLE_12(112),
    MIDDLE_13(113), MIDDLE_14(114), MIDDLE_15(115), MIDDLE_16(116),
    MIDDLE_17(117), MIDDLE_18(118), MIDDLE_19(119), MIDDLE_20(120),
    MIDDLE_21(121), MIDDLE_22(122), MIDDLE_23(123), MIDDLE_24(124),
    /**
     * Codes jump from 125 to 1223; the last constant, MIDDLE_SKIN, carries 1226.
     */
    MIDDLE_25(125), MIDDLE_1223(1223), MIDDLE_1224(1224), MIDDLE_1225(1225),
    MIDDLE_SKIN(1226);

    public int value;

    private HomeMiddleType(int value) {
        this.value = value;
    }

    /**
     * Subtracting 100 lets 101 to 125 hit cases 1 to 25; e.g. 105 becomes 5 and returns MIDDLE_5.
     * Any other result, such as 126 or 1124 from 1224, drops to the default branch.
     */
    public static HomeMiddleType valueOf(int value) {    //    手写的从int到enum的转换函数
        switch (value - 100) {
            case 1:
                return MIDDLE_1;
            case 2:
                return MIDDLE_2;
            case 3:
                return MIDDLE_3;
            case 4:
                return MIDDLE_4;
            case 5:
                return MIDDLE_5;
            case 6:
                return MIDDLE_6;
            case 7:
                return MIDDLE_7;
            case 8:
                return MIDDLE_8;
            case 9:
                return MIDDLE_9;
            case 10:
                return MIDDLE_10;
            case 11:
                return MIDDLE_11;
            case 12:
                return MIDDLE_12;
            case 13:
                return MIDDLE_13;
            case 14:
                return MIDDLE_14;
            case 15:
                return MIDDLE_15;
            case 16:
                return MIDDLE_16;
            case 17:
                return MIDDLE_17;
            case 18:
                return MIDDLE_18;
            case 19:
                return MIDDLE_19;
            case 20:
                return MIDDLE_20;
            case 21:
                return MIDDLE_21;
            case 22:
                return MIDDLE_22;
            case 23:
                return MIDDLE_23;
            case 24:
                return MIDDLE_24;
            case 25:
                return MIDDLE_25;

            default:
                // Switches on the raw value, not the shifted one, so 1224 returns MIDDLE_1224; any
                // code neither range matches returns MIDDLE_1.
                switch (value){
                    case 1223:
                        return MIDDLE_1223;
                    case 1224:
                        return MIDDLE_1224;
                    case 1225:
                        return MIDDLE_1225;
                    case 1226:
                        return MIDDLE_SKIN;
                    default:
                        return MIDDLE_1;
                }
        }
    }

}

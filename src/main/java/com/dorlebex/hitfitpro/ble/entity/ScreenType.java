/*
 * Lists watch screen shapes with their resolutions, each tagged with a numeric screen id, and maps
 * an id back to a shape.
 */
package com.dorlebex.hitfitpro.ble.entity;

/**
 * 手表屏幕类型
 */
public enum  ScreenType {

    CIRCULAR_360_360(1),
    CIRCULAR_240_240(2),
    SQUARE_240_240(3),
    SQUARE_240_280(4),
    SQUARE_128_128(5),//暂无该ID
    SQUARE_240_283(6),
    SQUARE_240_284(7),
    CIRCULAR_416_416(8),
    CIRCULAR_466_466(10),
    SQUARE_320_384(11),
    /**
     * Declared after id 11 though it carries id 9, so declaration order is not id order; use
     * value() for the id, not ordinal().
     */
    SQUARE_172_320(9),
    SQUARE_240_296(13),

    ;

    private int value = 0;

    ScreenType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }


    /**
     * Ids 4, 5, 6 and 7 all resolve to SQUARE_240_280, so SQUARE_128_128, SQUARE_240_283 and
     * SQUARE_240_284 never come back from here; 12 and any other unlisted id, such as 0, also give
     * SQUARE_240_280.
     */
    public static ScreenType valueOf(int value) {
        switch (value) {
            case 1:
                return CIRCULAR_360_360;
            case 2:
                return CIRCULAR_240_240;
            case 3:
                return SQUARE_240_240;
            case 4:
                return SQUARE_240_280;
            case 5:
                return SQUARE_240_280;
            case 6:
                return SQUARE_240_280;
            case 7:
                return SQUARE_240_280;
            case 8:
                return CIRCULAR_416_416;
            case 9:
                return SQUARE_172_320;
            case 10:
                return CIRCULAR_466_466;
            case 11:
                return SQUARE_320_384;
            case 13:
                return SQUARE_240_296;
            default:
                return SQUARE_240_280;

        }
    }

}

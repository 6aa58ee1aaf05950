/*
 * Pairs each watch SDK with a number and maps numbers back to constants.
 */
package com.dorlebex.hitfitpro.ble.entity;

/**
 * 手表SDK类型
 */
public enum  SdkType {
    HT_SDK(4),
    KCT_SDK(1),
    LO_SDK(2),
    ZH_SDK(3),
    IW_SDK(5),

    ;

    private int value = 0;

    SdkType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }


    /**
     * Follows its own table rather than value(): 1 gives LO_SDK and 2 gives KCT_SDK, IW_SDK is
     * never returned, and 0 or any unmatched number gives HT_SDK.
     */
    public static SdkType valueOf(int value) {
        switch (value) {
            case 0:
                return HT_SDK;
            case 1:
                return LO_SDK;
            case 2:
                return KCT_SDK;
            case 3:
                return ZH_SDK;
            default:
                return HT_SDK;
        }
    }

}

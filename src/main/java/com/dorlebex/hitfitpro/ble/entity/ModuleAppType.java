/*
 * Numbers the app-side feature modules 1 to 10 and converts between each constant and its number
 * in both directions.
 */
package com.dorlebex.hitfitpro.ble.entity;

/**
 * app功能模块
 */
public enum  ModuleAppType {
    SKIN(1),
    FAMILY(2),
    NOTICE(3),
    STRAVA(4),
    SHARE_MAIN(5),
    ABOUT(6),
    TEMPERATURE(7),
    UNIT(8),
    WATCH_GAME_STORE(9),
    PK_MODULE(10),
    ;

    private int value = 0;

    ModuleAppType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }


    /**
     * Matches the int against each declared number; anything outside 1 to 10, such as 0 or 11,
     * returns SKIN, so an unknown code gives the same result as code 1.
     */
    public static ModuleAppType valueOf(int value) {
        switch (value) {
            case 1:
                return SKIN;
            case 2:
                return FAMILY;
            case 3:
                return NOTICE;
            case 4:
                return STRAVA;
            case 5:
                return SHARE_MAIN;
            case 6:
                return ABOUT;
            case 7:
                return TEMPERATURE;
            case 8:
                return UNIT;
            case 9:
                return WATCH_GAME_STORE;
            case 10:
                return PK_MODULE;
            default:
                return SKIN;

        }
    }

}

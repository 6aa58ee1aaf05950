/*
 * Converts between numeric sport codes and enum constants: each constant stores its code, value()
 * returns it, and valueOf(int) switches on a code to find its constant. Codes 9 and 10 have no
 * constant, so they and any other unmatched code fall back to OTHER. The sport list screen
 * compares item types against PHONE_SPORT's code to choose which screen opens.
 */
package com.dorlebex.hitfitpro.sport.entity;

public enum SportType {
    WALK(0),
    RUN(1),    BIKE(2),
    HIKE(3),
    RUN_INDOOR(4),    TRAIL_RUN(5),
    BASKETBALL(6),
    TENNIS(7),
    BADMINTON(8),

    ELLIPTICAL(11),
    YOGA(12),
    FOOTBALL(13),
    TREADMILL(14),

    FITNESS(15),
    PING_PONG(16),
    ROPE_SKIPPING(17),
    SWIM(18),



    BASEBALL(19),

    FREE_SPORT(20),

    CRICKET(21),
    ROWING_MACHINE(22),
    INDOOR_CYCLE(23),
    HIIT(24),
    EXERCISE_BIKE(25),
    DANCE(26),
    PILATES(27),

    PHONE_SPORT(998),
    OTHER(999);



    /**
     * The constructor always overwrites the 0 default, so each constant keeps the code from its
     * declaration.
     */
    private int value = 0;

    private SportType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Overloads the generated valueOf(String); for example, valueOf(14) returns TREADMILL and
     * valueOf(10) reaches default and returns OTHER.
     */
    public static SportType valueOf(int value) {
        switch (value) {
            case 0:
                return WALK;
            case 1:
                return RUN;
            case 2:
                return BIKE;
            case 3:
                return HIKE;
            case 4:
                return RUN_INDOOR;
            case 5:
                return TRAIL_RUN;
            case 6:
                return BASKETBALL;
            case 7:
                return TENNIS;
            case 8:
                return BADMINTON;
            case 11:
                return ELLIPTICAL;
            case 12:
                return YOGA;
            case 13:
                return FOOTBALL;
            case 14:
                return TREADMILL;
            case 15:
                return FITNESS;
            case 16:
                return PING_PONG;
            case 17:
                return ROPE_SKIPPING;
            case 18:
                return SWIM;
            case 19:
                return BASEBALL;

            case 20:
                return FREE_SPORT;
            case 21:
                return CRICKET;

            case 22:
                return ROWING_MACHINE;
            case 23:
                return INDOOR_CYCLE;
            case 24:
                return HIIT;
            case 25:
                return EXERCISE_BIKE;
            case 26:
                return DANCE;
            case 27:
                return PILATES;



            // Both 999 and default yield OTHER, so after conversion OTHER cannot be told apart
            // from an unknown code.
            case 998:
                return PHONE_SPORT;
            case 999:
                return OTHER;
            default:
                return OTHER;
        }
    }


}

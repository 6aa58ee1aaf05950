package com.dorlebex.hitfitpro.main.entity;

/**
 * The functions a home card can show, by the funcId that the skin's middle config gives each card
 * (and the position of the function's bit in the watch's app-module flags, FunctionFlags). The
 * codes follow the order in which HomeComponentBuilder fills the cards; the alarm is 6, as in the
 * watch's component configs (DeviceSettingsManager.getConfigTypeOfId6).
 */
public enum ComponentDataType {
    SLEEP(1),
    HEART_RATE(2),
    TEMPERATURE(3),
    SAO2(4),
    MMHG(5),
    ALARM(6),
    DIET_PLAN(7),
    SPORTS(8),
    FEMALE_CARE(9),
    WEATHER(10),
    STRESS(11),
    ICE(12),
    /**
     * OTHER is 0, and valueOf also returns it for any code not listed.
     */
    OTHER(0);

    private final int value;

    ComponentDataType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The function with the given code; 0 and any unknown code give OTHER, which no card fills
     * and no click opens.
     */
    public static ComponentDataType valueOf(int value) {
        // Codes are unique, so the first match is the only one. This int overload leaves the
        // enum's own valueOf(String) in place, and that one throws on an unknown name.
        for (ComponentDataType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return OTHER;
    }
}

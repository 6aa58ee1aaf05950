package com.dorlebex.hitfitpro.main.entity;

/**
 * What a home card shows of its data: an icon and the value (1), the value with a button (2), the
 * title and the value (3), the title with a button (4), or the title, an icon and the value (5).
 */
public enum ShowType {
    ICON_DATA(1),
    DATA_BUTTON(2),
    TITLE_DATA(3),
    TITLE_BUTTON(4),
    TITLE_ICON_DATA(5);

    private final int value;

    ShowType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown code gives TITLE_DATA.
     */
    public static ShowType valueOf(int value) {
        for (ShowType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TITLE_DATA;
    }
}

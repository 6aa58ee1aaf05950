package com.dorlebex.hitfitpro.main.entity;

/**
 * The home styles, by the id ThemeManager stores under "KEY_STYLE". A style's name is the suffix
 * of its own resources ("<name>_<style name>"); the default style has none, so it uses the app's
 * own resources.
 */
public enum StyleType {
    /**
     * The empty name adds no suffix, so the app's own resources are used.
     */
    DEFAULT(0, ""),
    LITE(1, "lite");

    private final int value;
    private final String name;

    StyleType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int value() {
        return value;
    }

    /**
     * The style with the given id; an id of no known style (a skin's own theme type) is DEFAULT.
     */
    public static StyleType valueOf(int value) {
        for (StyleType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return DEFAULT;
    }

    public static String getNameByValue(StyleType type) {
        // A null type gives DEFAULT's empty name, so a caller appends no suffix.
        return type == null ? DEFAULT.name : type.name;
    }
}

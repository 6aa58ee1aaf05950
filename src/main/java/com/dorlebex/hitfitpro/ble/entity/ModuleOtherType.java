package com.dorlebex.hitfitpro.ble.entity;

/**
 * 其他功能模块
 * The watch's other modules, as bit positions (1-based) of the device's other-module flags
 * (FunctionFlags.isOtherFuncSupported).
 */
public enum ModuleOtherType {
    /** The watch keeps the exercise goal itself; the app reads it back from the watch. */
    GOAL_WATCH(1),
    ;

    /**
     * Positions are 1-based, so GOAL_WATCH (1) is the lowest flag bit, mask 1 << 0.
     */
    private int value = 0;

    ModuleOtherType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}

package com.dorlebex.hitfitpro.ble.entity;

/**
 * Other function modules of a watch, as bit positions (from 1) in its other-module flags.
 */
public enum ModuleOtherType {
    /**
     * The watch keeps the daily goal itself, so the newer of the watch's and the app's goal wins.
     */
    GOAL_WATCH(1),
    ;

    private int value = 0;

    ModuleOtherType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}

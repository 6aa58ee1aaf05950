package com.dorlebex.hitfitpro.main.entity;

/**
 * The kind of a row in a home card grid (MainComponentAdapter): a row of cards has type 0; the
 * foot row, which only closes the grid, has FOOT_VIEW.
 */
public enum CombinationType {
    /**
     * Only the foot row has a constant. A card row's type 0 has no value here.
     */
    FOOT_VIEW(1);

    private final int value;

    CombinationType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

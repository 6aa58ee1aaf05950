package com.dorlebex.hitfitpro.main.view.maincenter.bean;

/**
 * One vertex of a shape drawn by the home centre views.
 */
public class PointData {
    /**
     * Plain mutable fields; the getters return them unchanged, so either can be read.
     */
    public float x;
    public float y;

    public PointData(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

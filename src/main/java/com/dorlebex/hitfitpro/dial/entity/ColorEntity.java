/*
 * Serializable holder for three float values h, s and b plus an int count. The constructor sets
 * all four, and the public fields are also exposed through plain getters and setters.
 */
package com.dorlebex.hitfitpro.dial.entity;

import java.io.Serializable;

public class ColorEntity  implements Serializable {
    public float h;
    public float s;
    public float b;
    public int count;
    public ColorEntity(float h, float s, float b, int count) {
        this.h = h;
        this.s = s;
        this.b = b;
        this.count = count;
    }


    public float getB() {
        return b;
    }

    public int getCount() {
        return count;
    }

    public float getH() {
        return h;
    }

    public float getS() {
        return s;
    }

    public void setB(float b) {
        this.b = b;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setH(float h) {
        this.h = h;
    }

    public void setS(float s) {
        this.s = s;
    }
}

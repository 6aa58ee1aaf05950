/*
 * Holds a mutable float minimum and maximum, reachable both through its public fields and through
 * plain getters and setters.
 */
package app.blood.model;

public class BloodTempSpan {
    public float min;
    public float max;

    public BloodTempSpan() {
    }

    public float getMax() {
        return this.max;
    }

    public float getMin() {
        return this.min;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setMin(float min) {
        this.min = min;
    }
}

/*
 * Mutable pair of float minimum and maximum; the stats code treats 0 in a field as a bucket with
 * no readings.
 */
package app.blood.model;

public class BloodTempRange {
    public float min;
    public float max;

    public BloodTempRange() {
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

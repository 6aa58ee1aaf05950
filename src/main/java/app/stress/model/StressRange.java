/*
 * Mutable integer min/max pair that StressStats uses as one chart bucket, where 0 means no reading
 * yet.
 */
package app.stress.model;

public class StressRange {
    public int min;
    public int max;

    public StressRange() {
    }

    public int getMax() {
        return this.max;
    }

    public int getMin() {
        return this.min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }
}

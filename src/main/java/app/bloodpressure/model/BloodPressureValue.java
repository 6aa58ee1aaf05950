package app.bloodpressure.model;

/**
 * A high/low pair; which reading each side holds depends on the caller.
 */
public class BloodPressureValue {

    public int high;
    public int low;

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setLow(int low) {
        this.low = low;
    }

    /** The blood pressure screen and chart read the pair as first (high) and second (low). */
    public int getFirst() {
        return high;
    }

    public int getSecond() {
        return low;
    }
}

/*
 * Holds two BloodPressureValue objects for one chart slot; BloodPressureStats fills high from the
 * first comma field of a reading and low from the second.
 */
package app.bloodpressure.model;

public class HourlyBloodPressure {

    public BloodPressureValue high;

    public BloodPressureValue low;

    public BloodPressureValue getHigh() {
        return high;
    }

    public BloodPressureValue getLow() {
        return low;
    }

    public void setHigh(BloodPressureValue high) {
        this.high = high;
    }

    public void setLow(BloodPressureValue low) {
        this.low = low;
    }
}

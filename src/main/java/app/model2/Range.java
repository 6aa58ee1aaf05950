/*
 * Pairs a min and a max int, kept in public fields with getters.
 */
package app.model2;

public class Range {
    public int min;
    public int max;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}

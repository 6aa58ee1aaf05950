/*
 * Holds one integer, set at construction and returned by getValue.
 */
package app.dial.stats;

public class Counter {
    public Counter(int i) {
        value = i;
    }

    public int value;
    public int getValue() {
        return value;
    }
}

/*
 * Holds an int range as public low and high fields with getters; nothing enforces low not
 * exceeding high.
 */
package model;

public class IntRange {
    public int low;
    public int high;

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }
}

/*
 * Mutable pair of two int values, with public fields plus getters and setters and no validation or
 * equals method.
 */
package app.model;

public class IntPair {
    public int first;
    public int second;

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

}

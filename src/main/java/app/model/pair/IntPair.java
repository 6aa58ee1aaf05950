/*
 * A mutable holder for two ints, reachable as public fields and through getters and setters.
 */
package app.model.pair;

public class IntPair {

    public int first;
    public int second;
    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public void setFirst(int i) {
        this.first = i;
    }

    public void setSecond(int i) {
        this.second = i;
    }
}

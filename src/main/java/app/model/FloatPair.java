/*
 * Mutable pair of two float values, with public fields and matching getters and setters and no
 * checks or equality logic.
 */
package app.model;

public class FloatPair {

    public float first;

    public float second;

    public float getFirst() {
        return first;
    }

    public float getSecond() {
        return second;
    }

    public void setFirst(float first) {
        this.first = first;
    }

    public void setSecond(float second) {
        this.second = second;
    }

}

/*
 * Mutable pair of two strings with getters and setters; both fields start null until set.
 */
package model;

public class StringPair {
    public String first;
    public String second;



    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}

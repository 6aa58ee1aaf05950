/*
 * Pairs a start and an end int exactly as given; the constructor takes start first and nothing
 * orders them.
 */
package app.sport.model;

public class Range {
    public int end;
    public int start;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getEnd() {
        return this.end;
    }

    public int getStart() {
        return this.start;
    }
}

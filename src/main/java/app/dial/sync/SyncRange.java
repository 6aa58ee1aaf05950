package app.dial.sync;

/**
 * A run of record indexes of one day still to come from the watch: start is the first index and
 * end is one past the last, so the range is done when index end - 1 arrives.
 */
public class SyncRange {
    public String date;
    public int start;
    /**
     * Exclusive: start 5, end 8 covers 5, 6 and 7, and the range is done when 7 arrives.
     */
    public int end;

    public SyncRange(String date, int start, int end) {
        this.date = date;
        this.start = start;
        this.end = end;
    }

    public String getDate() {
        return date;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}

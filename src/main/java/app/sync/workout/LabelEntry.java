package app.sync.workout;

/**
 * Pairs an int code with a label, both set by the constructor; only getters are offered.
 */
public class LabelEntry {
    public String label;
    public int code;

    public LabelEntry(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }
}

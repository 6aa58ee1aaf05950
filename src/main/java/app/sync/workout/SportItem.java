package app.sync.workout;

/**
 * Holds one sport entry: a kind, title, detail, duration, flag, unit and count. Each constructor
 * fills only the fields it takes, and the rest keep their Java defaults: false, null or 0.
 */
public class SportItem {
    public int kind;
    public String title;
    public String detail;
    public int duration;
    public boolean flagged;
    public String unit;
    public int count;

    /**
     * Leaves every field at its default, with null strings and zero numbers, until the public
     * fields are assigned directly.
     */
    public SportItem() {
    }

    public int getDuration() {
        return duration;
    }

    public int getCount() {
        return count;
    }

    public int getKind() {
        return kind;
    }

    public String getUnit() {
        return unit;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isFlagged() {
        return flagged;
    }

    // the second argument of every constructor is not stored
    public SportItem(int kind, int reserved, String title, String detail, int duration, String unit, int count) {
        // The flag stays false with this form.
        this.kind = kind;
        this.title = title;
        this.detail = detail;
        this.duration = duration;
        this.unit = unit;
        this.count = count;
    }

    /**
     * The only form that fills every stored field.
     */
    public SportItem(int kind, int reserved, String title, String detail, int duration, boolean flagged, String unit, int count) {
        this.kind = kind;
        this.title = title;
        this.detail = detail;
        this.duration = duration;
        this.flagged = flagged;
        this.unit = unit;
        this.count = count;
    }

    /**
     * Here the unit stays null and the count 0, so callers of getUnit must allow for null.
     */
    public SportItem(int kind, int reserved, String title, String detail, int duration, boolean flagged) {
        this.kind = kind;
        this.title = title;
        this.detail = detail;
        this.duration = duration;
        this.flagged = flagged;
    }

    /**
     * Only kind, title, detail and duration are set; the flag stays false, the unit null and the
     * count 0.
     */
    public SportItem(int kind, int reserved, String title, String detail, int duration) {
        this.kind = kind;
        this.title = title;
        this.detail = detail;
        this.duration = duration;
    }
}

package app.background.ui;

/**
 * One row of the run-in-background guide (BackgroundAdapter): a step's text and its icon; an
 * icon resource of 0 makes a text-only row.
 */
public class BackgroundEntry {
    public String name;
    public int iconRes;

    public BackgroundEntry(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}

package app.label.extra;

/**
 * An event for the analytics of the main screen: type 0 a dial was pushed (value: its style id),
 * 1 a sport record was synced (value: its sport type), 2 the DIY dial was opened.
 */
public class StyleChangeEvent {
    /**
     * Nothing here checks that type is 0, 1 or 2. The public fields and the getters read the same
     * values.
     */
    public int type;
    public int value;

    public StyleChangeEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}

package app.core.base.sport.gps.event;

/**
 * The GPS signal of a phone-tracked sport: the number of satellites used in the last fix, posted
 * on the event bus whenever it changes. The sport screen shows it as up to three dots, one for
 * each five satellites.
 */
public class SignalEvent {
    /**
     * The raw satellite count, not the number of dots. For example, 12 satellites gives 2 dots.
     */
    public int level;

    public SignalEvent(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}

/*
 * Event carrying a single int value that is set at construction.
 */
package app.sport.event;

public class IntEvent {

    public int value;

    public IntEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}

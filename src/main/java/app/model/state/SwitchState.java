/*
 * Holds an integer value with an enabled flag; both start at 0 and false until set.
 */
package app.model.state;

public class SwitchState {
    public int value;
    public boolean enabled;

    public int getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

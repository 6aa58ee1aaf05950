/*
 * Mutable int box with a getter and setter, starting at 0.
 */
package app.sport.model2;

public class IntHolder {

    public int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}

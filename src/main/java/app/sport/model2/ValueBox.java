/*
 * Mutable int counter with a getter and setter, starting at 0.
 */
package app.sport.model2;

public class ValueBox {

    public int count = 0;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

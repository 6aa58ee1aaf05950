/*
 * Holds one index int as a public field with a getter.
 */
package app.model2;

public class ItemIndex {
    public int index;

    public int getIndex() {
        return index;
    }
}

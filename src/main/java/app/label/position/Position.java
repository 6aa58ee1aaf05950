/*
 * Holds one integer index, set at construction and returned by getIndex.
 */
package app.label.position;

public class Position {

    public int index;
    public Position(int i) { index = i; }
    public int getIndex() { return index; }
}

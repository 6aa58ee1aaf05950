/*
 * Holds one position int as a public field with a getter.
 */
package app.model2;

public class Position {
    public int position;

    public int getPosition() {
        return position;
    }
}

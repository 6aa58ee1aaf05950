/*
 * Holds one size int, which stays zero until the field is assigned.
 */
package app.model2;

public class Size2 {
    public int size;

    public int getSize() {
        return size;
    }
}

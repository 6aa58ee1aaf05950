/*
 * Holds one integer; the two-argument constructor keeps only its first argument.
 */
package app.label;

public class IndexHolder {
    public int value;
    public IndexHolder(int i) { value = i; }
    public int getValue() { return value; }
    public IndexHolder(int i, int extra) { value = i; }
}

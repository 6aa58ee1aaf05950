/*
 * Holds one string, set at construction and returned by getText.
 */
package app.label.bitmap;

public class TextHolder {
    public String text;
    public TextHolder(String txt) { text = txt; }
    public String getText() { return text; }
}

/*
 * Mutable pair of a text string and an integer count, with getters and setters.
 */
package app.dial.model;

public class LabelInfo {
    public String text;
    public int count;
    public String getText() { return text; }
    public int getCount() { return count; }

    public void setText(String text) { this.text = text; }
    public void setCount(int count) { this.count = count; }
}

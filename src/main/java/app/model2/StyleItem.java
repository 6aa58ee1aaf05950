/*
 * One selectable style option made of a type, an int value and a selected flag; only the flag has
 * a setter.
 */
package app.model2;

public class StyleItem {
    public int type;
    public int value;
    public boolean selected;

    /**
     * Leaves type and value at 0 and selected at false.
     */
    public StyleItem() {
    }

    public int getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public StyleItem(int type, int valueString, String icon, boolean selected) {
        this.type = type;
        this.value = valueString;
        this.selected = selected;
    }
}

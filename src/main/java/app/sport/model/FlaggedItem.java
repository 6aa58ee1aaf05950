/*
 * Holds one selectable entry made of a text label, a position index and a selected flag, all set
 * by the constructor; only the flag has a setter, so callers change selection in place.
 */
package app.sport.model;

public class FlaggedItem {
    /**
     * 描述
     */
    public String name;

    /**
     * 下标
     */
    public int index;

    /**
     * 是否被选中
     */
    public boolean selected;

    public FlaggedItem(boolean selected, int index, String name) {
        this.selected = selected;
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

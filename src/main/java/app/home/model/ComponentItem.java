package app.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a home card grid (MainComponentAdapter): its kind (0 for cards,
 * CombinationType.FOOT_VIEW for the foot row) and the cards it shows.
 */
public class ComponentItem {

    private int type;
    /**
     * Starts as an empty list. setItems keeps the caller's list itself, so later changes to it
     * show here.
     */
    private List<ComponentData> items = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ComponentData> getData() {
        return items;
    }

    public void setItems(List<ComponentData> items) {
        this.items = items;
    }
}

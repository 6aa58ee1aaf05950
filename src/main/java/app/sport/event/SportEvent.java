/*
 * Event with an int id and an untyped payload; SportTracker posts id 7 with the saved sport id.
 */
package app.sport.event;

public class SportEvent {

    public int id;

    public Object data;

    public int getId() {
        return id;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

}

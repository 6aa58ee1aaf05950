package app.catalog;

/**
 * The watch's emergency (ICE) contacts: up to three phone numbers, in the order the watch dials
 * them. A number not yet entered stays null.
 */
public class IceEntity {
    public String first;
    public String second;
    public String third;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    /**
     * No format check: any text, or null, is stored as given.
     */
    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setThird(String third) {
        this.third = third;
    }
}

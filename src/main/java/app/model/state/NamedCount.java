/*
 * Pairs a name with a count; the no-argument constructor leaves the name null and the count 0.
 */
package app.model.state;

public class NamedCount {
    public String name;
    public int count;

    public NamedCount(String name,int count) {
        this.name = name;
        this.count = count;
    }
    public NamedCount() {
    }

    public int getCount() {
        return count;
    }
    public String getName() {
        return name;
    }

}

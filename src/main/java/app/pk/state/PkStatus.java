/*
 * Plain holder for a count, a total and an enabled flag, with getters and setters; setTimeout and
 * setLabel have empty bodies and store nothing.
 */
package app.pk.state;

public class PkStatus {
    public int count, total;
    public boolean enabled;

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public void setTimeout(long currentTimeMillis) {
    }

    public void setLabel(String pkDistance) {
    }
}

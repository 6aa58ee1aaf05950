/*
 * Mutable holder for one watch setting entry: an index, label, duration, repeat and vibrate flags,
 * free text and an enabled flag. Every field is public and also has a matching getter and setter,
 * so callers may use either form.
 */
package app.devices.item;

public class WatchConfigItem {
    public int index;
    public String label;
    public int duration;
    public boolean repeat;
    public boolean vibrate;
    public String text;
    /**
     * New items start enabled; the other fields keep Java defaults (0, false, null) until they are
     * set.
     */
    public boolean enabled = true;

    public WatchConfigItem() {
    }

    public String getText() {
        return text;
    }

    public int getDuration() {
        return duration;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

package app.sport.model;

/**
 * Hours, minutes and seconds held as separate ints; nothing normalises them, so 90 seconds stays
 * 90 seconds.
 */
public class ClockTime {
    public int minutes;
    public int seconds;
    public int hours;

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getHours() {
        return hours;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }
}

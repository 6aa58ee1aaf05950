package app.sport.model;

/**
 * One sleep segment as the sleep charts read it: seconds holds its start minute, minutes its end
 * minute and hours its stage code (0 awake, 1 light, 2 deep, 3 REM); nothing normalises them.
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

    public int getStartTime() {
        return seconds;
    }

    public int getStartMinute() {
        return seconds;
    }

    public void setStartTime(int startTime) {
        this.seconds = startTime;
    }

    public int getEndTime() {
        return minutes;
    }

    public int getEndMinute() {
        return minutes;
    }

    public void setEndTime(int endTime) {
        this.minutes = endTime;
    }

    public int getSleepType() {
        return hours;
    }

    public void setStatus(int status) {
        this.hours = status;
    }
}

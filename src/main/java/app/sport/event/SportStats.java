package app.sport.event;

/**
 * Snapshot posted every second by SportTracker: distance in km, calories, steps, the seconds spent
 * recording and the average pace (seconds per km; km/h for a bike).
 */
public class SportStats {

    public float speed;
    public float distance;
    public int steps;
    public float calories;
    public float pace;
    public int duration;

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public int getSteps() {
        return steps;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    /**
     * Ignores its argument, so elevation is never stored.
     */
    public void setElevation(int elevation) {
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}

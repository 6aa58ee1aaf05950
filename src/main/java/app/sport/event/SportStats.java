package app.sport.event;

/**
 * Snapshot posted every second by SportTracker; its fields are filled from differently named
 * sources.
 */
public class SportStats {

    public float speed;
    public float distance;
    public int steps;
    public float calories;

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

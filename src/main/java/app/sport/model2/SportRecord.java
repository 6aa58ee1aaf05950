/*
 * Plain mutable record of one workout sample: numeric readings, a text label and a paused flag.
 * Its getters and setters store and return values without checks or conversions.
 */
package app.sport.model2;

public class SportRecord {

    public int steps;
    public long timestamp;
    public int heartRate;
    public int cadence;
    /**
     * Speed and pace are separate fields, and neither setter derives the other.
     */
    public float speed;

    public float pace;
    /**
     * Calories are an int here, unlike SportTracker's float totals, so fractional values must be
     * rounded or cast before setCalories.
     */
    public int calories;
    public long elapsedTime;
    public String label;
    /**
     * Stays false until setPaused is called.
     */
    public boolean paused;

    public float getSpeed(){

        return speed;
    }

    public float getPace() {

        return pace;
    }

    public int getCalories() {

        return calories;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getLabel() {
        return label;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getSteps() {
        return steps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCadence() {
        return cadence;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }
}

package app.wristband.core.data.model;

import java.io.Serializable;

/**
 * The daily goal shared with the watch: steps, calories, distance and the time the goal was last
 * changed, which decides whether the app's or the watch's goal wins.
 */
public class ExerciseGoal implements Serializable {
    public int step;
    public int calorie;
    public int distance;
    public long timestamp;

    /**
     * A goal built without a time carries 0, which is earlier than any real change time.
     */
    public ExerciseGoal(int step, int calorie, int distance) {
        this(step, calorie, distance, 0L);
    }

    public ExerciseGoal(int step, int calorie, int distance, long timestamp) {
        this.step = step;
        this.calorie = calorie;
        this.distance = distance;
        this.timestamp = timestamp;
    }

    public int getStep() {
        return step;
    }

    public int getCalorie() {
        return calorie;
    }

    /**
     * Same value as getCalorie; both read calorie.
     */
    public int getKcal() {
        return calorie;
    }

    public int getDistance() {
        return distance;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Same value as getTimestamp.
     */
    public long getUpdateTime() {
        return timestamp;
    }
}

/*
 * Plain holder with no logic: nine values in three groups (steps, calories, distance), each as the
 * day's value, the best day and the goal. Setters store what they get without checks, so a
 * negative value, or a best below the current value, passes through as given.
 */
package app.home.model;

/**
 * A day's activity for the home banners (HomeComponentBuilder.getStepData): steps, calories and
 * distance, each with the user's best day and the goal. A value with no record stays 0.
 */
public class ActivityValues {

    /**
     * Steps and calories, with their bests and goals, are whole counts.
     */
    private int steps;
    private int highSteps;
    private int goalSteps;
    private int calories;
    private int highCalories;
    private int goalCalories;
    /**
     * Distance and its best and goal are floats, unlike the six int values, so they keep
     * fractions; their unit is whatever the caller sets.
     */
    private float distance;
    private float highDistance;
    private float goalDistance;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getHighSteps() {
        return highSteps;
    }

    public void setHighSteps(int highSteps) {
        this.highSteps = highSteps;
    }

    public int getGoalSteps() {
        return goalSteps;
    }

    public void setGoalSteps(int goalSteps) {
        this.goalSteps = goalSteps;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getHighCalories() {
        return highCalories;
    }

    public void setHighCalories(int highCalories) {
        this.highCalories = highCalories;
    }

    public int getGoalCalories() {
        return goalCalories;
    }

    public void setGoalCalories(int goalCalories) {
        this.goalCalories = goalCalories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getHighDistance() {
        return highDistance;
    }

    public void setHighDistance(float highDistance) {
        this.highDistance = highDistance;
    }

    public float getGoalDistance() {
        return goalDistance;
    }

    public void setGoalDistance(float goalDistance) {
        this.goalDistance = goalDistance;
    }
}

/*
 * Event carrying one int, which SportTracker fills from the satellite count.
 */
package app.sport.event;

public class StepEvent {

    public int steps;

    public StepEvent(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }

}

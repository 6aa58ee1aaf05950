/*
 * Supplies the daily step, calorie and distance targets through one lazily created shared
 * instance. Each getter asks DataManager for the current goal. When a goal exists, the getter
 * overwrites its own field with the goal's value before returning it. So a field returns its
 * built-in default only until a goal has been read, and afterwards keeps the last goal value seen.
 */
package app.goal;

import com.dorlebex.hitfitpro.common.entity.Goal;

import app.data.DataManager;

public class GoalConfig {

    public int stepTarget = 8000;
    public int kcalTarget = 250000;
    public int distanceTarget = 500000;

    public GoalConfig() {
    }

    public static GoalConfig instance;

    public static GoalConfig getInstance() {
        if (instance == null) {
            instance = new GoalConfig();
        }
        return instance;
    }

    public int getKcalTarget() {
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal != null) {
            kcalTarget = goal.getDayKcals();
        }
        return kcalTarget;
    }

    public int getDistanceTarget() {
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal != null) {
            distanceTarget = goal.getDayDistance();
        }
        return distanceTarget;
    }

    public int getStepTarget() {
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal != null) {
            stepTarget = goal.getDayStep();
        }
        return stepTarget;
    }
}

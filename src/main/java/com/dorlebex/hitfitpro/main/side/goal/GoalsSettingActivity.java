/*
 * Shows and edits the current user's daily step, calorie and distance goals. onCreate loads the
 * stored goal into daySteps, dayKcalsGoal and dayDistance; if no goal exists, it first builds and
 * saves a default one. Each row opens a DialogHelper bottom picker whose pending value is copied
 * into the day field only on proceed. onDestroy writes all three fields back through saveGoal,
 * which also syncs the goal to the watch, posts a Size2 event and shows a success toast. Distance
 * is kept in the metric unit internally and converted only for display and for the imperial
 * picker.
 */
package com.dorlebex.hitfitpro.main.side.goal;

import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.common.entity.Goal;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.util.RoundType;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import app.data.DataManager;
import app.model2.Size2;
import app.util.DialogHelper;
import app.util.FormatUtils;
import app.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class GoalsSettingActivity extends BaseActivity implements View.OnClickListener {
    public TextView calGoalView;
    public TextView stepGoalView;
    public TextView distanceGoalView;

    public ImageView backIcon;
    public TextView titleView;

    /**
     * These hold the picker value while a dialog is open. They are copied into the day fields only
     * on proceed, so cancel leaves the goals unchanged.
     */
    public double pendingDistance;
    public int pendingKcals;
    public int pendingSteps;

    /**
     * Fallback values, replaced by loadGoal in onCreate before anything is shown.
     */
    public int daySteps = 8000;
    public int dayKcalsGoal = 250;
    /**
     * Distance goal in the metric unit. The stored Goal keeps it as an int scaled by 100000.
     */
    public double dayDistance = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_goals_setting);

        calGoalView = (TextView) findViewByIds(R.id.tv_cal_goal);

        stepGoalView = (TextView) findViewByIds(R.id.tv_step_goal);
        distanceGoalView = (TextView) findViewByIds(R.id.tv_distance_goal);

        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = (TextView) findViewByIds(R.id.tv_title);

        titleView.setText(getString(R.string.user_goal_goalSettingTitle));

        calGoalView.setOnClickListener(this);
        stepGoalView.setOnClickListener(this);
        distanceGoalView.setOnClickListener(this);

        backIcon.setOnClickListener(this);

        // Must run before the three setText calls below, which read the fields it fills.
        loadGoal();

        stepGoalView.setText(daySteps + " " + getString(R.string.unit_steps));
        calGoalView.setText(dayKcalsGoal + " " + getString(R.string.unit_kcal));
        // The 0.001 added here stops a value that sits just under a half step from being rounded
        // down past it; getDistanceGoal then snaps the value to the nearest 0.5.
        distanceGoalView.setText(FormatUtils.formatRounded(1, getDistanceGoal(dayDistance)+0.001f, RoundType.ROUND_DOWN, "#,##0.0") + " " + UnitUtils.getDistanceUnit());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves every time the screen closes, even if nothing was changed.
        saveGoal();
    }

    public final void loadGoal() {
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal == null) {
            // With no goal yet, a default goal is built and saved at once with upload time 0, so
            // later reads and saveGoal find it.
            goal = new Goal(DataManager.getInstance().getCurrentUserId(), null, 1, 8000,
                    21 * 60, 9 * 60, 0, 0, 0.0f, 0, 500000, 250000, 8 * 60);
            goal.setUploadTime(0L);
            DataManager.getInstance().saveGoal(goal);
        }
        daySteps = goal.getDayStep();
        // Integer division by 1000, so a stored 250000 becomes 250. saveGoal multiplies by 1000
        // again.
        dayKcalsGoal = goal.getDayKcals() / 1000;
        // Undoes the int scaling: a stored 500000 becomes 500000 / 1000 / 100 = 5.0, rounded to 3
        // decimals, with 0.0 as the fallback.
        dayDistance = FormatUtils.roundOrDefault(goal.getDayDistance() / 1000d / 100d, 3,0.0);
    }

    public final void saveGoal() {
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal == null) {
            goal = new Goal(DataManager.getInstance().getCurrentUserId(), null, 1, 8000,
                    21 * 60, 9 * 60, 0, 0, 0.0f, 0, 500000, 250000, 8 * 60);
        }
        goal.setDayStep(daySteps);
        // Reverses loadGoal's scaling, so 5.5 becomes 550000. The cast drops any fraction finer
        // than one hundred-thousandth.
        goal.setDayDistance((int) (dayDistance * 1000 * 100));
        goal.setDayKcals(dayKcalsGoal * 1000);
        goal.setUpdateTime(System.currentTimeMillis());
        DataManager.getInstance().saveGoal(goal);
        // The watch sync and the Size2 event follow the local save, so both see the new goal.
        BleController.getInstance().syncGoalToWatch();
        EventBus.getDefault().post(new Size2());
        Toast.makeText(GoalsSettingActivity.this, getString(R.string.toast_success), Toast.LENGTH_SHORT).show();

    }

    // 卡路里
    public final void showKcalPicker() {
        // Seeded with the current goal, so proceeding without scrolling keeps the same value.
        pendingKcals = dayKcalsGoal;
        List<String> options = new ArrayList<>();
        // Builds 291 options from 100 to 3000 in steps of 10, with thousands separators, so 1000
        // is shown as "1,000".
        for (int i = 0; i < 291; i++) {
            int value = 100 + i * 10;
            options.add(FormatUtils.addThousandSeparators(value));
        }
        // Maps a value back to its option with the same formula, so 250 kcal gives (250 - 100) /
        // 10 = 15.
        int initIndex = (dayKcalsGoal - 100) / 10;
        DialogHelper.getInstance().showBottomSingle(this, options, initIndex);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int position) {
                pendingKcals = 100 + position * 10;
            }

            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                dayKcalsGoal = pendingKcals;
                calGoalView.setText(String.valueOf(dayKcalsGoal) + " " + getString(R.string.unit_kcal));
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /// 距离
    public final void showDistancePicker() {
        // The imperial picker works in miles: the stored value is converted with milesPerKm and
        // rounded to 3 decimals. The metric picker uses the stored value as is.
        pendingDistance = isMetric()? dayDistance:FormatUtils.roundOrDefault(dayDistance* UnitUtils.milesPerKm,3,0.0);
        List<String> options = new ArrayList<>();
        if (isMetric()) {
            // Metric builds 15 options from 3.0 to 10.0; imperial builds 9 options from 2.0 to
            // 6.0. Both step by 0.5, and each label appends "0" to String.valueOf, so 3.5 reads
            // "3.50".
            for (int i = 0; i < 15; i++) {
                double value = 3.0 + i * 0.5f;
                options.add(String.valueOf(value) + "0");
            }
        } else {
            for (int i = 0; i < 9; i++) {
                double value = 2.0 + i * 0.5f;
                options.add(String.valueOf(value) + "0");
            }
        }

        int initIndex;
        if (isMetric()) {
            // The 0.01 absorbs a value just below a step before truncation. A 5.0 goal gives (5.01
            // - 3.0) / 0.5 = 4.02, so index 4, the "5.00" option.
            initIndex = (int) ((pendingDistance+0.01f - 3.0) / 0.5f);
        } else {
            initIndex = (int) ((pendingDistance+0.01f - 2.0) / 0.5f);
        }
        // A value below the first option is clamped to index 0.
        if (initIndex < 0) {
            initIndex = 0;
        }
        DialogHelper.getInstance().showBottomSingle(this, options, initIndex);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int position) {
                if (isMetric()) {
                    pendingDistance = 3.0 + position * 0.5f;
                } else {
                    pendingDistance = 2.0 + position * 0.5f;
                }
            }

            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                // An imperial choice is converted back with kmPerMile, so dayDistance stays in the
                // metric unit.
                dayDistance = isMetric() ? pendingDistance : pendingDistance * UnitUtils.kmPerMile;
                distanceGoalView.setText(FormatUtils.formatRounded(1, getDistanceGoal(dayDistance), RoundType.ROUND_DOWN, "#,##0.0") + " " + UnitUtils.getDistanceUnit());
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    // 按0.5取整，英制先换算
    public double getDistanceGoal(double distance) {
        double tempDistance = distance;
        if (UnitUtils.isImperial()) {
            tempDistance = UnitUtils.convertToImperialRounded(tempDistance + 0.001f, 7);
        }
        // Snaps to the nearest half. For 5.3, integerPart is 10 and result is 5.001; the remainder
        // 0.299 is above 0.25, so result becomes 5.501. For 5.2, result stays at 5.001. The extra
        // 0.001 keeps the result just above the half step, so one-decimal ROUND_DOWN formatting
        // shows 5.5 or 5.0 rather than the step below.
        int integerPart = (int) (tempDistance / 0.5);
        double result = integerPart * 0.5+0.001;

        double fractionalPart = tempDistance - result;

        if (fractionalPart > 0.25f) {
            result = result + 0.5f;
        }

        return result;
    }

    public boolean isMetric() {
        // UnitUtils is read on every call, so the picker options, positions and conversions follow
        // the current unit setting.
        return !UnitUtils.isImperial();
    }

    // 步数
    public final void showStepPicker() {
        // Seeded with the current goal, so proceeding without scrolling keeps the same value.
        pendingSteps = daySteps;
        List<String> options = new ArrayList<>();
        // Builds 160 options from 500 to 80000 in steps of 500. An 8000-step goal maps to index
        // (8000 - 500) / 500 = 15.
        for (int i = 0; i < 160; i++) {
            int value = 500 + i * 500;
            options.add(String.valueOf(value));
        }
        int initIndex = (daySteps - 500) / 500;
        DialogHelper.getInstance().showBottomSingle(this, options, initIndex);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int position) {
                pendingSteps = 500 + position * 500;
            }

            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                daySteps = pendingSteps;
                stepGoalView.setText(String.valueOf(daySteps) + " " + getString(R.string.unit_steps));
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each goal row opens its own picker; iv_back only finishes, and onDestroy then saves the
        // goals.
        if (v.getId() == R.id.tv_step_goal) {
            showStepPicker();
        } else if (v.getId() == R.id.tv_distance_goal) {
            showDistancePicker();
        } else if (v.getId() == R.id.tv_cal_goal) {
            showKcalPicker();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}

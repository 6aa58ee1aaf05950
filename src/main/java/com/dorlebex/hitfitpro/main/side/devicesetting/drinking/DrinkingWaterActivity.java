/*
 * Edits the watch's drinking-water reminder: a daily window, a reminder interval of 30 to 180
 * minutes and an on/off flag. onCreate loads the stored DrinkEntity, derives picker indices from
 * its minutes and snapshots it as JSON in lastSavedJson. After that, the pickers and the switch
 * change only fields. save() is reached from onDestroy on exit. It rejects a start later than the
 * end; otherwise it persists and syncs over BLE only when the new entity's JSON differs from the
 * snapshot.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.drinking;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DrinkEntity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;
import app.util.DialogHelper;
import app.util.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DrinkingWaterActivity extends BaseActivity implements View.OnClickListener {

    public CustomSwitchButton switchButton;
    public TextView timeValueView, intervalsView;
    public int startMinutes;
    public int endMinutes;
    /**
     * Wheel positions of the window: start minutes are startIndex * 30, and end minutes are
     * (endIndex + 1) * 30.
     */
    public int startIndex;
    public int endIndex;
    /**
     * Reminder interval in minutes. intervalsIndex is its wheel position, interval / 30 - 1.
     */
    public int intervals;
    public int intervalsIndex = 0;
    public boolean open;
    public ImageView backView;
    public TextView titleView, saveView;
    /**
     * JSON of the entity as loaded, which save() uses to skip storing and syncing when nothing
     * changed.
     */
    public String lastSavedJson = "";

    private void onSwitchChanged(CustomSwitchButton switchButton, boolean isChecked) {
        open = isChecked;
    }

    // ── UI refresh ─────────────────────────────────────────────────────────────

    public final void updateTimeLabel() {
        // A start of 0 with an end of 0, 1440 or 1439 shows the all-day text. Other pairs show
        // both formatted times joined by " - ".
        if ((startMinutes == 0 && endMinutes == 0) || (startMinutes == 0 && endMinutes == 1440) || (startMinutes == 0 && endMinutes == 1439)) {
            timeValueView.setText(getString(R.string.deviceFunc_allDay));
            return;
        }
        timeValueView.setText(TimeUtils.formatMinutesClock(startMinutes)
                + " - " + TimeUtils.formatMinutesClock(endMinutes));
    }

    // ── Pickers ────────────────────────────────────────────────────────────────

    public final void showIntervalsPicker() {
        List<String> list = new ArrayList<>();
        // Six options: 30, 60 and so on up to 180 minutes. A stored 90 opens the wheel at index 2.
        for (int i = 0; i < 6; i++) {
            list.add((i + 1) * 30 + "");
        }
        intervalsIndex = intervals / 30 - 1;
        DialogHelper.getInstance().showBottomSingleUnit(this, list, intervalsIndex, getString(R.string.unit_min));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                // intervalsIndex only tracks the wheel while scrolling; the interval itself
                // changes here on confirm. For example, index 3 gives 120.
                intervals = (intervalsIndex + 1) * 30;
                intervalsView.setText(intervals + getString(R.string.unit_min));
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onSingleChanged(int index) {
                intervalsIndex = index;
            }

            @Override
            public void onCancel() {
                // Cancel leaves intervals untouched. A moved intervalsIndex is recomputed from
                // intervals the next time the picker opens.
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    public final void showTimePicker() {
        List<String> startList = new ArrayList<>();
        // Start marks run from 0 to 1410 minutes and end marks from 30 to 1440, each in 48
        // half-hour steps. So end index i stands for (i + 1) * 30 minutes.
        for (int m = 0; m < 24 * 2; m++) {
            startList.add(TimeUtils.formatMinutesClock(m * 30));
        }
        List<String> endList = new ArrayList<>();
        for (int m = 1; m <= 24 * 2; m++) {
            endList.add(TimeUtils.formatMinutesClock(m * 30));
        }
        // The wheels open at the window's current positions.
        DialogHelper.getInstance().showDoublePickerAllDayDialog(this, startList, endList,
                startIndex, endIndex);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int startIndex, int endIndex) {
                startMinutes = startIndex * 30;
                endMinutes = (endIndex + 1) * 30;
                // The outer fields are qualified because the callback's parameters shadow them.
                // Keeping the indices in step lets the next opening start at the chosen window.
                DrinkingWaterActivity.this.startIndex = startIndex;
                DrinkingWaterActivity.this.endIndex = endIndex;
                updateTimeLabel();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean isAllDay) {
                // All day is stored as 0 to 0, with both wheels reset to their first position.
                startMinutes = 0;
                endMinutes = 0;
                startIndex = 0;
                endIndex = 0;
                updateTimeLabel();
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
            case R.id.tv_time_setting_value:
                showTimePicker();
                break;
            case R.id.tv_intervals_value:
                showIntervalsPicker();
                break;
            default:
                break;
        }
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_drinking_water);

        switchButton = findViewByIds(R.id.switch_btn);
        timeValueView = findViewByIds(R.id.tv_time_setting_value);
        intervalsView = findViewByIds(R.id.tv_intervals_value);

        titleView = findViewByIds(R.id.tv_title);
        backView = findViewByIds(R.id.iv_back);
        backView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        saveView = findViewByIds(R.id.tv_save);
        // Made visible here and hidden again below, so the save button ends up hidden and saving
        // goes through onDestroy.
        saveView.setVisibility(View.VISIBLE);
        //1. 设置标题
        titleView.setText(getString(R.string.deviceFunc_drinkWater_title));
        //2. 点击事件
        intervalsView.setOnClickListener(this);
        timeValueView.setOnClickListener(this);
        backView.setOnClickListener(this);
        //3. 设置保存按钮文字 保存
        saveView.setText(getString(R.string.deviceFunc_drinkWater_save));
        saveView.setOnClickListener(this);
        saveView.setVisibility(View.GONE);

        //4. 获取保存的属性
        DrinkEntity entity = DeviceSettingsManager.getInstance().getSettingEntity().getDrinkEntity();
        intervals = entity.getIntervals();
        startMinutes = entity.getStart();
        endMinutes = entity.getEnd();
        open = entity.isOpen();
        // Inverse of the picker mapping: a window of 480 to 1200 gives indices 16 and 39. An
        // all-day end of 0 would give -1, so it is clamped to the first end slot.
        startIndex = startMinutes / 30;
        endIndex = endMinutes / 30 - 1;
        if (endIndex < 0) {
            endIndex = 0;
        }

        updateTimeLabel();
        intervalsView.setText(intervals + getString(R.string.unit_min));
        switchButton.setChecked(open);
        switchButton.setOnCheckedChangeListener((switchButton1, isChecked) -> onSwitchChanged(switchButton1, isChecked));
        // The snapshot is taken after loading and before any edit, so leaving without changes
        // produces equal JSON.
        lastSavedJson = new Gson().toJson(entity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出时保存数据
        save();
    }

    /**
     * 保存
     */
    public final void save() {
        //结束时间比开始时间小，提示
        if (startMinutes > endMinutes) {
            // For example, a start of 600 with an end of 300 gets a long toast and returns without
            // finishing. When the call comes from onDestroy, nothing is stored or synced. Equal
            // times and the 0 to 0 all-day window pass this check.
            Toast.makeText(this, getString(R.string.deviceFunc_childLock_timeError), Toast.LENGTH_LONG).show();
            return;
        }

        DrinkEntity entity = new DrinkEntity();
        entity.setEnd(endMinutes);
        entity.setStart(startMinutes);
        entity.setIntervals(intervals);
        entity.setOpen(open);
        String json = new Gson().toJson(entity);
        // Only a changed entity is stored, synced and confirmed with a toast; finish() runs either
        // way.
        if (!lastSavedJson.equals(json)) {
            DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
            deviceSettingEntity.setDrinkEntity(entity);
            DeviceSettingsManager.getInstance().setSettingEntity(deviceSettingEntity);
            DeviceSettingsManager.getInstance().saveSettings();
            BleController.getInstance().syncDrinkReminder(entity);
            Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}

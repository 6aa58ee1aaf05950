/*
 * Edits the hand-wash reminder settings: an on/off switch, a daily time window in half-hour steps,
 * and a repeat interval from 30 to 600 minutes. onCreate reads the stored HandWashEntity, keeps a
 * Gson JSON snapshot of it, and derives picker indexes from the minute values. Picker dialogs
 * opened through the shared DialogHelper write the user's choice back into the fields and refresh
 * the labels. save rebuilds the entity, compares its JSON to the snapshot, and only on a
 * difference stores it through DeviceSettingsManager and sends it with BleController; it runs from
 * onDestroy as well as from the save text, which is hidden here.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.handwash;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.HandWashEntity;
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

public class HandWashActivity extends BaseActivity implements View.OnClickListener {

    public CustomSwitchButton washSwitch;
    public TextView timeSettingText;
    public TextView intervalsText;
    public ImageView backButton;
    public TextView saveText;
    public TextView titleText;

    public boolean washEnabled;      // 开关状态
    public int startMinutes;         // 开始分钟数（0-1440）
    public int endMinutes;           // 结束分钟数（0-1440）
    public int intervals;            // 提醒间隔（分钟）
    /**
     * startIndex points into the 48-entry start list, where slot i means i*30 minutes; endIndex
     * points into the end list, where slot e means (e+1)*30 minutes.
     */
    public int startIndex;           // 开始选择器索引
    public int endIndex;             // 结束选择器索引
    public int intervalIndex = 0;    // 间隔选择器索引
    /**
     * Empty until onCreate fills it; save compares against it to tell whether anything changed.
     */
    public String originalJson = ""; // 用于与当前设置JSON比较

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_hand_wash);

        // 初始化控件
        washSwitch = findViewByIds(R.id.switch_btn);
        timeSettingText = findViewByIds(R.id.tv_time_setting_value);
        intervalsText = findViewByIds(R.id.tv_intervals_value);
        backButton = findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleText = findViewByIds(R.id.tv_title);
        saveText = findViewByIds(R.id.tv_save);
        saveText.setVisibility(View.GONE);

        // 设置标题和按钮文字
        titleText.setText(getString(R.string.deviceFunc_washHand_title));
        saveText.setText(getString(R.string.deviceFunc_washHand_save));

        // 设置监听器
        intervalsText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
        timeSettingText.setOnClickListener(this);

        // 加载设置（从设备管理器获取保存的设置）
        HandWashEntity entity = DeviceSettingsManager.getInstance().getSettingEntity().getHandWashEntity();
        intervals = entity.getIntervals();
        startMinutes = entity.getStart();
        endMinutes = entity.getEnd();
        washEnabled = entity.isOpen();
        // The snapshot is built from a fresh entity with the same four setters, in the same way as
        // save, so an unchanged screen yields identical JSON.
        HandWashEntity loaded = new HandWashEntity();
        loaded.setEnd(endMinutes);
        loaded.setStart(startMinutes);
        loaded.setIntervals(intervals);
        loaded.setOpen(washEnabled);
        originalJson = new Gson().toJson(loaded);

        // 计算索引
        startIndex = startMinutes / 30;
        endIndex = (endMinutes / 30) - 1;
        if (endIndex < 0) {
            endIndex = 0; // 如果小于0，设置为0
        }

        // 更新时间文本和间隔文本
        updateTimeText();
        // Shows the stored interval as it is, with the minute unit appended.
        intervalsText.setText(intervals + getString(R.string.unit_min));

        // 设置开关状态并添加监听
        washSwitch.setChecked(washEnabled);
        // Only the field changes here; nothing reaches the device until save runs.
        washSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            onSwitchChanged(view, isChecked);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the screen saves; if start is after end, save only shows the error toast and
        // writes nothing.
        save();
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {         // 返回按钮
            finish();
        } else if (id == R.id.tv_intervals_value) {  // 间隔设置文本
            showIntervalPicker();
        } else if (id == R.id.tv_time_setting_value) {// 时间设置文本
            showTimePicker();

        } else if (id == R.id.tv_save) {            // 保存按钮
            save();
        }
    }

    /**
     * 保存设置到设备
     */
    public final void save() {
        // Example: start 600 with end 540 is refused. The all-day state 0/0 passes because the
        // values are equal.
        if (startMinutes > endMinutes) {
            Toast.makeText(this, getString(R.string.deviceFunc_childLock_timeError), Toast.LENGTH_LONG).show();
            return;
        }
        HandWashEntity entity = new HandWashEntity();
        entity.setEnd(endMinutes);
        entity.setStart(startMinutes);
        entity.setIntervals(intervals);
        entity.setOpen(washEnabled);
        String newJson = new Gson().toJson(entity);
        // Nothing changed, so the screen closes without writing or syncing.
        if (originalJson.equals(newJson)) {
            finish();
            return;
        }
        // Order: put the entity into the shared setting entity, persist it, then push it to the
        // watch over BLE.
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        settingEntity.setHandWashEntity(entity);
        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        BleController.getInstance().syncHandWash(entity);
        // Uses the application context, so the toast does not depend on this activity, which
        // finishes right after.
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 显示时间选择器
     * 显示双列滚轮选择器，包含开始时间和结束时间
     */
    public final void showTimePicker() {
        // 创建时间列表
        List<String> startTimes = new ArrayList<>();
        // 开始时间列表
        for (int i = 0; i < 48; i++) {
            startTimes.add(TimeUtils.formatMinutesClock(i * 30));
        }

        List<String> endTimes = new ArrayList<>();
        // 结束时间列表
        for (int i = 1; i <= 48; i++) {
            endTimes.add(TimeUtils.formatMinutesClock(i * 30));
        }

        // 显示双列滚轮对话框
        DialogHelper.getInstance().showDoublePickerAllDayDialog(this, startTimes, endTimes, startIndex, endIndex);

        // 设置确认监听器
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int s, int e) {
                // An end before the start is refused here, as save() would refuse it and with it
                // every other change made on this screen.
                if (s * 30 > (e + 1) * 30) {
                    Toast.makeText(HandWashActivity.this, getString(R.string.deviceFunc_childLock_timeError), Toast.LENGTH_LONG).show();
                    DialogHelper.getInstance().dismissAll();
                    return;
                }
                // 计算实际时间（分钟数）
                startMinutes = s * 30;
                endMinutes = (e + 1) * 30;
                startIndex = s;
                endIndex = e;
                // 更新时间显示
                refreshTimeText(HandWashActivity.this);
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean selected) {
                // 重置为全天
                startMinutes = 0;
                endMinutes = 0;
                startIndex = 0;
                endIndex = 0;
                refreshTimeText(HandWashActivity.this);
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * 开关状态变化处理
     *
     * @param view  开关控件
     * @param state 开关状态
     */
    private void onSwitchChanged(CustomSwitchButton view, boolean state) {
        washEnabled = state;
    }

    /**
     * Static helper that the anonymous dialog callbacks use to redraw the time label.
     */
    public static void refreshTimeText(HandWashActivity s) {
        s.updateTimeText();
    }

    /**
     * Static accessor that the interval callback uses to reach the label.
     */
    public static TextView getIntervalsText(HandWashActivity s) {
        return s.intervalsText;
    }

    /**
     * 更新时间文本显示
     * 格式化并显示开始和结束时间
     */
    public final void updateTimeText() {
        // 检查是否为全天设置时间（00:00 - 00:00 或 00:00 - 24:00等）
        if ((startMinutes == 0 && endMinutes == 0) || (startMinutes == 0 && endMinutes == 1440) || (startMinutes == 0 && endMinutes == 1439)) {
            timeSettingText.setText(getString(R.string.deviceFunc_allDay));
        } else {
            // 格式化时间显示
            String start = TimeUtils.formatMinutesClock(startMinutes);
            String end = TimeUtils.formatMinutesClock(endMinutes);
            timeSettingText.setText(start + " - " + end);
        }
    }

    /**
     * 显示提醒间隔选择器
     * 显示间隔时间选择列表
     */
    public final void showIntervalPicker() {
        // 创建间隔时间列表（30-600分钟，每次加30）
        List<String> list = new ArrayList<>();
        // 20 entries: 30, 60, … 600.
        for (int i = 0; i < 20; i++) {
            list.add(String.valueOf((i + 1) * 30));
        }
        // 设置默认选中项
        intervalIndex = (intervals / 30) - 1;
        // 显示底部选择器对话框
        DialogHelper.getInstance().showBottomSingleUnit(this, list, intervalIndex, getString(R.string.unit_min));
        // 设置选择结果监听器
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int index) {
                // Only the highlighted index is tracked; intervals changes on onProceed, so
                // onCancel leaves it as it was. The next open recomputes intervalIndex from
                // intervals.
                intervalIndex = index;
            }

            @Override
            public void onProceed() {
                // 计算实际间隔时间（分钟数）
                intervals = (intervalIndex + 1) * 30;
                // 更新间隔显示
                getIntervalsText(HandWashActivity.this).setText(intervals + getString(R.string.unit_min));
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

}

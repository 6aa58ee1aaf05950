/*
 * Shows and edits the watch's time-display settings: a time-sync switch, a manual-mode switch, the
 * stored time as hours and minutes, and a 12 or 24 hour format. onCreate takes the settings object
 * from the shared settings manager, and the switch and dialog handlers change it in place. The two
 * switches mirror each other and keep the active and locked flags opposite. The time and format
 * pickers open only while locked. Changes reach storage and the watch through save, which runs
 * after a picker is confirmed, when sync is turned on, and again when the screen is destroyed.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;
import app.catalog.TimerState;
import app.util.DialogHelper;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TimeSettingActivity extends BaseActivity {

    public ImageView backIcon;
    public TextView titleView;
    public TextView timeTitleView;
    public TextView displayTitleView;
    public TextView timeValueView;
    public TextView displayValueView;
    public CustomSwitchButton syncSwitch;
    public CustomSwitchButton formatSwitch;

    public TimerState timeDisplay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_time_setting);
        titleView = findViewByIds(R.id.tv_title);
        backIcon = findViewByIds(R.id.iv_back);
        syncSwitch = findViewByIds(R.id.switch_btn);
        formatSwitch = findViewByIds(R.id.switch_btn2);
        timeTitleView = findViewByIds(R.id.tv_time_title);
        displayTitleView = findViewByIds(R.id.tv_display_title);
        timeValueView = findViewByIds(R.id.tv_time_value);
        displayValueView = findViewByIds(R.id.tv_display_value);
        backIcon.setOnClickListener(this::onBackClick);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView.setText(getString(R.string.deviceFunc_timeSetting));

        syncSwitch.setOnCheckedChangeListener(this::onSyncSwitchChanged);
        formatSwitch.setOnCheckedChangeListener(this::onFormatSwitchChanged);

        // The entity is kept for the life of the screen, and every handler below edits this same
        // object, which save then writes back.
        timeDisplay = DeviceSettingsManager.getInstance().getSettingEntity().getTimeDisplayEntity();
        syncSwitch.setChecked(timeDisplay.isActive());
        formatSwitch.setChecked(timeDisplay.isLocked());
        timeTitleView.setOnClickListener(this::onTimeClick);
        displayTitleView.setOnClickListener(this::onDisplayClick);

        updateTimeText();

    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Turning sync on sets active and clears locked, and the format switch is set to the opposite
     * state so both switches agree. Only the sync-on branch saves here, so turning sync off is
     * persisted later by a picker confirm or by onDestroy.
     */
    private void onSyncSwitchChanged(CustomSwitchButton buttonView, boolean isChecked) {
        timeDisplay.setActive(isChecked);
        timeDisplay.setLocked(!isChecked);

        if (timeDisplay.isActive()) {
            formatSwitch.setChecked(false);
            save();
        } else {
            formatSwitch.setChecked(true);
        }
    }

    private void onFormatSwitchChanged(CustomSwitchButton buttonView, boolean isChecked) {
        // Checking the manual switch while sync is still active first stamps the current time, so
        // manual mode starts from now rather than from an older stored time.
        if(timeDisplay.isActive() && isChecked) {
            timeDisplay.setStartTime(System.currentTimeMillis());
            updateTimeText();
        }

        // This mirrors the sync handler from the other side: locked follows this switch and active
        // is set to its inverse.
        timeDisplay.setLocked(isChecked);
        timeDisplay.setActive(!isChecked);

        if (timeDisplay.isLocked()) {
            syncSwitch.setChecked(false);
        } else {
            syncSwitch.setChecked(true);
        }
    }

    private void onTimeClick(View view) {
        // The pickers open only in manual (locked) mode, so in sync mode a tap does nothing.
        if (timeDisplay.isLocked()) {
            showTimePicker();
        }
    }

    private void onDisplayClick(View view) {
        if (timeDisplay.isLocked()) {
            showHourFormatDialog();
        }
    }

    public final void updateTimeText() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeDisplay.getStartTime());
        // Level 1 means 24-hour, and any other level shows 12. Only the hour and minute of the
        // start time are shown, read in the device's default time zone.
        displayValueView.setText((timeDisplay.getLevel() == 1 ? "24 " : "12 ") + getString(R.string.unit_hour));
        timeValueView.setText(TimeUtils.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + TimeUtils.formatTwoDigits(calendar.get(Calendar.MINUTE)));
    }

    public void save() {
        // The entity is stored back before saving and syncing, so the watch receives the values
        // just edited.
        DeviceSettingsManager.getInstance().getSettingEntity().setTimeDisplayEntity(timeDisplay);
        DeviceSettingsManager.getInstance().saveSettings();
        BleController.getInstance().syncTimeDisplay();
    }

    public final void showHourFormatDialog() {
        String hour24 = "24 " + getString(R.string.unit_hour);
        String hour12 = "12 " + getString(R.string.unit_hour);

        // The boolean sets which option starts selected: the 24-hour one when level is 1.
        DialogHelper.getInstance().showTopBottomSelect(this, hour24, hour12, timeDisplay.getLevel() == 1, true);

        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSelectCancelled(boolean bool) {
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean bool) {
                // True from the dialog maps to level 1 (24-hour) and false to 0. The text is
                // refreshed before the save that pushes the change to the watch.
                timeDisplay.setLevel(bool ? 1 : 0);
                TimeSettingActivity.this.updateTimeText();
                TimeSettingActivity.this.save();
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    public final void showTimePicker() {
        // 生成小时列表
        List<String> hourList = new ArrayList<>();
        // Both lists start at 0, so a picker index equals the hour or minute it shows. Saved
        // values can therefore be passed in as indexes, and confirmed indexes used directly as
        // values.
        for (int i = 0; i < 24; i++) {
            hourList.add(TimeUtils.formatTwoDigits(i));
        }

        // 生成分钟列表
        List<String> minuteList = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            minuteList.add(TimeUtils.formatTwoDigits(i));
        }

        // 获取当前保存的时间
        int savedHour = 0;
        int savedMinute = 0;
        // A start time of 0 or less counts as unset, so the picker opens at hour 0, minute 0.
        if (timeDisplay.getStartTime() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeDisplay.getStartTime());
            savedHour = calendar.get(Calendar.HOUR_OF_DAY);
            savedMinute = calendar.get(Calendar.MINUTE);
        }

        // 显示双联选择器
        DialogHelper.getInstance().showDoublePickerDialog(this, hourList, minuteList, savedHour, savedMinute);

        // 设置监听器
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int hour, int minute) {
                // The calendar starts from the current moment, so the date and seconds stay
                // today's. Picking 7 and 30 at 15:02:45 stores today at 07:30:45.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                timeDisplay.setStartTime(calendar.getTimeInMillis());
                DialogHelper.getInstance().dismissAll();
                TimeSettingActivity.this.updateTimeText();
                TimeSettingActivity.this.save();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Saving here persists switch changes that did not save on their own, such as switching to
        // manual mode.
        super.onDestroy();
        //记录设置
        save();
    }
}

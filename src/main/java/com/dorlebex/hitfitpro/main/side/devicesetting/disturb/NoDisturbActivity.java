/*
 * Lets the user edit the watch's do-not-disturb window and its on/off flag. onCreate copies the
 * stored NoDisturbEntity from DeviceSettingsManager into the minute fields and the open flag. The
 * time picker and the switch change only those fields. save() writes them back into the shared
 * settings entity, persists it and pushes it to the watch over BLE. onDestroy also calls save(),
 * so leaving the screen stores and syncs the current values.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.disturb;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.NoDisturbEntity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;
import app.util.DialogHelper;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class NoDisturbActivity extends BaseActivity implements View.OnClickListener {
    public CustomSwitchButton switchButton;
    public TextView timeValueView;
    /**
     * Window start and end as minutes from midnight; a start and end of 0 and 0 means all day.
     */
    public int startMinutes;
    public int endMinutes;
    public boolean open;
    public ImageView backView;
    public TextView titleView, saveView;

    private void onSwitchChanged(CustomSwitchButton switchButton, boolean isChecked) {
        open = isChecked;
    }

    // ── UI refresh ─────────────────────────────────────────────────────────────

    public final void updateTimeLabel() {
        // A start of 0 with an end of 0, 1440 or 1439 counts as the whole day and shows the
        // all-day text. Any other pair, for example 60 and 480, shows the two formatted clock
        // times joined by " - ".
        if ((startMinutes == 0 && endMinutes == 0) || (startMinutes == 0 && endMinutes == 1440) || (startMinutes == 0 && endMinutes == 1439)) {
            timeValueView.setText(getString(R.string.deviceFunc_allDay));
            return;
        }
        timeValueView.setText(TimeUtils.formatMinutesClock(startMinutes)
                + " - " + TimeUtils.formatMinutesClock(endMinutes));
    }

    // ── Pickers ────────────────────────────────────────────────────────────────

    public final void showTimePicker() {
        // The start options are the 48 half-hour marks from 0 to 1410 minutes. The end options are
        // shifted one slot later, from 30 to 1440, so the first end entry is 30 minutes.
        List<String> startList = new ArrayList<>();
        for (int m = 0; m < 24 * 2; m++) {
            startList.add(TimeUtils.formatMinutesClock(m * 30));
        }
        List<String> endList = new ArrayList<>();
        for (int m = 1; m <= 24 * 2; m++) {
            endList.add(TimeUtils.formatMinutesClock(m * 30));
        }
        // Both wheels open at index 0, not at the stored window.
        DialogHelper.getInstance().showDoublePickerAllDayDialog(this, startList, endList,
                0, 0);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int startIndex, int endIndex) {
                startMinutes = startIndex * 30;
                // End index 0 means 30 minutes because the end list starts one slot later. For
                // example, indices 2 and 15 give a window of 60 to 480.
                endMinutes = (endIndex + 1) * 30;
                updateTimeLabel();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean isAllDay) {
                // The all-day choice is stored as 0 to 0, which updateTimeLabel shows as all day.
                startMinutes = 0;
                endMinutes = 0;
                updateTimeLabel();
                DialogHelper.getInstance().dismissAll();
            }

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save) {
            save();
        } else if (id == R.id.tv_time_setting_value) {
            showTimePicker();
        }
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_no_disturb);

        switchButton = findViewByIds(R.id.switch_btn);
        timeValueView = findViewByIds(R.id.tv_time_setting_value);

        titleView = findViewByIds(R.id.tv_title);
        backView = findViewByIds(R.id.iv_back);
        backView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        saveView = findViewByIds(R.id.tv_save);
        // The save button is hidden, which leaves onDestroy as the visible route to save(). Its
        // click listener is still attached below.
        saveView.setVisibility(View.GONE);
        //1. 设置标题
        titleView.setText(getString(R.string.user_device_notDisturb));
        //2. 点击事件
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        timeValueView.setOnClickListener(this);
        //3. 设置保存按钮文字 保存
        saveView.setText(getString(R.string.user_gender_save));

        NoDisturbEntity entity = DeviceSettingsManager.getInstance().getSettingEntity().getDisturbEntity();
        startMinutes = entity.getStart();
        endMinutes = entity.getEnd();
        open = entity.isOpen();
        updateTimeLabel();
        // The listener is attached after setChecked, so the stored state is applied before
        // onSwitchChanged is registered.
        switchButton.setChecked(open);
        switchButton.setOnCheckedChangeListener((switchButton1, isChecked) -> onSwitchChanged(switchButton1, isChecked));
    }

    @Override
    public void onDestroy() {
        // Back and any other finish end up here, so each exit writes and syncs the current values.
        super.onDestroy();
        //退出时保存数据
        save();
    }

    /**
     * 保存
     */
    public final void save() {
        // Builds a fresh entity from the fields with no check on start versus end. It then
        // replaces the do-not-disturb part of the shared DeviceSettingEntity, persists the whole
        // settings object and sends the entity to the watch.
        NoDisturbEntity entity = new NoDisturbEntity();
        entity.setEnd(endMinutes);
        entity.setStart(startMinutes);
        entity.setOpen(open);
        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        deviceSettingEntity.setDisturbEntity(entity);
        DeviceSettingsManager.getInstance().setSettingEntity(deviceSettingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        BleController.getInstance().syncNoDisturb(entity);
        // The application context is used because this also runs while the activity is being
        // destroyed.
        Toast.makeText(HitFitApplication.getInstance(),
                HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
        finish();
    }
}

/*
 * Screen for turning gesture control on or off and choosing the daily window, in half-hour steps,
 * when it applies. onCreate binds the views and calls initView, which reads the settings entity,
 * turns the stored start and end minutes into picker positions and snapshots the entity as JSON.
 * The picker callbacks change the minutes and positions. saveSettings runs both from the save
 * button and from onDestroy; it writes the edits into the entity and persists and syncs them over
 * BLE only when the JSON differs from the snapshot.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.gesture;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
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

public class DeviceGestureActivity extends BaseActivity implements View.OnClickListener {
    public TextView saveText;
    public TextView titleText;
    public ImageView backButton;
    public CustomSwitchButton gestureSwitch;
    public TextView timeSettingText;

    public boolean gestureEnabled;
    public int startMinutes;
    public int endMinutes;
    /**
     * Position in the start list, where entry i stands for i*30 minutes.
     */
    public int startIndex = 0;
    /**
     * Position in the end list, where entry i stands for (i+1)*30 minutes, so it is one less than
     * endMinutes/30.
     */
    public int endIndex = 0;

    public String originalJson;

    public final void initView() {
        titleText.setText(getString(R.string.user_device_gestureControl));
        saveText.setText(getString(R.string.user_gender_save));
        saveText.setVisibility(View.GONE);

        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        gestureEnabled = settingEntity.isGestureControl();
        gestureSwitch.setChecked(settingEntity.isGestureControl());
        startMinutes = settingEntity.getGestureControlStart();
        endMinutes = settingEntity.getGestureControlEnd();
        // Example: start 480 gives index 16, and end 1080 gives 36-1=35, which the end list maps
        // back to (35+1)*30=1080. An end below 30 would give -1, so it is raised to 0.
        startIndex = startMinutes / 30;
        endIndex = (endMinutes / 30) - 1;
        if (endIndex < 0) {
            endIndex = 0;
        }
        // A 0-0 window means all day and points the end past the last end entry (47);
        // showTimePicker clamps it before opening the dialog.
        if (startMinutes == 0 && endMinutes == 0) {
            startIndex = 0;
            endIndex = 48;
        }
        gestureSwitch.setOnCheckedChangeListener(new CustomSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomSwitchButton view, boolean isChecked) {
                gestureEnabled = isChecked;
            }
        });
        // Snapshot of the entity before any edit; saveSettings compares against it to skip
        // unchanged saves.
        originalJson = new Gson().toJson(settingEntity);
        updateTimeText();
    }

    public final void updateTimeText() {
        // The cleared 0-0 window and the full-day windows ending at 1440 or 1439 all show the
        // all-day label instead of a clock range.
        if ((startMinutes == 0 && endMinutes == 0) || (startMinutes == 0 && endMinutes == 1440) ||
                (startMinutes == 0 && endMinutes == 1439)) {
            timeSettingText.setText(getString(R.string.deviceFunc_allDay));
        } else {
            String start = TimeUtils.formatMinutesClock(startMinutes);
            String end = TimeUtils.formatMinutesClock(endMinutes);
            timeSettingText.setText(start + " - " + end);
        }
    }

    public final void saveSettings() {
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        settingEntity.setGestureControl(gestureEnabled);
        settingEntity.setGestureControlStart(startMinutes);
        settingEntity.setGestureControlEnd(endMinutes);
        String currentJson = new Gson().toJson(settingEntity);
        // Nothing changed, so there is no persist, no BLE sync and no toast.
        if (originalJson.equals(currentJson)) return;
        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        BleController.getInstance().syncNotificationSettings(settingEntity);
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
    }

    public final void showTimePicker() {
        List<String> l1 = new ArrayList<>();
        // Start choices cover minutes 0 to 1410, so a window cannot begin at midnight of the next
        // day.
        for (int i = 0; i < 48; i++) {
            l1.add(TimeUtils.formatMinutesClock(i * 30));
        }
        List<String> l2 = new ArrayList<>();
        // End choices cover minutes 30 to 1440, so an end at 1440 can be picked as the last slot.
        for (int i = 1; i <= 48; i++) {
            l2.add(TimeUtils.formatMinutesClock(i * 30));
        }
        if (endIndex >= l2.size()) {
            endIndex = l2.size() - 1;
        }
        DialogHelper.getInstance().showDoublePickerAllDayDialog(this, l1, l2, startIndex, endIndex);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int i1, int i2) {
                int st = i1 * 30;
                // The end index is shifted by one to match the end list; for example i2=47 gives
                // 1440.
                int end = (i2 + 1) * 30;

                // A window that ends at or before its start is rejected; for example i1=20 (600)
                // with i2=9 (300) shows the error and keeps the old values.
                if (end <= st) {
                    Toast.makeText(DeviceGestureActivity.this, getString(R.string.deviceFunc_childLock_timeError), Toast.LENGTH_SHORT).show();
                    DialogHelper.getInstance().dismissAll();
                    return;
                }
                startMinutes = st;
                endMinutes = end;
                startIndex = i1;
                endIndex = i2;
                refreshTimeText(DeviceGestureActivity.this);
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean selected) {
                startMinutes = 0;
                endMinutes = 0;
                startIndex = 0;
                endIndex = 0;
                refreshTimeText(DeviceGestureActivity.this);
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    public static void refreshTimeText(DeviceGestureActivity s) {
        s.updateTimeText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_gesture_setting);
        saveText = findViewByIds(R.id.tv_save);
        titleText = findViewByIds(R.id.tv_title);
        backButton = findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        gestureSwitch = findViewByIds(R.id.swbtn_turn);
        timeSettingText = findViewByIds(R.id.tv_time_setting_value);
        saveText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        timeSettingText.setOnClickListener(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving here also keeps edits when the screen is closed by the back arrow or by the
        // system.
        saveSettings();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_time_setting_value) {
            showTimePicker();
        } else if (id == R.id.tv_save) {
            // finish leads to onDestroy, which calls saveSettings again against the same snapshot.
            saveSettings();
            finish();
        }
    }
}

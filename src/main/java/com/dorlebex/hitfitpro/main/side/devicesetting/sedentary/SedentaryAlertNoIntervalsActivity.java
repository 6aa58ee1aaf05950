/*
 * Edits the sedentary reminder using the activity_sedentary_alert_no layout: an on/off switch, a
 * lunch-break switch and a start/end window kept as minutes since midnight. onCreate pulls the
 * SedentaryEntity from DeviceSettingsManager, converts its window into half-hour picker slots,
 * shows it, and records the entity as JSON. Switch changes and picker confirmations write straight
 * into the entity. On onDestroy, save() compares the new JSON with the recorded one; only on a
 * difference does it persist the settings, sync them over BleController, toast and finish. Two
 * picker choices exist: a chosen window, or all day, which is stored as 0 to 0.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.sedentary;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.SedentaryEntity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import app.util.DialogHelper;
import app.util.TimeUtils;
import devicesettings.DeviceSettingsManager;
import ble.watch.controller.BleController;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SedentaryAlertNoIntervalsActivity extends BaseActivity implements View.OnClickListener {

    public CustomSwitchButton switchButton;
    public ImageView backButton;
    public TextView titleView;
    public CustomSwitchButton lunchSwitch;
    public TextView saveView;
    public TextView timeSettingView;
    /**
     * Loaded once in onCreate and then changed in place by the switches and the picker.
     */
    public SedentaryEntity sedentaryEntity;
    /**
     * Baseline JSON recorded at the end of onCreate. Equal JSON at save time means no write and no
     * sync.
     */
    public String originalJson = "";
    /**
     * Remembered picker slots, so the dialog reopens on the last choice. End slot n stands for (n
     * + 1) * 30 minutes.
     */
    public int startIndex, endIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_sedentary_alert_no);

        switchButton = (CustomSwitchButton) findViewByIds(R.id.switch_btn);
        lunchSwitch = (CustomSwitchButton) findViewByIds(R.id.switch_lunch);
        timeSettingView = (TextView) findViewByIds(R.id.tv_time_setting_value);
        backButton = (ImageView) findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = (TextView) findViewByIds(R.id.tv_title);
        saveView = (TextView) findViewByIds(R.id.tv_save);
        saveView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.deviceFunc_sedentary_title));
        backButton.setOnClickListener(this);
        timeSettingView.setOnClickListener(this);

        saveView.setText(getString(R.string.deviceFunc_sedentary_save));
        saveView.setOnClickListener(this);
        // The final visibility is GONE, so there is no save tap here. Saving happens when the page
        // is destroyed.
        saveView.setVisibility(View.GONE);

        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        sedentaryEntity = settingEntity.getSedentaryEntity();
        startIndex = sedentaryEntity.getStartTime() / 30;
        // For example, an end of 600 minutes gives 20 - 1 = 19, and the end list shows 600 minutes
        // at position 19. Ends below 30 minutes produce a negative slot, which is clamped to 0.
        endIndex = sedentaryEntity.getEndTime() / 30 - 1;
        if (endIndex < 0) {
            endIndex = 0;
        }
        switchButton.setChecked(sedentaryEntity.isOpen());
        lunchSwitch.setChecked(sedentaryEntity.isLunchBreak());
        updateTimeText();

        switchButton.setOnCheckedChangeListener(this::onOpenChanged);
        lunchSwitch.setOnCheckedChangeListener(this::onLunchBreakChanged);

        Gson gsonHelper = new Gson();
        // Recorded after the switches are set, so the baseline is the untouched loaded entity.
        originalJson = gsonHelper.toJson(sedentaryEntity);
    }

    /**
     * Writes the switch state straight into the entity; only save() decides whether it is kept.
     */
    private void onOpenChanged(CustomSwitchButton view, boolean isChecked) {
        sedentaryEntity.setOpen(isChecked);
    }

    private void onLunchBreakChanged(CustomSwitchButton view, boolean isChecked) {
        sedentaryEntity.setLunchBreak(isChecked);
    }

    /**
     * Three pairs count as all day: 0 to 0, 0 to 1440 and 0 to 1439. Otherwise both ends are shown
     * as clock times from TimeUtils.formatMinutesClock.
     */
    public final void updateTimeText() {
        if ((sedentaryEntity.getStartTime() == 0 && sedentaryEntity.getEndTime() == 0)
                || (sedentaryEntity.getStartTime() == 0 && sedentaryEntity.getEndTime() == 24 * 60)
                || (sedentaryEntity.getStartTime() == 0 && sedentaryEntity.getEndTime() == 24 * 60 - 1)) {
            timeSettingView.setText(getString(R.string.deviceFunc_allDay));
        } else {
            timeSettingView.setText(TimeUtils.formatMinutesClock(sedentaryEntity.getStartTime()) + " - " +
                    TimeUtils.formatMinutesClock(sedentaryEntity.getEndTime()));
        }
    }

    public final void showTimePicker() {
        // Half-hour steps: start slots 0..47, end slots 1..48
        List<String> interval = new ArrayList<>();
        List<String> interval2 = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            interval.add(TimeUtils.formatMinutesClock(i * 30));
        }
        for (int i = 1; i <= 48; i++) {
            interval2.add(TimeUtils.formatMinutesClock(i * 30));
        }

        DialogHelper.getInstance().showDoublePickerAllDayDialog(this, interval, interval2, startIndex, endIndex);
        // Callbacks go on the shared DialogHelper once the dialog is open. Nothing changes in the
        // entity until one of them runs.
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int startIndex, int endIndex) {
                sedentaryEntity.setStartTime(startIndex * 30);
                // Reverses the slot mapping: end slot 19 becomes (19 + 1) * 30 = 600 minutes, and
                // start slot 16 becomes 480. The qualified field names are needed because the
                // parameters use the same names.
                sedentaryEntity.setEndTime((endIndex + 1) * 30);
                SedentaryAlertNoIntervalsActivity.this.startIndex = startIndex;
                SedentaryAlertNoIntervalsActivity.this.endIndex = endIndex;
                updateTimeText();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean needShowTip) {
                // All day is stored as 0 to 0. The slots reset to 0 as well, so the next opening
                // starts at the top of both lists.
                sedentaryEntity.setStartTime(0);
                sedentaryEntity.setEndTime(0);
                SedentaryAlertNoIntervalsActivity.this.startIndex = 0;
                SedentaryAlertNoIntervalsActivity.this.endIndex = 0;
                updateTimeText();
                DialogHelper.getInstance().dismissAll();
            }

        });

    }


    @Override
    public void onClick(View view) {
        // Only these three ids are acted on; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
            case R.id.tv_time_setting_value:
                showTimePicker();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Commits pending edits when the page goes away, including when the back button calls
        // finish.
        save();
    }

    public final void save() {
        // A start later than the end, such as 1320 with 360, shows an error toast and returns with
        // nothing persisted. A start equal to the end is allowed.
        if (sedentaryEntity.getStartTime() > sedentaryEntity.getEndTime()) {
            Toast.makeText(this, getString(R.string.deviceFunc_childLock_timeError), Toast.LENGTH_LONG).show();
            return;
        }
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        Gson gsonHelper = new Gson();
        String currentJson = gsonHelper.toJson(sedentaryEntity);
        // When the current JSON equals the baseline, the method returns silently.
        if (!originalJson.equals(currentJson)) {
            settingEntity.setSedentaryEntity(sedentaryEntity);
            DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
            DeviceSettingsManager.getInstance().saveSettings();
            // Persists locally before syncing the same entity object to the watch.
            BleController.getInstance().syncSedentary(sedentaryEntity);
            Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
            // Finishes the page after a successful save. The toast is tied to the application
            // rather than to this activity.
            finish();
        }
    }

}

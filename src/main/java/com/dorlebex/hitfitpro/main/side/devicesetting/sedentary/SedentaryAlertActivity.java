/*
 * Edits the watch's sedentary reminder: its on/off state, its lunch-break pause and its daily
 * active window, with times held as minutes since midnight. onCreate reads the SedentaryEntity
 * from DeviceSettingsManager, maps its start and end minutes to half-hour picker slots, and
 * snapshots the entity as JSON. The switches and the time picker change that entity in place.
 * save() compares its current JSON with the snapshot and, only when they differ, stores the
 * settings, sends them to the watch through BleController and finishes. Because the save button
 * ends up hidden, save() in practice runs from onDestroy, so leaving the page is what commits the
 * edits.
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

public class SedentaryAlertActivity extends BaseActivity implements View.OnClickListener {

    public CustomSwitchButton switchButton;
    public ImageView backButton;
    public TextView titleView;
    public CustomSwitchButton lunchSwitch;
    public TextView saveView;
    public TextView timeSettingView;
    /**
     * Object that every handler edits in place. Its start and end times are minutes since
     * midnight.
     */
    public SedentaryEntity sedentaryEntity;
    /**
     * JSON of the entity as loaded. save() compares against it to skip storing and syncing when
     * nothing changed.
     */
    public String originalJson = "";
    /**
     * Picker positions kept between dialog openings. startIndex counts half hours from 00:00;
     * endIndex is a slot in the end list, which begins at 00:30.
     */
    public int startIndex, endIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_sedentary_alert);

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
        // The button is set up and then hidden, so on this page edits are committed by onDestroy
        // rather than by a tap.
        saveView.setVisibility(View.GONE);

        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        sedentaryEntity = settingEntity.getSedentaryEntity();
        startIndex = sedentaryEntity.getStartTime() / 30;
        // The end list starts at 30 minutes, so slot = minutes / 30 - 1. An end of 1080 gives 36 -
        // 1 = 35, and slot 35 of the end list is 1080 minutes. An end of 0 would give -1, which
        // the next check raises to slot 0.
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
        // Taken last, after the view setup, so the snapshot matches the entity exactly as loaded.
        originalJson = gsonHelper.toJson(sedentaryEntity);
    }

    private void onOpenChanged(CustomSwitchButton view, boolean isChecked) {
        sedentaryEntity.setOpen(isChecked);
    }

    private void onLunchBreakChanged(CustomSwitchButton view, boolean isChecked) {
        sedentaryEntity.setLunchBreak(isChecked);
    }

    /**
     * Shows the all-day label for three pairs: 0 to 0 (what the picker's all-day choice stores), 0
     * to 1440 and 0 to 1439. Any other pair is shown as two clock times formatted by TimeUtils and
     * joined by a dash.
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
        // The callbacks are set on the shared DialogHelper instance right after the dialog is
        // shown; they are what apply the user's choice to the entity.
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int startIndex, int endIndex) {
                sedentaryEntity.setStartTime(startIndex * 30);
                // Turns the end slot back into minutes: slot 35 gives (35 + 1) * 30 = 1080. The
                // fields are qualified with the class name because the callback parameters share
                // their names.
                sedentaryEntity.setEndTime((endIndex + 1) * 30);
                SedentaryAlertActivity.this.startIndex = startIndex;
                SedentaryAlertActivity.this.endIndex = endIndex;
                updateTimeText();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean needShowTip) {
                // The all-day choice stores 0 to 0. updateTimeText shows this as all day, and
                // save() accepts it because the start is not after the end.
                sedentaryEntity.setStartTime(0);
                sedentaryEntity.setEndTime(0);
                SedentaryAlertActivity.this.startIndex = 0;
                SedentaryAlertActivity.this.endIndex = 0;
                updateTimeText();
                DialogHelper.getInstance().dismissAll();
            }

        });

    }


    @Override
    public void onClick(View view) {
        // Clicks from views with any other id are ignored.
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
        // Runs after the base teardown. This is the path that commits edits when the user backs
        // out of the page.
        save();
    }

    public final void save() {
        // Rejects a window that ends before it starts, for example start 1200 with end 480, by
        // showing a toast and saving nothing. Equal times pass the check.
        if (sedentaryEntity.getStartTime() > sedentaryEntity.getEndTime()) {
            Toast.makeText(this, getString(R.string.deviceFunc_childLock_timeError), Toast.LENGTH_LONG).show();
            return;
        }
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        Gson gsonHelper = new Gson();
        String currentJson = gsonHelper.toJson(sedentaryEntity);
        // If the JSON is equal, no field changed, so nothing is stored or sent and the page is not
        // finished from here.
        if (!originalJson.equals(currentJson)) {
            settingEntity.setSedentaryEntity(sedentaryEntity);
            DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
            DeviceSettingsManager.getInstance().saveSettings();
            // Stores the settings locally first, then pushes the same entity to the watch.
            BleController.getInstance().syncSedentary(sedentaryEntity);
            // The toast uses the application instance, so it does not depend on this activity,
            // which may already be finishing.
            Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}

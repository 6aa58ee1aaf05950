/*
 * Edits only the reminder interval of the sedentary alert, in minutes, choosing from 30 to 600 in
 * 30-minute steps. onCreate loads the SedentaryEntity from DeviceSettingsManager, shows its
 * interval and snapshots the entity as JSON. The interval picker writes a new value into the
 * entity only when confirmed. save() runs from the visible save button and again from onDestroy;
 * it stores and syncs the entity to the watch only if its JSON differs from the snapshot.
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
import com.dorlebex.mobosmart.R;

import app.util.DialogHelper;
import devicesettings.DeviceSettingsManager;
import ble.watch.controller.BleController;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SedentaryAlertNoTimeActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView titleView;
    public TextView saveView;
    public TextView timeSettingView;
    public SedentaryEntity sedentaryEntity;
    public String originalJson = "";
    /**
     * interval is in minutes. pickerIndex is the list position, where position i stands for (i +
     * 1) * 30 minutes.
     */
    public int interval = 30, pickerIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_sedentary_alert_no_time);

        timeSettingView = (TextView) findViewByIds(R.id.tv_time_setting_value);
        backButton = (ImageView) findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = (TextView) findViewByIds(R.id.tv_title);
        saveView = (TextView) findViewByIds(R.id.tv_save);
        saveView.setVisibility(View.GONE);
        titleView.setText(getString(R.string.deviceFunc_sedentary_title));
        backButton.setOnClickListener(this);
        timeSettingView.setOnClickListener(this);

        saveView.setText(getString(R.string.deviceFunc_sedentary_save));
        saveView.setOnClickListener(this);
        // Unlike the two sibling pages, the save button ends up visible here.
        saveView.setVisibility(View.VISIBLE);

        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        sedentaryEntity = settingEntity.getSedentaryEntity();
        interval = sedentaryEntity.getInterval();

        // Shows the number of minutes followed by the localized minutes unit.
        timeSettingView.setText(interval + getString(R.string.unit_min));

        Gson gsonHelper = new Gson();
        originalJson = gsonHelper.toJson(sedentaryEntity);
    }

    public final void showIntervalPicker() {
        // Options 30..600 minutes in 30-minute steps
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add(String.valueOf((i + 1) * 30));
        }

        // Maps minutes back to a list position: 90 gives 90 / 30 - 1 = 2. Integer division rounds
        // down, so a stored 45 selects position 0, which is 30 minutes.
        pickerIndex = interval / 30 - 1;
        DialogHelper.getInstance().showBottomSingleUnit(this, list, pickerIndex, getString(R.string.unit_min));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int selectedIndex) {
                // Only tracks the wheel. The entity is not touched until onProceed.
                pickerIndex = selectedIndex;
            }

            @Override
            public void onCancel() {
                // Closes the dialog and leaves the entity unchanged. pickerIndex keeps the last
                // wheel value but is recomputed the next time the picker opens.
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onProceed() {
                // Position 2 gives (2 + 1) * 30 = 90 minutes; the entity and the label are updated
                // together.
                interval = (pickerIndex + 1) * 30;
                sedentaryEntity.setInterval(interval);
                timeSettingView.setText(interval + getString(R.string.unit_min));
                DialogHelper.getInstance().dismissAll();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
            case R.id.tv_time_setting_value:
                showIntervalPicker();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        save();
    }

    public final void save() {
        // Start and end are not edited on this page, so this check only fails when the stored
        // window already has its start after its end. In that case nothing is saved.
        if (sedentaryEntity.getStartTime() > sedentaryEntity.getEndTime()) {
            Toast.makeText(this, getString(R.string.deviceFunc_childLock_timeError), Toast.LENGTH_LONG).show();
            return;
        }
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        Gson gsonHelper = new Gson();
        String currentJson = gsonHelper.toJson(sedentaryEntity);
        // If the interval did not change, save() returns without storing, syncing or finishing.
        if (!originalJson.equals(currentJson)) {
            settingEntity.setSedentaryEntity(sedentaryEntity);
            DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
            DeviceSettingsManager.getInstance().saveSettings();
            BleController.getInstance().syncSedentary(sedentaryEntity);
            Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}

/*
 * Screen that turns the watch heart-rate setting on or off and commits it. onCreate inflates the
 * layout, finds the views and wires the clicks, then initView loads the stored flag into both the
 * switch and isChecked. Moving the switch only updates isChecked. Nothing is stored until the save
 * button runs saveHeartRate, which writes the flag into the shared settings entity, persists it,
 * syncs it to the watch over BLE and closes the screen. Back closes without saving, so a pending
 * switch change is dropped.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.heartrate;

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

import skin.support.content.res.SkinCompatResources;

public class DeviceHeartRateActivity extends BaseActivity implements View.OnClickListener {

    public TextView saveBtn, titleTv;
    public ImageView backBtn;
    public CustomSwitchButton switchButton;
    public boolean isChecked;//按钮开关

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_heart_rate_setting);
        saveBtn = findViewByIds(R.id.tv_save);
        titleTv = findViewByIds(R.id.tv_title);
        backBtn = findViewByIds(R.id.iv_back);
        backBtn.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        switchButton = findViewByIds(R.id.swbtn_turn);

        saveBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        initView();
    }

    public final void initView() {
        //标题
        titleTv.setText(getString(R.string.user_device_heartRate));
        //保存
        saveBtn.setText(getString(R.string.user_gender_save));
        //开关
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        // isChecked starts from the stored value, so saving without touching the switch writes the
        // same value back.
        isChecked = settingEntity.isHeartRateOpen();
        switchButton.setChecked(settingEntity.isHeartRateOpen());
        // The listener is attached after setChecked, so loading the stored state does not go
        // through updateHeartRateOpen.
        switchButton.setOnCheckedChangeListener((v, turnToOn) -> updateHeartRateOpen(v, turnToOn));
    }

    private void updateHeartRateOpen(CustomSwitchButton v, boolean turnToOn) {
        // Only the pending value changes here; the settings entity stays as it was until
        // saveHeartRate runs.
        isChecked = turnToOn;
    }


    public final void saveHeartRate() {
        //数据实体类 --> 修改
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        // The entity is read fresh from the manager at save time, and only the heart-rate flag is
        // replaced before it is stored again.
        settingEntity.setHeartRateOpen(isChecked);
        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
        //保存
        DeviceSettingsManager.getInstance().saveSettings();
        //保存设置
        BleController.getInstance().syncNotificationSettings(settingEntity);
        // The toast uses the application context rather than this activity, which onClick finishes
        // right after this call.
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                saveHeartRate();
                // The screen closes straight after saving, so there is no second chance to edit.
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

/*
 * Screen where the user chooses whether the watch is worn on the left or the right hand. onCreate
 * wires the two choice rows plus back and save, reads the stored value into isLeftHand and shows
 * the check mark beside the matching row. Tapping a row only changes isLeftHand and the marks.
 * save writes the value into the shared settings entity, persists it, sends it to the watch and
 * closes the screen. Back closes without saving, so a changed choice is dropped.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.lefthand;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;

import skin.support.content.res.SkinCompatResources;

public class LeftOrRightHandActivity extends BaseActivity implements View.OnClickListener {

    /**是否左手戴*/
    public boolean isLeftHand = true;
    public ImageView backBtn,topSelect,bottomSelect;
    public TextView saveBtn,titleTv,topButton,bottomButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_left_hand);
        topButton = findViewByIds(R.id.tv_top);
        bottomButton = findViewByIds(R.id.tv_bottom);
        topSelect = findViewByIds(R.id.iv_select_top);
        bottomSelect = findViewByIds(R.id.iv_select_bottom);
        backBtn = findViewByIds(R.id.iv_back);
        backBtn.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleTv = findViewByIds(R.id.tv_title);
        saveBtn = findViewByIds(R.id.tv_save);
        // The save button is made visible explicitly here before its text and click listener are
        // set.
        saveBtn.setVisibility(View.VISIBLE);

        titleTv.setText(getString(R.string.deviceFunc_changeHand_title));
        saveBtn.setText(getString(R.string.deviceFunc_changeHand_save));
        topButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        //查询
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        // The stored value overrides the field's initial true, so it decides which row starts
        // selected.
        isLeftHand = settingEntity.isLeftHand();

        // The top row stands for left hand and the bottom row for right hand; INVISIBLE rather
        // than GONE keeps both rows laid out the same whichever is selected.
        topSelect.setVisibility(isLeftHand ? View.VISIBLE : View.INVISIBLE);
        bottomSelect.setVisibility(isLeftHand ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_top:
                // Only local state and the marks change here; nothing is stored until save.
                isLeftHand = true;
                topSelect.setVisibility(View.VISIBLE);
                // isLeftHand was just set to true, so this always hides the bottom mark.
                bottomSelect.setVisibility(isLeftHand ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.tv_bottom:
                isLeftHand = false;
                topSelect.setVisibility(View.INVISIBLE);
                bottomSelect.setVisibility(isLeftHand ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.tv_save:
                save();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    public final void save(){
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        // The entity is read fresh at save time, and only the hand flag is replaced before it is
        // stored again.
        settingEntity.setLeftHand(isLeftHand);
        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        // The watch receives the boolean itself, while the other settings screens pass the whole
        // entity.
        BleController.getInstance().setLeftHandMode(isLeftHand);
        // The toast uses the application context, since finish is called on the next line.
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
        finish();
    }
}

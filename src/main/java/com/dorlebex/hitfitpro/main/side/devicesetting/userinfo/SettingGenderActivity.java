/*
 * Lets the user choose between two gender rows and returns the choice to the calling screen
 * instead of storing it. onCreate sets up the views and ends with refreshSelection, which seeds
 * topSelected from DeviceInfoProvider.isMale, where true selects the top row. Tapping a row moves
 * the selection. save returns the selection as result code 1 with a boolean extra named "data".
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.devices.DeviceInfoProvider;

import skin.support.content.res.SkinCompatResources;

/**
 * 性别
 */
public class SettingGenderActivity extends BaseActivity implements View.OnClickListener {

    public TextView topUnitView;
    public TextView bottomUnitView;
    public ImageView topSelectIcon;
    public ImageView bottomSelectIcon;

    public ImageView backIcon;
    public TextView titleView;
    public TextView saveButton;
    /**
     * True when the top row is checked. This is the value that save hands back.
     */
    public boolean topSelected;
    /**
     * Read only in refreshSelection, to seed the first selection.
     */
    public DeviceInfoProvider genderStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_setting_gender);
        // Created before refreshSelection runs at the end of onCreate, which depends on it.
        genderStore = new DeviceInfoProvider();
        topUnitView = (TextView) findViewByIds(R.id.tv_top);
        bottomUnitView = (TextView) findViewByIds(R.id.tv_bottom);

        topSelectIcon = (ImageView) findViewByIds(R.id.iv_select_top);
        bottomSelectIcon = (ImageView) findViewByIds(R.id.iv_select_bottom);
        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = (TextView) findViewByIds(R.id.tv_title);
        saveButton = (TextView) findViewByIds(R.id.tv_save);

        saveButton.setVisibility(View.VISIBLE);

        titleView.setText(getString(R.string.user_gender_title));
        saveButton.setText(getString(R.string.user_gender_save));
        topUnitView.setOnClickListener(this);
        bottomUnitView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        refreshSelection();
    }

    public final void refreshSelection () {
        // Both icons are set from one flag, so exactly one of them is visible.
        topSelected=genderStore.isMale();
        topSelectIcon.setVisibility(topSelected?View.VISIBLE:View.INVISIBLE);
        bottomSelectIcon.setVisibility(topSelected?View.INVISIBLE:View.VISIBLE);
    }
    public final void save(){
        // The caller reads the "data" boolean on result code 1. Leaving through iv_back finishes
        // without setResult, so the caller gets the platform's default cancelled result.
        Intent intent=new Intent();
        intent.putExtra("data",topSelected);
        setResult(1,intent);
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_top:
                // A tap only moves the selection; nothing is returned until save runs.
                topSelected=true;
                topSelectIcon.setVisibility(View.VISIBLE);
                bottomSelectIcon.setVisibility(topSelected?View.INVISIBLE:View.VISIBLE);
                break;
            case R.id.tv_bottom:
                topSelected=false;
                topSelectIcon.setVisibility(View.INVISIBLE);
                bottomSelectIcon.setVisibility(topSelected?View.INVISIBLE:View.VISIBLE);
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }
}

/*
 * Lets the user pick one of two temperature units and stores the choice on the current user.
 * onCreate wires the views, then initData reads the stored unit into celsiusSelected: 1 selects
 * the top row and any other value selects the bottom row. Tapping a row flips that flag and the
 * check icons. save sends the flag to the server when the user has a web id, or stores it only on
 * the device when not. When the screen is destroyed, the device settings are pushed to the watch
 * if it is connected.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.temperature;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import app.data.DataManager;
import devicesettings.DeviceSettingsManager;
import app.http2.ApiRequester.ResultCallback;
import app.util.DialogHelper;
import app.util.FormatUtils;
import app.core.AppContext;

import skin.support.content.res.SkinCompatResources;

public class SettingTempActivity extends BaseActivity implements View.OnClickListener {

    public TextView topUnitView;
    public TextView bottomUnitView;
    public ImageView topSelectIcon;
    public ImageView bottomSelectIcon;
    public ImageView backIcon;
    public TextView titleView;
    public TextView saveButton;

    /**
     * Holds the current choice. True means the top row and is saved as unit 1; false means the
     * bottom row and is saved as unit 2.
     */
    public boolean celsiusSelected;

    // ========= 生命周期 =========

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added before initViews and initData, which both look up or change its
        // views.
        addContentView(R.layout.activity_setting_temp);

        initViews();
        // initData sets the visibility of the select icons that initViews has just found, so these
        // two calls must stay in this order.
        initData();
    }

    @Override
    public void onDestroy() {
        // Runs whenever the screen is destroyed, whether the user went back or a finished save
        // closed it, so the watch is synced even if nothing changed.
        super.onDestroy();
        try {
            if (BleController.getInstance().isConnected()) {
                // When the SDK type is 2, the controller syncs the device settings on its own. For
                // any other type, the entity from DeviceSettingsManager is passed in explicitly.
                if (AppContext.getInstance().getSdkType() == 2) {
                    BleController.getInstance().syncDeviceSettings();
                } else {
                    DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettingEntity();
                    BleController.getInstance().syncNotificationSettings(entity);
                }
            }
        } catch (Exception e) {
            // A failure during the sync is only printed, so closing the screen is not interrupted
            // by the watch.
            e.printStackTrace();
        }
    }

    // ========= 初始化 =========

    private void initViews() {
        topUnitView = (TextView) findViewByIds(R.id.tv_top);
        bottomUnitView = (TextView) findViewByIds(R.id.tv_bottom);
        topSelectIcon = (ImageView) findViewByIds(R.id.iv_select_top);
        bottomSelectIcon = (ImageView) findViewByIds(R.id.iv_select_bottom);

        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        // Tints the back arrow with the current skin's theme text color so it follows the active
        // skin.
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));

        titleView = (TextView) findViewByIds(R.id.tv_title);
        saveButton = (TextView) findViewByIds(R.id.tv_save);

        saveButton.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.user_temp_title));
        saveButton.setText(getString(R.string.user_temp_save));

        topUnitView.setOnClickListener(this);
        bottomUnitView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void initData() {
        User currentUser =DataManager.getInstance().loadUser(DataManager.getInstance().getCurrentUserId());
        int tempUnit=currentUser.getTempUnit();
        // A stored unit of 1 selects the top row; any other value, such as 2 or 0, falls to the
        // bottom row.
        celsiusSelected = (tempUnit == 1);
        // After these two branches exactly one check icon is visible, and it matches
        // celsiusSelected.
        if (celsiusSelected) {
            topSelectIcon.setVisibility(View.VISIBLE);
        } else {
            topSelectIcon.setVisibility(View.INVISIBLE);
        }
        if (celsiusSelected) {
            bottomSelectIcon.setVisibility(View.INVISIBLE);
        } else {
            bottomSelectIcon.setVisibility(View.VISIBLE);
        }
    }

    // ========= 事件 =========

    /**
     * 保存温度单位
     */
    public final void save() {
        // The loading dialog is shown before the web id check, so both branches below dismiss it.
        showLoadingDialog();
        User currentUser =DataManager.getInstance().loadUser(DataManager.getInstance().getCurrentUserId());
        // Maps the local user id to a server-side id. A blank result sends the save down the
        // device-only branch.
        String userId = DataManager.getInstance().getWebIdByUserId(String.valueOf(currentUser.getUserId()));
        if (!FormatUtils.isBlank(userId)) {
            // The server receives the unit as the string "1" or "2", while the local User stores
            // the int 1 or 2. The web id must parse as an int, or parseInt throws before any
            // request is sent.
            new UserUtils().updateTempUnit(celsiusSelected ? "1" : "2", Integer.parseInt(userId),HitFitApplication.getInstance(), new ResultCallback() {
                @Override
                public <T> void onSuccess(T bean) {
                    // The local user is updated and saved only after the server accepts the
                    // change. The screen then closes, and onDestroy syncs the watch.
                    dismissLoadDialog();
                    if (currentUser!=null) {
                        currentUser.setTempUnit(celsiusSelected ? 1 : 2);
                    }
                    DataManager.getInstance().saveUser(currentUser);
                    finish();
                }

                @Override
                public <T> void onError(T bean) {
                    // On failure the local user is left unchanged and the screen stays open behind
                    // an error tip, so the user can retry or go back.
                    dismissLoadDialog();
                    DialogHelper.getInstance().showTipDialog(SettingTempActivity.this,getString(R.string.signIn_setErrorTip));
                    if (bean != null) {
                        Log.v("KTW_TEST", "bean = " + bean.toString());
                    }
                }
            });
        } else {
            // Without a web id the choice is saved on the device at once and the screen closes.
            dismissLoadDialog();
            if (currentUser!=null) {
                currentUser.setTempUnit(celsiusSelected ? 1 : 2);
            }
            DataManager.getInstance().saveUser(currentUser);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_top) {
            // A tap only updates the flag and the icons; nothing is stored until save runs.
            celsiusSelected = true;
            topSelectIcon.setVisibility(View.VISIBLE);
            bottomSelectIcon.setVisibility(celsiusSelected ? View.INVISIBLE : View.VISIBLE);
        } else if (id == R.id.tv_bottom) {
            celsiusSelected = false;
            topSelectIcon.setVisibility(View.INVISIBLE);
            bottomSelectIcon.setVisibility(celsiusSelected ? View.INVISIBLE : View.VISIBLE);
        } else if (id == R.id.tv_save) {
            save();
        }
    }
}

/*
 * Lets the user pick one of two measurement units and stores the choice on the current user.
 * initData reads the stored unit into metricSelected: 1 selects the bottom row and any other value
 * selects the top row. Tapping a row flips that flag and the check icons. save sends the flag to
 * the server when the user has a web id, or saves it only on the device when not. When the screen
 * is destroyed, the notification settings entity is pushed to the watch if it is connected.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.unit;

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
import app.log.upload.LogHelper;
import app.util.DialogHelper;
import app.util.FormatUtils;

import skin.support.content.res.SkinCompatResources;

public class SettingUnitActivity extends BaseActivity implements View.OnClickListener {

    public TextView topUnitView;
    public TextView bottomUnitView;
    public ImageView topSelectIcon;
    public ImageView bottomSelectIcon;
    public ImageView backIcon;
    public TextView titleView;
    public TextView saveButton;

    /**
     * True when the bottom row is chosen, saved as unit 1; false for the top row, saved as unit 2.
     * This row order is the reverse of the temperature screen's.
     */
    public boolean metricSelected;

    // ============ 生命周期 ============

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews and initData look up and change its views.
        addContentView(R.layout.activity_settting_unit);

        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        // Runs whenever the screen is destroyed, including after back or after a completed save.
        // Unlike the temperature screen there is no SDK type branch here; the settings entity is
        // always passed in.
        super.onDestroy();
        try {
            if (BleController.getInstance().isConnected()) {
                DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettingEntity();
                BleController.getInstance().syncNotificationSettings(entity);
            }
        } catch (Exception e) {
            // A failure during the sync is only printed, so closing the screen is not interrupted
            // by the watch.
            e.printStackTrace();
        }
    }

    // ============ 初始化 ============

    private void initViews() {
        topUnitView = (TextView) findViewByIds(R.id.tv_top);
        bottomUnitView = (TextView) findViewByIds(R.id.tv_bottom);
        topSelectIcon = (ImageView) findViewByIds(R.id.iv_select_top);
        bottomSelectIcon = (ImageView) findViewByIds(R.id.iv_select_bottom);

        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        // Tints the back arrow with the current skin's theme text color.
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));

        titleView = (TextView) findViewByIds(R.id.tv_title);
        saveButton = (TextView) findViewByIds(R.id.tv_save);

        saveButton.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.user_measure_title));
        saveButton.setText(getString(R.string.user_measure_save));

        topUnitView.setOnClickListener(this);
        bottomUnitView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void initData() {
        User currentUser = DataManager.getInstance().loadUser(DataManager.getInstance().getCurrentUserId());
        int measureUnit = currentUser.getMetricUnit();
        // A stored unit of 1 selects the bottom row; any other value selects the top row. The two
        // branches below keep exactly one icon visible.
        metricSelected = (measureUnit == 1);
        if (!metricSelected) {
            topSelectIcon.setVisibility(View.VISIBLE);
        } else {
            topSelectIcon.setVisibility(View.INVISIBLE);
        }
        if (metricSelected) {
            bottomSelectIcon.setVisibility(View.VISIBLE);
        } else {
            bottomSelectIcon.setVisibility(View.INVISIBLE);
        }
    }

    // ============ 保存 ============

    public final void save() {
        // Reads the user through getCurrentUser, whereas initData loads the user by the current
        // id.
        User currentUser = DataManager.getInstance().getCurrentUser();
        String userId = DataManager.getInstance().getWebIdByUserId(String.valueOf(currentUser.getUserId()));
        // The loading dialog is shown only on this server path, so the device-only branch below
        // has nothing to dismiss.
        if (!FormatUtils.isBlank(userId)) {
            showLoadingDialog();
            LogHelper.logLevel3("marlo_test", "save: "+metricSelected);
            // The server takes "1" for metric and "2" otherwise. The web id must parse as an int,
            // or parseInt throws before the request is sent.
            new UserUtils().updateMetricUnit(metricSelected ? "1" : "2", Integer.parseInt(userId),HitFitApplication.getInstance(), new ResultCallback() {
                @Override
                public <T> void onSuccess(T bean) {
                    // The local user is changed and saved only after the server accepts, and only
                    // when a user was loaded. The screen then closes, and onDestroy syncs the
                    // watch.
                    if (currentUser != null) {
                        currentUser.setMetricUnit(metricSelected ? 1 : 2);
                        DataManager.getInstance().saveUser(currentUser);
                    }
                    finish();
                    dismissLoadDialog();
                }

                @Override
                public <T> void onError(T bean) {
                    // On failure nothing is saved and the screen stays open behind an error tip.
                    dismissLoadDialog();
                    DialogHelper.getInstance().showTipDialog(SettingUnitActivity.this, getString(R.string.signIn_setErrorTip));
                    if (bean != null) {
                        Log.v("KTW_TEST", "bean = " + bean.toString());
                    }
                }
            });
        } else {
            // Without a web id the choice is saved on the device at once and the screen closes.
            if (currentUser != null) {
                currentUser.setMetricUnit(metricSelected ? 1 : 2);
                DataManager.getInstance().saveUser(currentUser);
            }
            finish();
        }
    }

    // ============ 点击事件 ============

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_top) {
            // A tap only updates the flag and the icons; nothing is stored until save runs.
            metricSelected = false;
            topSelectIcon.setVisibility(View.VISIBLE);
            bottomSelectIcon.setVisibility(metricSelected ? View.VISIBLE : View.INVISIBLE);
        } else if (id == R.id.tv_bottom) {
            metricSelected = true;
            topSelectIcon.setVisibility(View.INVISIBLE);
            bottomSelectIcon.setVisibility(metricSelected ? View.VISIBLE : View.INVISIBLE);
        } else if (id == R.id.tv_save) {
            save();
        }
    }
}

/*
 * Shows the connected device's firmware version, Bluetooth name and ID, and offers reset and
 * unbind actions. onCreate binds and styles the views and routes taps on the version label or
 * value to the firmware version screen. initView shows the reset row only for the supported SDK
 * families. onResume reloads the device text and the red dot. Reset asks for confirmation and then
 * calls BleController.scheduleDailySync. Unbind goes through a PK warning when a PK is active and
 * uploads are allowed, otherwise through its own dialog; both paths unpair and then close the
 * screen.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.deviceinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.ble.entity.ModuleWatchType;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.firmwareversion.FirmwareVersionActivity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.device.info.FunctionFlags;
import app.dialog.CustomDialog;
import app.leader.ui.PkManager;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import ble.watch.controller.BleController;
import app.log.LogHelper;

import skin.support.content.res.SkinCompatResources;

public class DeviceInformationActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleText;
    public ImageView backButton;
    public ImageView nextIcon;

    public TextView firmwareVersionText;
    public TextView bluetoothNameText;
    public TextView macAddressText;
    public TextView resetText;
    public ConstraintLayout bandLayout;

    public View redDot;
    
    /**
     * Kept in fields so the anonymous button listeners can dismiss the dialog that owns them; each
     * is assigned by create() before show().
     */
    public Dialog resetDialog;
    public Dialog unbindDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_device_info_setting);

        TextView saveText = findViewByIds(R.id.tv_save);
        titleText = findViewByIds(R.id.tv_title);
        backButton = findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));

        nextIcon = findViewByIds(R.id.iv_next);
        firmwareVersionText = findViewByIds(R.id.tv_firmware_version_value);
        bluetoothNameText = findViewByIds(R.id.tv_bluetooth_value);
        macAddressText = findViewByIds(R.id.tv_mac_value);
        resetText = findViewByIds(R.id.tv_reset);
        bandLayout = findViewByIds(R.id.layout_band);
        redDot = findViewByIds(R.id.red_view);
        redDot.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dp2px(this, 4), 0, 0, SkinCompatResources.getColor(this, R.color.login_errorText)));
        bandLayout.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dp2px(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));

        // The label and the value both open the firmware version screen.
        findViewByIds(R.id.tv_text_version).setOnClickListener(this::onVersionTextClick);
        findViewByIds(R.id.tv_firmware_version_value).setOnClickListener(this::onFirmwareValueClick);
        initView();
        updateResetVisibility();
    }

    private void onVersionTextClick(View view) {
        openFirmwareVersion();
    }

    private void onFirmwareValueClick(View view) {
        openFirmwareVersion();
    }

    public final void initView() {
        titleText.setText(getString(R.string.deviceFunc_deviceInfo_title));
        resetText.setOnClickListener(this);
        bandLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Reset is hidden only when the device is none of SDK1, SDK2, SDK3 and SDK5, and is either
        // not SDK4 or is SDK4 without the RESET extra function. Example: an SDK4 device without
        // the flag hides the row; with the flag it is shown.
        if (!BleController.getInstance().isSdk3Device() && !BleController.getInstance().isSdk2Device() &&
                (!BleController.getInstance().isSdk4Device() || !FunctionFlags.isExtraFuncSupported(ModuleWatchType.RESET.value())) &&
                !BleController.getInstance().isSdk5Device() && !BleController.getInstance().isSdk1Device()) {
            resetText.setVisibility(View.GONE);
            nextIcon.setVisibility(View.GONE);
        } else {
            resetText.setVisibility(View.VISIBLE);
            nextIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshDeviceInfo() {
        Device currentDevice = DataManager.getInstance().getCurrentDevice();
        // With no current device the text views keep the layout's contents; string concatenation
        // turns a null field into the text "null".
        if (currentDevice != null && firmwareVersionText != null) {
            firmwareVersionText.setText("" + currentDevice.getFirmwareVersion());
            bluetoothNameText.setText("" + currentDevice.getDeviceName());
            macAddressText.setText("" + currentDevice.getDeviceId());
        }
    }

    public final void openFirmwareVersion() {
        Intent intent = new Intent(this, FirmwareVersionActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset:
                // Reset is offered only while connected; otherwise the busy toast is shown.
                if (BleController.getInstance().isConnected()) {
                    showResetDialog();
                } else {
                    BleController.getInstance().showBusyToast(this);
                }
                break;

            case R.id.iv_back:
                finish();
                break;
                
            case R.id.layout_band:
                // During a PK with uploads allowed, the proceed button first clears canUpload,
                // then unpairs. The callback closes the screen without checking its error
                // argument.
                if (PkManager.getInstance().isWithinPk() && PkManager.getInstance().canUpload()) {
                    DialogHelper.getInstance().showCommonDialog(this, getString(R.string.pkLeader_unbindDesc), getString(R.string.dialog_cancel), getString(R.string.dialog_action));
                    DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                        @Override
                        public void onProceed() {
                            PkManager.getInstance().setCanUpload(false);
                            LogHelper.getInstance().logAsync(LogDataType.CONNECT, TAG, "unPairDevice 1 ");
                            BleController.getInstance().unpairDevice((customFlag, error) -> finish());
                        }
                    });
                } else {
                    showUnbindDialog();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDeviceInfo();
        updateResetVisibility();
    }

    public final void updateResetVisibility() {
        // The red dot needs both a connection and isFirmwareMatched() returning true; this runs
        // from onCreate and again on every resume.
        boolean shouldShowReset = BleController.getInstance().isConnected() && BleController.getInstance().isFirmwareMatched();
        if (shouldShowReset) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    public final void showResetDialog() {
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
        dialogBuilder.setThemeResId(R.style.Dialog);
        dialogBuilder.setHeightDimen(R.dimen.common_dialog_height);
        dialogBuilder.setWidthDimen(R.dimen.common_dialog_width);
        // Not cancelable, so only the two buttons can close the dialog.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setLayout(R.layout.common_dialog);
        dialogBuilder.setText2(R.id.tv_action, getString(R.string.dialog_action));
        dialogBuilder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createDrawable(
                DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 22), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.common_text_color_white)));
        dialogBuilder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createDrawable(
                0, DensityUtils.dp2px(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        dialogBuilder.setText2(R.id.tv_cancel, getString(R.string.dialog_cancel));
        dialogBuilder.setText2(R.id.tv_tipMessageMain, getString(R.string.deviceFunc_deviceInfo_resetTip));
        dialogBuilder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetDialog.dismiss();
                // After the dialog closes, the reset action calls BleController.scheduleDailySync.
                BleController.getInstance().scheduleDailySync();
            }
        });
        dialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetDialog.dismiss();
            }
        });

        // Assigned before show(), so the listeners above never see a null field once the user can
        // tap.
        resetDialog = dialogBuilder.create();
        resetDialog.show();
    }

    public final void showUnbindDialog() {
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
        dialogBuilder.setThemeResId(R.style.Dialog);
        dialogBuilder.setHeightDimen(R.dimen.common_dialog_height);
        dialogBuilder.setWidthDimen(R.dimen.common_dialog_width);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setLayout(R.layout.common_dialog);
        dialogBuilder.setText2(R.id.tv_action, getString(R.string.dialog_action));
        dialogBuilder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createDrawable(
                DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 22), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.common_text_color_white)));
        dialogBuilder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createDrawable(
                0, DensityUtils.dp2px(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        dialogBuilder.setText2(R.id.tv_cancel, getString(R.string.dialog_cancel));
        dialogBuilder.setText2(R.id.tv_tipMessageMain, getString(R.string.deviceFunc_deviceInfo_unbindTip));
        dialogBuilder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unbindDialog.dismiss();
                // The loading dialog stays up until the unpair callback. The callback ignores
                // customFlag and error, so the screen closes whether or not unpairing succeeded.
                showLoadingDialog();
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, TAG, "unPairDevice 1 ");
                BleController.getInstance().unpairDevice((customFlag, error) -> {
                    finish();
                    dismissLoadDialog();
                });
            }
        });
        dialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unbindDialog.dismiss();
            }
        });

        unbindDialog = dialogBuilder.create();
        unbindDialog.show();
    }

}

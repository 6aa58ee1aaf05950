/*
 * Shows a help screen for a device that will not connect, with Bluetooth, location, app-restart,
 * FAQ and feedback actions. onClick handles clicks by view id, except the FAQ button, which has
 * its own handler. Each resume recomputes the location state to show or hide the location button,
 * raises the system Bluetooth prompt while Bluetooth is off and shows or hides the restart button.
 * Below Android 13 the close button turns the adapter off and schedules bluetoothPoller.
 * bluetoothPoller shares isStopped with onResume and onStop to decide whether to keep polling or
 * to ask for Bluetooth again.
 */
package com.dorlebex.hitfitpro.common.scan;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.FeedBackActivity;
import com.dorlebex.hitfitpro.main.side.NewFaqActivity;
import com.dorlebex.mobosmart.R;

import app.log.LogHelper;
import app.format.SettingsStore;
import app.bluetooth.BleConnectChecker;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

public class ConnectHelpActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleView, restartBleButton, restartAppButton, proceedButton, faqButton, locationSettingButton, closeBluetoothButton;
    /**
     * 0 when fine-location permission is granted and the GPS provider is on, 1 when only the
     * permission is missing, 2 when GPS is off whether or not the permission is granted; written
     * by refreshLocationState and read by the location-button click.
     */
    public int locationPermissionState;

    private void openFaq(View v) {
        startActivity(new Intent(this, NewFaqActivity.class));
    }

    /**
     * Tries to switch the adapter off and returns whether disable() accepted it. It returns false
     * with no adapter, without BLUETOOTH_CONNECT on API 31–32, or when disable() throws.
     */
    public boolean closeBluetoothEnable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 及以上版本禁止关闭
            return false;
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            try {
                // disable() only starts the shutdown, so the close click checks the adapter later
                // through bluetoothPoller rather than at once.
                return adapter.disable();
            } catch (Exception e) {
                return false;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_help_connect);
        titleView = findViewByIds(R.id.tv_title);
        backButton = findViewByIds(R.id.iv_back);
        proceedButton = findViewByIds(R.id.tv_proceed);
        faqButton = findViewByIds(R.id.tv_faq);
        TextView helpTipView = findViewByIds(R.id.tv_text_title);
        TextView helpTipView2 = findViewByIds(R.id.tv_text1_tip);
        View line2 = findViewByIds(R.id.line1);
        restartBleButton = findViewByIds(R.id.tv_btn_save_1);
        closeBluetoothButton = findViewByIds(R.id.tv_btn_save_4);
        restartAppButton = findViewByIds(R.id.tv_btn_save_5);
        locationSettingButton = findViewByIds(R.id.tv_location_setting);
        titleView.setText(R.string.connectHelp_noConnectedTitle);

        proceedButton.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        faqButton.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        backButton.setOnClickListener(this);
        restartBleButton.setOnClickListener(this);
        closeBluetoothButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        locationSettingButton.setOnClickListener(this);
        restartAppButton.setOnClickListener(this);
        // The FAQ button uses its own method reference, so onClick never sees its id.
        faqButton.setOnClickListener(this::openFaq);
    }

    /**
     * Recomputes locationPermissionState from scratch and shows the location button for any
     * non-zero state. Example: permission denied and GPS off gives 1, then 2, so a tap opens the
     * system location settings rather than the permission request.
     */
    public final void refreshLocationState() {
        locationPermissionState = 0;
        int locationPermission = ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermission != PackageManager.PERMISSION_GRANTED)
            locationPermissionState = 1;

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGpsProviderEnabled) {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanActivity", " gps no open ");
            locationPermissionState = 2;
        }
        if (locationPermissionState != 0)
            locationSettingButton.setVisibility(View.VISIBLE);
        else locationSettingButton.setVisibility(View.GONE);
    }

    /**
     * Reports false on hardware with no Bluetooth adapter as well as when Bluetooth is off.
     */
    public boolean isBluetoothEnable() {
        BluetoothAdapter bleAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bleAdapter == null) return false;
        return bleAdapter.isEnabled();
    }

    @Override
    public void onClick(View view) {
        // Each branch matches one button id set up in onCreate; unknown ids fall through with no
        // action.
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_btn_save_1) {
            try {
                // On Android 12 and later, without BLUETOOTH_CONNECT the click does nothing, not
                // even logging.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ConnectHelpAct", "onclick BLE restart");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            try {
                // ACTION_REQUEST_ENABLE shows the system dialog asking the user to turn Bluetooth
                // on; if it cannot be started, the click has no further effect.
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.getId() == R.id.tv_btn_save_4) {
               // From Android 13 the adapter is not switched off here; only a tip dialog is shown.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                DialogHelper.getInstance().showTipDialog(this, getString(R.string.dialog_closeBLETip));
            } else {
                // A stopped screen neither disables the adapter nor schedules the poller.
                if (isStopped) return;
                closeBluetoothEnable();
                // Removing first keeps at most one pending poller however often the button is
                // tapped. After 2000 ms the poller, if the screen is in front and the adapter is
                // off, asks for Bluetooth to be enabled again.
                handler.removeCallbacks(bluetoothPoller);
                handler.postDelayed(bluetoothPoller, 2000);
            }
        } else if (view.getId() == R.id.tv_btn_save_5) {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ConnectHelpAct", "onclick app restart");
            BleConnectChecker.getInstance().restartApp(HitFitApplication.getInstance());
        } else if (view.getId() == R.id.tv_proceed) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (view.getId() == R.id.tv_location_setting) {
            if (locationPermissionState == 1) {
                // When the stored LOCAL_PERMISSION_REJECT flag is true, the runtime request is
                // skipped and the app's system details page opens instead. Otherwise fine location
                // is requested with request code 1002.
                boolean reject = SettingsStore.getBoolean(this, "LOCAL_PERMISSION_REJECT", false);
                if (reject) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1002);
            } else {
                // State 2 (GPS off) lands here; state 0 cannot, because the button is hidden then.
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(locationIntent);
            }
        }
    }

    /**
     * Cleared in onResume and set in onStop; read by the close click and by bluetoothPoller.
     */
    public boolean isStopped;

    /**
     * True while the enable prompt raised by onResume is showing, so the resume that follows it
     * does not raise it again.
     */
    private boolean enablePromptShown;

    @Override
    public void onResume() {
        super.onResume();
        refreshLocationState();
        isStopped = false;
        // Drops any poller left by the close button, since the check below takes over on every
        // resume.
        handler.removeCallbacks(bluetoothPoller);
        // The restart button is shown only while Bluetooth is off, and the enable prompt is raised
        // on resume in that state, except on the return from that prompt itself.
        if (!isBluetoothEnable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Returning here leaves restartBleButton with whatever visibility it already
                    // had.
                    return;
                }
            }
            if (enablePromptShown) {
                enablePromptShown = false;
            } else {
                try {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                    enablePromptShown = true;
                } catch (Exception e) {
                }
            }
            restartBleButton.setVisibility(View.VISIBLE);
        } else {
            restartBleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From now on the poller keeps reposting while Bluetooth is on, instead of prompting.
        isStopped = true;
    }

    // 页面在后台且蓝牙仍开启时继续轮询；页面在前台且蓝牙已关闭时请求重新打开
    public Runnable bluetoothPoller = new Runnable() {
        @Override
        public void run() {
            // Example: Bluetooth is turned back on while the screen is stopped, so the poller
            // reposts every 1500 ms until onResume removes it. When the screen is stopped with
            // Bluetooth off, or in front with Bluetooth on, it ends without reposting.
            if (isStopped && isBluetoothEnable()) {
                handler.removeCallbacks(bluetoothPoller);
                handler.postDelayed(bluetoothPoller, 1500);
            }
            if (!isStopped && !isBluetoothEnable()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Without BLUETOOTH_CONNECT on Android 12 and later the poller stops here and
                    // does not repost.
                    if (ContextCompat.checkSelfPermission(ConnectHelpActivity.this, android.Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }

                try {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }
    };

}

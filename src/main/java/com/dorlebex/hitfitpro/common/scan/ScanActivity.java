/*
 * Runs the device-pairing screen. It scans for nearby Bluetooth devices, shows the first one found
 * and, on request, the full list, then connects to the device the user picks. Scan results pass
 * through a de-duplicating key list into a sorter, whose lists refill the adapter. Picking a
 * device runs bound-device and support checks, then a confirm or family-bind dialog, then
 * connectToDevice. Connection status arrives through an observed value into onElegant, which
 * finishes and routes onward or shows a failure dialog. Delayed steps run as Runnables on the
 * inherited handler.
 */
package com.dorlebex.hitfitpro.common.scan;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.main.side.setting.PermissionSettingActivity;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ad.entity.GetADEntity;
import com.dorlebex.http.utils.report.ReportUtil;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.mobosmart.R;

import app.core.AppContext;
import app.common.device.DeviceHelper;
import app.lib.ble.listener.ScanListener;
import app.log.LogHelper;
import app.scan.ScanManager;
import ble.watch.controller.BleController;
import app.device.info.BleInfoManager;
import app.data.DataManager;
import app.util2.PrefsHelper;
import device.scan.DeviceAdapter;
import device.scan.DeviceListListener;
import device.scan.DeviceSorter;
import device.scan.LastDeviceStore;
import device.scan.ScanDevice;
import app.dialog.CustomDialog;
import app.dial.shop.DialShopManager;
import app.label.extra.Separator;
import app.home.component.HomeComponentBuilder;
import app.home.component.PermissionHelper;
import app.model2.Size2;
import dialog.PushDialog;
import app.leader.game.GameConfigLoader;
import app.test.config.TestSettings;
import app.skin.AutoSkinManager;
import app.skin.SkinStyleManager;
import app.skin.ThemeManager;
import app.track.TrackEvents;
import app.util.AnimationFactory;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.http.ServerConfig;
import app.http.ad.AdApi;
import app.http2.ApiRequester.ResultCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as its own scan listener, click listener, sorter listener and adapter item-click listener,
 * so every callback lands on this one instance and shares its fields.
 */
public class ScanActivity extends BaseActivity implements ScanListener, View.OnClickListener, DeviceListListener, DeviceAdapter.DeviceClickListener {

    private ListView deviceListView;
    /**
     * Backing list for the adapter. onCallBack refills it in place, startRefresh empties it, and
     * selectDevice indexes into it by list position.
     */
    private List<ScanDevice> devices = new ArrayList<>();
    /**
     * Device the current dialog or connection refers to. Row taps, the first-device card, the
     * adapter callback and the family reconnect all overwrite it, and connectToDevice also renames
     * it.
     */
    private ScanDevice selectedDevice;
    /**
     * Each dialog field keeps the last dialog built, so that dialog's own button listeners can
     * dismiss it.
     */
    private Dialog connectDialog;
    private Dialog familyDialog;
    private DeviceAdapter deviceAdapter;
    private TextView deviceNameText;

    private TextView deviceMacText;
    private TextView noDeviceText;
    private TextView skipText;
    private TextView noDeviceTopText;
    private TextView refreshText;
    /**
     * Set from the first entry of the first non-empty list and not reset by startRefresh, so the
     * card keeps showing that device after a refresh.
     */
    private ScanDevice firstDevice;//第一个设备

    private ConstraintLayout firstDeviceLayout;
    private ConstraintLayout moreLayout;
    /**
     * Read from the "flag" extra. It decides whether the skip link is visible, and whether
     * skipping restarts into the main screen or just finishes.
     */
    private boolean showSkip = false;
    /**
     * Read from the "from" extra. The value "family" switches selection to the family-bind flow
     * and skips the skin config sync in onCreate.
     */
    private String fromSource;
    private ImageView backImage;
    private ConstraintLayout refreshLayout;
    private ImageView gifView;
    private TextView errorTitleText;
    private TextView centerTipText;

    private TextView titleText;
    private TextView subTitleText;

    private ConstraintLayout centerLayout;
    private DeviceSorter deviceManager;
    /**
     * Set only by reconnectByFamilyDevice. While true, timeout and error statuses end the screen
     * through finishFamilyConnect instead of showing dialogs.
     */
    private boolean reconnecting = false;
    /**
     * Member id from the "member" extra, used when binding a family device and when reconnecting
     * as that member; may be null.
     */
    private String memberId = null;
    /**
     * Counts user-started connects. connectRunTimeOut shows a retry dialog while it is below 1 and
     * a help dialog after that.
     */
    private int connectCount = 0;
    /**
     * User id captured at creation. finishFamilyConnect writes it back to CURRENT_MEMBER_USER_ID
     * to undo the member switch.
     */
    private String currentUserId;
    private Dialog memberDialog;

    /**
     * Keys of the form name--mac already given to the sorter, so repeated advertisements of one
     * device are dropped; cleared on refresh.
     */
    private List<String> seenDevices = new ArrayList<>();
    /**
     * startTime2 holds the creation time for the three-second guard in onStatusChanged.
     */
    private long startTime2;  PermissionHelper permissionChecker;
    /**
     * Scanner from the app context. onDestroy and the connect paths fetch the scanner again from
     * AppContext rather than reading this field.
     */
    private ScanManager bleScanner;

    /**
     * Posted with a 3 s delay when status 32 arrives before data. Because it is removed before
     * each post, repeated status 32 events collapse into one onConnectSuccess, run 3 s after the
     * last one.
     */
    private Runnable connectedTask = new Runnable() {
        @Override
        public void run() {
            onConnectSuccess();
        }
    };
    /**
     * When true, onResume re-runs routeAfterConnect; routeAfterConnect clears it first.
     */
    private boolean pendingRoute = false;
    /**
     * Checked on status 32. Within this class it is only ever assigned false (in onDataReceived),
     * so a connect completes through connectedTask.
     */
    private boolean dataReceived;

    /**
     * Theme id taken from the saved theme config on connect. -1 tells checkSkin not to refresh; 0
     * is the starting value.
     */
    private int themeId = 0;

    /**
     * Restarts scanning with this activity as listener; startRefresh posts it after a delay.
     */
    private Runnable startScanTask = new Runnable() {
        @Override
        public void run() {
            bleScanner.startScan(ScanActivity.this); //开启扫描
        }
    };

    /**
     * Polls for Bluetooth. Once it is enabled, this clicks the refresh layout, which runs
     * startRefresh through onClick. While it is still off, it re-arms itself 6 s later through
     * scheduleRefresh.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if(isBluetoothEnable()) {
                if (refreshLayout != null) {
                    refreshLayout.performClick();
                }
                app.log.upload.LogHelper.logLevel3("demo0925bto","refresh p");
            } else{
                scheduleRefresh();
            }

        }
    };

    /**
     * Retries while the list stays empty: every 8 s it refreshes and re-posts itself. Once any
     * device is listed it stops re-posting, and it does nothing after the activity stops running.
     */
    private Runnable noDeviceTask = new Runnable() {
        public void run() {
            if (!activityRun){
                return;
            }
            if (devices != null && devices.size() == 0) {
                startRefresh();
                handler.postDelayed(noDeviceTask, 8000);
            }
        }
    };

    /**
     * Removing before posting keeps at most one pending refreshTask, so repeated calls push the
     * check back rather than stacking runs.
     */
    public void scheduleRefresh(){

        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 6000);
    }

    /**
     * Resets dataReceived at the start of every connect so the coming status 32 waits for
     * connectedTask; the address parameter is not read.
     */
    private void onDataReceived(@NotNull String address) {
        dataReceived =false;
        app.log.upload.LogHelper.logLevel3("dev_tag", "onDataCallback: ********  1 ");
    }

    private void onCenterTipClick(@NotNull View view) {
        checkPermissionAndScan();
    }

    /**
     * The order matters: isLastDevice is checked before saveLastDevice. A new MAC therefore
     * triggers a daily-data sync and clears the cached DIAL_SHOP_LIST3 entry, while reconnecting
     * the same MAC leaves both alone.
     */
    private void saveDialDevice(String mac) {
        LastDeviceStore lastDeviceStore = new LastDeviceStore();
        if (!lastDeviceStore.isLastDevice(mac)) {
            BleController.getInstance().syncDailyData();
            PrefsHelper.putObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3", null);
        }

        lastDeviceStore.saveLastDevice(mac);
    }

    /**
     * Posts a Size2 event on the default EventBus before routing, so subscribers hear of the
     * connection before this screen may finish.
     */
    private void postConnectedEvent() {
        EventBus.getDefault().post(new Size2());
        routeAfterConnect();
    }

    /**
     * Ready means a location permission state of 0 and Bluetooth reported on; isBluetoothEnable
     * also reports on when no adapter exists.
     */
    private boolean isReadyToScan() {

        PermissionHelper permissionHelper = new PermissionHelper();
        if (permissionHelper.getLocationPermissionState(this) != 0) {
            return false;
        } else {
            if (!isBluetoothEnable()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Loads the same drawable either way: as an animated GIF when ready to scan, or as a still
     * bitmap that skips the memory cache when not. The title pair and the error title plus center
     * layout are shown opposite each other.
     */
    private void updateScanView() {
        boolean isReadyToScan = isReadyToScan();
        int emptyImageId = R.drawable.scan_git;
        if(isReadyToScan) {
            RequestBuilder<GifDrawable> gifRequest = Glide.with(this).asGif().load(emptyImageId);
            // Both callbacks return false, so Glide still handles the failure, or sets the
            // resource on the target, itself.
            RequestListener<GifDrawable> gifListener = new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @NotNull Object model, @NotNull Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(@NotNull GifDrawable resource, @NotNull Object model, @NotNull Target<GifDrawable> target, @NotNull DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            };
            gifRequest.listener(gifListener).into(gifView);
        } else{
            RequestOptions options = new RequestOptions().skipMemoryCache(true);
            Glide.with(this).asBitmap().apply(options).load(emptyImageId).into(gifView);
        }
        if(isReadyToScan) {
            errorTitleText.setVisibility(View.GONE);
            centerLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            subTitleText.setVisibility(View.VISIBLE);
        } else{
            errorTitleText.setVisibility(View.VISIBLE);
            centerLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            subTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a row tap, with checks in this order. A device already bound to the current user
     * stops with a tip. In family mode, a Sekonda-FT- name gets the unsupported tip; otherwise
     * bindDeviceSdk chooses between the family-bind and not-supported dialogs. Outside family
     * mode, a member account also rejects Sekonda-FT- names. Anything left gets the connect
     * confirm dialog.
     */
    private void selectDevice(int position) {
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", " onItemClick connect device 0");
        // position comes from the list view and indexes the same devices list the adapter shows.
        selectedDevice = devices.get(position);
        if (selectedDevice == null) {
            return;
        } else {
            if (!this.isDeviceUnbound(selectedDevice.getName(), selectedDevice.getMac())) {
                DialogHelper.getInstance().showTipDialog(this, this.getString(R.string.scan_connectMunberTip));
                return;
            }

            if(this.fromSource != null && this.fromSource.equals("family")) {
                if(!FormatUtils.isBlank(selectedDevice.getName()) && selectedDevice.getName().contains("Sekonda-FT-")) {
                    showNotSupportedToast();
                } else{
                    boolean authorized = BleController.getInstance().bindDeviceSdk(selectedDevice.getName());
                    if(authorized) {
                        this.showFamilyBindDialog();
                    } else{
                        this.showNotSupportDialog();
                    }
                }

                return;
            }

            // Outside family mode, the Sekonda-FT- block applies only when the current user has a
            // non-blank member id.
            User user = DataManager.getInstance().getCurrentUser();
            if(user != null && !FormatUtils.isBlank(user.getMemberId())) {
                if(!FormatUtils.isBlank(selectedDevice.getName()) && selectedDevice.getName().contains("Sekonda-FT-")) {
                    this.showNotSupportedToast();
                    return;
                }
            }

            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", " connect device 1 ");
            this.showConnectConfirmDialog();
            return;
        }
    }

    /**
     * The listener is set right after showing the dialog. Whichever button is used, a checked box
     * records today's date under CONNECT_ERROR_TIME; the negative button also opens the help
     * screen with flag 0.
     */
    private void showConnectFailDialog() {
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "connectError show  ");

        DialogHelper.getInstance().showConnectFailDialog(this, ScanActivity.this.getString(R.string.dialog_connectFailTitle), ScanActivity.this.getString(R.string.dialog_connectFailTips), ScanActivity.this.getString(R.string.dialog_help), ScanActivity.this.getString(R.string.dialog_cancel), R.dimen.common_dialog_height2);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {

            @Override
            public void onSelectNegative(boolean isSelected) {
                Intent intent = new Intent(ScanActivity.this, com.dorlebex.hitfitpro.common.scan.ConnectHelpActivity.class);
                intent.putExtra("flag", 0);
                ScanActivity.this.startActivity(intent);

                if(isSelected) {
                    PrefsHelper.putString2(ScanActivity.this, "CONNECT_ERROR_TIME", TimeUtils.todayDateString());
                }
            }

            @Override
            public void onSelectCancelled(boolean isSelected) {
                if(isSelected) {
                    PrefsHelper.putString2(ScanActivity.this, "CONNECT_ERROR_TIME", TimeUtils.todayDateString());
                }
            }

            @Override
            public void onConfirm(boolean isChecked) {
                if(isChecked) {
                    PrefsHelper.putString2(ScanActivity.this, "CONNECT_ERROR_TIME", TimeUtils.todayDateString());

                }
            }
        });
    }


    /**
     * Ends a failed family reconnect: it drops the SDK connection, restores the user id saved at
     * creation, and returns result code 1 to the caller.
     */
    private void finishFamilyConnect() {
        AppContext.getInstance().getSdkImpl().disconnect();
        app.log.upload.LogHelper.logLevel3("dev_tag", "connectFamilyDeviceFail: ** ");

        PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", this.currentUserId);
        this.setResult(1);
        this.finish();
    }

    /**
     * 检测主题
     */
    public void checkSkin() {
        // Compares the stored first style id with themeId. For example, first style 3 with themeId
        // 5 refreshes the style and posts a Separator event; equal ids, or themeId -1, change
        // nothing.
        SkinStyleManager styleManager = new SkinStyleManager();
        int firstStyleId = styleManager.getFirstStyleId();
        Log.d(TAG, "run: TAG_456 init: ** scan" + firstStyleId + " " + themeId);
        if (firstStyleId != themeId && themeId != -1) {
            new SkinStyleManager().refreshFirstStyleId();
            EventBus.getDefault().post(new Separator());
        }
    }


    /**
     * Runs once the connection is accepted. Theme handling happens at once. The remaining setup
     * runs 500 ms later on the handler and ends in postConnectedEvent, which routes away from this
     * screen. The success tracking event is sent before that delay elapses.
     */
    private void onConnectSuccess() {
        app.log.upload.LogHelper.logLevel3("dev_tag", "run:   connected ***** 3 ");

        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanActivity", " onElegant  connected ");
        // themeId is read here for checkSkin; loadThemeConfig is called twice, once for the null
        // test and once for the value.
        if (ThemeManager.getInstance().loadThemeConfig() != null) {
            themeId = ThemeManager.getInstance().loadThemeConfig().getOtherThemeId();
            Log.d("TAG_456", "connectSuccess: " + themeId);
        }
        // While FIRST_CHANGE_THEME is true (the default when unset), the saved theme config is
        // cleared. Once it is false, themeId becomes -1 so checkSkin skips the refresh.
        if (PrefsHelper.getBoolean2(ScanActivity.this, "FIRST_CHANGE_THEME", true)) {
            ThemeManager.getInstance().saveThemeConfig(null);
        } else {
            themeId = -1;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadDialog();
                HitFitApplication.getInstance().setFirebaseTopic();
                DialShopManager.getInstance().refreshShopData(null);

                HitFitApplication.getInstance().setBandDevice(true);

                BleController.getInstance().initWatchManager();

                dismissLoadDialog();
                BleController.getInstance().refreshBatteryStatus();

                HomeComponentBuilder homeDataRequest = new HomeComponentBuilder();



                homeDataRequest.fetchMainLayout();

                DialShopManager.getInstance().updateDiy(null);

                new GameConfigLoader().loadGameConfig(null);

                // The last-device record and the device-info upload both need the chosen MAC, so
                // they run only with a selected device. connectToDevice sets selectedDevice, so a
                // family reconnect has one too.
                if (selectedDevice != null) {
                    String mac = selectedDevice.getMac();
                    saveDialDevice(mac);
                    uploadBleInfo();
                }
                getAd();
                postConnectedEvent();

            }
        }, 500);

        sendFirebase(TrackEvents.connectDeviceSuccess);
    }

    /**
     * Routes after a connect. The first connect ever clears FIRST_BAND_DEVICE and opens the
     * permission settings screen. Later connects with app id 14 or 286, while skins are not yet
     * downloaded or listed, open SkinInitActivity without finishing this screen. Otherwise the
     * theme is checked and the app restarts into MainActivity.
     */
    private void routeAfterConnect() {
        pendingRoute = false;
        boolean isFirstBand = PrefsHelper.getBoolean2(this, "FIRST_BAND_DEVICE", true);
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "connected " + isFirstBand);
        if (isFirstBand) {
            PrefsHelper.putBoolean2(this, "FIRST_BAND_DEVICE", false);
            this.startActivity(new Intent(this, PermissionSettingActivity.class));
            this.finish();
        } else {
            int id = ServerConfig.getInstance().getAppId();
            if ((id == 14 || id == 286) && (!AutoSkinManager.getInstance().checkSkinsDownloaded() || !AutoSkinManager.getInstance().isListLoaded())) {
                this.startActivity(new Intent(this, SkinInitActivity.class));
            } else {
                this.checkSkin();
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "go main ");
                this.restartWith(new Intent(this, MainActivity.class));
            }
        }
    }

    /**
     * Switches the active user to the family member and reconnects the current device.
     * reconnecting is set first, so failure statuses end in finishFamilyConnect. A null member id
     * is stored as an empty string.
     */
    private void reconnectByFamilyDevice() {
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanActivity", "reConnectByFamilyDevice() ");
        this.reconnecting = true;

        String memberId = this.memberId;
        if(memberId == null) {
            memberId = "";
        }

        PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", memberId);
        AppContext.getInstance().getSdkImpl().disconnect();
        app.log.upload.LogHelper.logLevel3("dev_tag", "reConnectByFamilyDevice: **  " + this.memberId);
        app.log.upload.LogHelper.logLevel3("dev_tag", "reConnectByFamilyDevice: ****  " + DataManager.getInstance().getCurrentUserId());
        Device device = DataManager.getInstance().getCurrentDevice();
        if(device != null) {
            app.log.upload.LogHelper.logLevel3("dev_tag", "reConnectByFamilyDevice: " + device.getDeviceName() + "  " + device.getUserId());
            // The device is rebuilt from its stored id and name with rssi 1, then connected
            // directly, without the confirm dialog and without counting toward connectCount.
            ScanDevice scanDevice = new ScanDevice();
            scanDevice.setName(device.getDeviceName());
            scanDevice.setMac(device.getDeviceId());
            scanDevice.setRssi(1);
            this.connectToDevice(scanDevice);
        } else {
            // With no current device there is nothing to reconnect, so the app restarts into the
            // main screen.
            this.restartWith(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Clears the sorter, the shown list and the seen keys together so every device can be found
     * and added again. Scanning stops now and startScanTask restarts it. Any earlier pending start
     * is removed first, so rapid refreshes restart the scan only once.
     */
    private void startRefresh() {
        deviceManager.clearDevices();
        devices.clear();
        seenDevices.clear();
        deviceAdapter.notifyDataSetChanged();
        bleScanner.stopScan();

        handler.removeCallbacks(startScanTask);
        handler.postDelayed(startScanTask, 1500); //延迟1.5s才开启扫描
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanActivity", " refresh  ");
    }

    /**
     * Returns an empty string when no user is stored for the id, so the member dialog text still
     * formats.
     */
    private String getMemberLastName(String memberId) {
        User user = DataManager.getInstance().loadUser(memberId);
        return user != null ? user.getLastName() : "";
    }

    /**
     * Requests location permission when its state is non-zero. Otherwise it asks for Bluetooth or,
     * if Bluetooth is on, starts scanning. Called on each resume and from the center tip link.
     */
    private void checkPermissionAndScan() {
        if (permissionChecker.getLocationPermissionState(this) != 0) {
            permissionChecker.requestLocationPermission(this);
        } else {
            promptEnableBluetooth();
        }
    }

    /**
     * Calls the application's Clear before starting the new screen and finishing this one.
     */
    private void restartWith(Intent intent) {
        HitFitApplication.getInstance().Clear();
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Marks the selected device as bound for userId, reusing a stored record for that MAC and user
     * when one exists and creating one otherwise. A record whose id is the all-zero address
     * returns before saving, so neither the device nor the RESET_DEVICE2 flag is written. Does
     * nothing when no device is selected.
     */
    private void saveDeviceBinding(String userId) {
        if(this.selectedDevice != null) {
            Device currentDevice = DataManager.getInstance().findDevice(this.selectedDevice.getMac(), userId);
            if(currentDevice == null) {
                currentDevice = new Device(this.selectedDevice.getMac(), userId, this.selectedDevice.getName(), "DemoBand", "", true, null, null, "", 0, 0, 0);
            }

            currentDevice.setBindStatus(true);
            if(currentDevice.getDeviceId().equals("00:00:00:00:00:00")) {
                return;
            }

            DataManager.getInstance().saveDevice(currentDevice);
            PrefsHelper.putBoolean2(this, "RESET_DEVICE2", true);
        }

    }

    /**
     * Binds the views, reads the mode extras and registers with the scanner. It then arms the
     * empty-list retry, wires the sorter and adapter, starts the app-info and skin-list loads, and
     * begins observing connection status.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(R.layout.activity_scan);
        // Creation time for onStatusChanged, which ignores status changes in the first three
        // seconds.
        this.startTime2 = System.currentTimeMillis();

        permissionChecker = new PermissionHelper();

        deviceListView = findViewByIds(R.id.lv_view);

        firstDeviceLayout = findViewByIds(R.id.first_device_layout);
        moreLayout = findViewByIds(R.id.layout_more);
        deviceNameText = findViewByIds(R.id.tv_device_name);
        refreshText = findViewByIds(R.id.tv_refresh);
        deviceMacText = findViewByIds(R.id.tv_device_mac);

        skipText = findViewByIds(R.id.tv_skip);

        noDeviceTopText = findViewByIds(R.id.tv_device_no_found_top);
        noDeviceText = findViewByIds(R.id.tv_device_no_found);
        backImage = findViewByIds(R.id.iv_back);
        refreshLayout = findViewByIds(R.id.layout_refresh);
        gifView = findViewByIds(R.id.gif_view);
        errorTitleText = findViewByIds(R.id.tv_title_error);
        centerTipText = findViewByIds(R.id.tv_center_tip);
        titleText = findViewByIds(R.id.tv_title);
        subTitleText = findViewByIds(R.id.tv_sub_title);
        centerLayout = findViewByIds(R.id.layout_center);
        backImage.setColorFilter(SkinCompatResources.getColor(this,R.color.theme_text_color));


        firstDeviceLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        skipText.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        noDeviceText.setOnClickListener(this);
        noDeviceTopText.setOnClickListener(this);

        deviceListView.setBackgroundColor(SkinCompatResources.getColor(this, R.color.theme_bg_color));

        // The intent extras set the mode: flag shows skip, from selects family mode, and member
        // gives the family member id.
        this.showSkip = this.getIntent().getBooleanExtra("flag", false);
        this.fromSource = this.getIntent().getStringExtra("from");
        this.memberId = this.getIntent().getStringExtra("member");
        this.currentUserId = DataManager.getInstance().getCurrentUserId();
        this.bleScanner = AppContext.getInstance().getBleScanner(this);
        // The found receiver registered here is unregistered in onDestroy; the listener makes scan
        // results arrive in onDeviceFound.
        this.bleScanner.registerFoundReceiver(this);
        this.bleScanner.setListener(this);
        // The first empty-list check runs 8 s after creation; noDeviceTask then repeats itself
        // while nothing is found.
        handler.postDelayed(this.noDeviceTask, 8000);

        // The sorter gets this activity as its listener; onCallBack, the DeviceListListener
        // method, is where its lists are applied to the adapter.
        this.deviceManager = new DeviceSorter();
        this.deviceManager.setListener(this);
        this.deviceAdapter = new DeviceAdapter(this.devices, this, this);
        this.deviceListView.setAdapter(this.deviceAdapter);
        this.deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScanActivity.this.selectDevice(position);
            }
        });

        firstDeviceLayout.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 10), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.dialog_bg)));
        refreshText.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        moreLayout.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        centerTipText.setOnClickListener(v -> onCenterTipClick(v));

        noDeviceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        noDeviceText.getPaint().setAntiAlias(true);
        noDeviceTopText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        noDeviceTopText.getPaint().setAntiAlias(true);
        centerTipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        centerTipText.getPaint().setAntiAlias(true);

        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "onCreate() ");
        sendFirebase(TrackEvents.scanPage);
        // The skin config sync is skipped in family mode.
        if(fromSource == null || !fromSource.equals("family")) {
            BleController.getInstance().syncSkinConfig(null);
        }

        BleInfoManager.getInstance().loadAppInfo(this);
        AutoSkinManager.getInstance().requestSkinList(null);
        // Connection status changes arrive through this value, observed for this activity's
        // lifecycle, and go to onStatusChanged.
        BleController.getInstance().getDataManager().getIntValues().observe(this, status -> onStatusChanged(status));

        initView();
    }

    /**
     * Drops statuses while the activity is not running and during the first 3 s after creation.
     * For example, a value arriving 2 s after onCreate is ignored, while one at 4 s is passed to
     * onElegant.
     */
    private void onStatusChanged(@NotNull Integer connectStatus) {
        if (!activityRun) {
            return;
        }
        long timeStamp = this.startTime2;
        if (timeStamp != 0L && Math.abs(timeStamp - System.currentTimeMillis()) > 3000L) {
            this.onElegant(connectStatus, "");
        }
    }

    /**
     * Sets the starting layout: list, first-device card, more button, refresh and top help link
     * hidden, bottom help link shown. onCallBack and the more click change this later.
     */
    private void initView() {
        this.deviceListView.setVisibility(View.GONE);
        this.firstDeviceLayout.setVisibility(View.GONE);
        this.moreLayout.setVisibility(View.GONE);
        if(!this.showSkip) {
            this.skipText.setVisibility(View.GONE);
        } else{
            this.skipText.setVisibility(View.VISIBLE);
        }

        this.refreshLayout.setVisibility(View.GONE);
        this.noDeviceTopText.setVisibility(View.GONE);
        this.noDeviceText.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when the MAC matches any device bound to the user id read from preferences,
     * and true otherwise, including when no list comes back. Entries with a blank id never match,
     * and deviceName is not read.
     */
    private boolean isDeviceUnbound(String deviceName, String deviceId)
    {
        List<Device> deviceList = DataManager.getInstance().listBoundDevicesForUser(DataManager.getInstance().getCurrentUserIdFromPrefs());
        if(deviceList != null)
        {
            for(Device device : deviceList)
            {
                if(!FormatUtils.isBlank(device.getDeviceId()) && device.getDeviceId().equals(deviceId))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows name and MAC on separate lines. Only the action button connects: it counts the attempt
     * and stops the scan after connectToDevice starts. Cancel and close just dismiss.
     */
    private void showConnectConfirmDialog() {
        if(this.selectedDevice == null) {
            return;
        } else {
            CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
            dialogBuilder.setThemeResId(R.style.Dialog);
            dialogBuilder.setHeightDp(0);
            dialogBuilder.setWidthDimen(R.dimen.common_dialog_width);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setLayout(R.layout.common_dialog);
            dialogBuilder.setText2(R.id.tv_tipMessageMain, this.getString(R.string.scan_willConnecting) + "\n" + selectedDevice.getName() + "\n" + selectedDevice.getMac());
            dialogBuilder.setText2(R.id.tv_action, this.getString(R.string.dialog_action));
            dialogBuilder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createShapeDrawable(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 22), 0,SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this,R.color.common_text_color_white)));
            dialogBuilder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createShapeDrawable(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this,R.color.theme_color)));
            dialogBuilder.setText2(R.id.tv_cancel, this.getString(R.string.dialog_cancel));
            dialogBuilder.setClickListener(R.id.tv_action, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScanActivity activity = ScanActivity.this;
                    activity.connectCount = activity.connectCount + 1;
                    ScanActivity.this.connectDialog.dismiss();
                    ScanActivity.this.connectToDevice(ScanActivity.this.selectedDevice);
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", " showConnectTip connect start ");
                    AppContext.getInstance().getBleScanner(ScanActivity.this).stopScan();
                }
            });
            dialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScanActivity.this.connectDialog.dismiss();
                }
            });
            dialogBuilder.setClickListener(R.id.iv_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScanActivity.this.connectDialog.dismiss();
                }
            });
            this.connectDialog = dialogBuilder.create();
            if(!this.connectDialog.isShowing()) {
                this.connectDialog.show();
            }

        }
    }

    /**
     * Asks whether to bind the device for the family member. Yes stores the binding under memberId
     * and then asks whether to check the member now.
     */
    private void showFamilyBindDialog() {
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
        dialogBuilder.setThemeResId(R.style.Dialog);
        dialogBuilder.setHeightDimen(R.dimen.common_dialog_height);
        dialogBuilder.setWidthDimen(R.dimen.common_dialog_width);
        dialogBuilder.setCancelable(false);

        dialogBuilder.setLayout(R.layout.common_dialog);
        dialogBuilder.setText2(R.id.tv_tipMessageMain, this.getString(R.string.connect_familyBandTip));

        dialogBuilder.setText2(R.id.tv_action, this.getString(R.string.scan_yes));
        dialogBuilder.setText2(R.id.tv_cancel, this.getString(R.string.scan_cancel));
        dialogBuilder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanActivity.this.familyDialog.dismiss();
                ScanActivity.this.saveDeviceBinding(ScanActivity.this.memberId);
                app.log.upload.LogHelper.logLevel3("dev_tag", "onClick: *** 1 ");
                ScanActivity.this.showCheckMemberDialog();
            }
        });

        dialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanActivity.this.familyDialog.dismiss();
            }
        });
        dialogBuilder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanActivity.this.familyDialog.dismiss();
            }
        });
        this.familyDialog = dialogBuilder.create();
        if(!this.familyDialog.isShowing()) {
            this.familyDialog.show();
        }

    }

    /**
     * Shows the not-supported tip dialog.
     */
    private void showNotSupportedToast() {
        DialogHelper.getInstance().showTipDialog(ScanActivity.this, ScanActivity.this.getString(R.string.scan_notSupportDevice));
    }

    /**
     * Proceeding sends a report with the device name and MAC as a small JSON string. It needs a
     * current user with a non-blank web id and a selected device; otherwise nothing is sent.
     */
    private void showNotSupportDialog() {
        DialogHelper.getInstance().showCommonDialogWithHeight(this, this.getString(R.string.scan_notSupport),
                this.getString(R.string.scan_cancel), this.getString(R.string.scan_authorization), R.dimen.common_dialog_height2);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                User user = DataManager.getInstance().getCurrentUser();
                if(user == null) {
                    return;
                }
                String webId = user.getWebId();
                if(FormatUtils.isBlank(webId)) {
                    return;
                }

                if(ScanActivity.this.selectedDevice != null) {
                    String content = "{\"bluetooth\":\"" + ScanActivity.this.selectedDevice.getName() + "\", \"mac\":\"" + ScanActivity.this.selectedDevice.getMac() + "\"}";
                    new ReportUtil().sendReport(ScanActivity.this, webId, content, user.getAccount(), "device not support", "ScanActivity", new ResultCallback() {
                        @Override
                        public <T> void onError(@Nullable T response) {
                            app.log.upload.LogHelper.logLevel3(ScanActivity.this.TAG, "onFail: ");
                        }

                        @Override
                        public <T> void onSuccess(@Nullable T response) {
                            app.log.upload.LogHelper.logLevel3(ScanActivity.this.TAG, "onSuccess: ");
                        }
                    });
                }

            }

            @Override
            public void onCancel() {
                // cancelling does nothing here
            }

        });
    }

    /**
     * The action button, labelled with scan_checkLater, returns result 1 with data "finish" and
     * closes the screen. The cancel button, labelled with scan_checkMemberOK, reconnects as the
     * member through reconnectByFamilyDevice.
     */
    private void showCheckMemberDialog() {
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
        dialogBuilder.setThemeResId(R.style.Dialog);
        dialogBuilder.setHeightDimen(R.dimen.common_dialog_height);
        dialogBuilder.setWidthDimen(R.dimen.common_dialog_width);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setLayout(R.layout.common_dialog);
        dialogBuilder.setText2(R.id.tv_tipMessageMain, this.getString(R.string.scan_checkMemberContent, new Object[]{this.getMemberLastName(this.memberId)}));
        dialogBuilder.setText2(R.id.tv_action, this.getString(R.string.scan_checkLater));
        dialogBuilder.setText2(R.id.tv_cancel, this.getString(R.string.scan_checkMemberOK));
        dialogBuilder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanActivity.this.memberDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("data", "finish");
                ScanActivity.this.setResult(1, intent);
                ScanActivity.this.finish();
            }
        });
        dialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.log.upload.LogHelper.logLevel3("dev_tag", "onClick: **** 12 ");
                ScanActivity.this.memberDialog.dismiss();
                ScanActivity.this.reconnectByFamilyDevice();
            }
        });
        dialogBuilder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanActivity.this.memberDialog.dismiss();
            }
        });
        this.memberDialog = dialogBuilder.create();
        if(!this.memberDialog.isShowing()) {
            this.memberDialog.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes 1001 and 2001 trigger a refresh, 2 s later and only if the activity
        // is still running; other codes are ignored.
        if (requestCode != 1001 && requestCode != 2001) {
        } else {
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!activityRun) {
                        return;
                    }
                    try {
                        startRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }
    }
    /**
     * Item clicks from the adapter follow the same checks as selectDevice, except that a device
     * already bound is rejected before selectedDevice is changed.
     */
    @Override
    public void callBack(ScanDevice scanDevice) {
        if(!ScanActivity.this.isDeviceUnbound(scanDevice.getName(), scanDevice.getMac())) {
            DialogHelper.getInstance().showTipDialog(ScanActivity.this, ScanActivity.this.getString(R.string.scan_connectMunberTip));
        } else {
            if (ScanActivity.this.fromSource != null && ScanActivity.this.fromSource.equals("family")) {
                ScanActivity.this.selectedDevice = scanDevice;
                if (!FormatUtils.isBlank(ScanActivity.this.selectedDevice.getName()) && ScanActivity.this.selectedDevice.getName().contains("Sekonda-FT-")) {
                    ScanActivity.this.showNotSupportedToast();
                } else {
                    boolean isAuthorized = BleController.getInstance().bindDeviceSdk(ScanActivity.this.selectedDevice.getName());
                    if (isAuthorized) {
                        ScanActivity.this.showFamilyBindDialog();
                    } else {
                        ScanActivity.this.showNotSupportDialog();
                    }
                }

            } else {
                ScanActivity.this.selectedDevice = scanDevice;

                User user = DataManager.getInstance().getCurrentUser();
                if (user != null && !FormatUtils.isBlank(user.getMemberId())) {
                    if (!FormatUtils.isBlank(ScanActivity.this.selectedDevice.getName()) && ScanActivity.this.selectedDevice.getName().contains("Sekonda-FT-")) {
                        ScanActivity.this.showNotSupportedToast();
                        return;
                    }
                }

                ScanActivity.this.showConnectConfirmDialog();
            }
        }
    }

    /**
     * Skips nameless devices and passes a device to the sorter only the first time its name--mac
     * key is seen. Any exception from reading the device is swallowed, so the callback returns
     * normally.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onDeviceFound(int rssi, BluetoothDevice device) {
        Log.d("test12", "onDeviceFound: ");
        try {
            String deviceName = device.getName();
            String deviceMac = device.getAddress();
            if (!TextUtils.isEmpty(deviceName) && !this.seenDevices.contains(deviceName + "--" + deviceMac)) {
                ScanDevice scanDevice = new ScanDevice(deviceMac, deviceName, rssi);
                this.deviceManager.addDevice(scanDevice);
                this.seenDevices.add(deviceName + "--" + deviceMac);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts a connection. The name is resolved through TestSettings, and the result is written
     * back onto the ScanDevice itself. bindDeviceSdk then decides support. If supported, the
     * current SDK link is dropped, and 3 s later a DeviceHelper is filled from the device and user
     * profile and startConnect is called. If not, the not-supported dialog appears.
     */
    private void connectToDevice(ScanDevice scanDevice) {
        selectedDevice = scanDevice;
        String name = selectedDevice.getName();
        String resolvedName = TestSettings.getInstance().resolveBleAddress(name);
        String displayName = resolvedName;
        // For example, a resolved name R6_12 contains R6_ and is replaced by SB-310 before being
        // stored and passed to bindDeviceSdk.
        if (displayName.contains("R6_")) {
            displayName = "SB-310";
        }

        selectedDevice.setName(displayName);

        boolean isAuthorized = BleController.getInstance().bindDeviceSdk(selectedDevice.getName());

        // Clears dataReceived before connecting, so the coming status 32 is handled through
        // connectedTask.
        onDataReceived(selectedDevice.getName());

        try {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanActivity",
                    "setSDKAndConnect: " + isAuthorized + " name " + selectedDevice.getName() + " mac " + selectedDevice.getMac() + " SDK_TYPE " + AppContext.getInstance().getSdkType() + "  isBluetoothEnable(): " + this.isBluetoothEnable());

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        if (isAuthorized) {
            this.showLoadingDialog();
            app.log.upload.LogHelper.logLevel3("ScanActivity", "setSDKAndConnect: " + isAuthorized);
            // Drops any current connection first; the new connect starts 3 s after this
            // disconnect.
            AppContext.getInstance().getSdkImpl().disconnect();
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                public void run() {
                    // selectedDevice is read when the task runs, so a selection changed during the
                    // 3 s wait is the one that gets connected.
                    if (selectedDevice != null && selectedDevice.getMac() != null) {

                        try {
                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            // getRemoteDevice is given an upper-case MAC because Android accepts
                            // only upper-case hex addresses there; a lower-case value throws and
                            // is caught below.
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(selectedDevice.getMac().toUpperCase());
                            if (device != null) {
                                DeviceHelper mainLayout = AppContext.getInstance().getDeviceHelper();
                                // If no DeviceHelper exists yet, uploadDeviceInfo is expected to
                                // create one; if it still returns null, the NullPointerException
                                // is caught below and the connect failure is shown.
                                if (mainLayout == null) {
                                    BleController.getInstance().uploadDeviceInfo();
                                    mainLayout = AppContext.getInstance().getDeviceHelper();
                                }

                                mainLayout.setMac(selectedDevice.getMac());
                                mainLayout.setDeviceName(selectedDevice.getName());
                                mainLayout.setUserId(DataManager.getInstance().getCurrentUserId());
                                User user = DataManager.getInstance().getCurrentUser();
                                if (user != null) {
                                    mainLayout.setHeight(user.getHeight());
                                    mainLayout.setWeight(user.getWeight());
                                    Calendar calendar = Calendar.getInstance();
                                    // Calendar.MONTH is zero-based, hence the +1; for a birthday
                                    // of 5 March, day 5, month 2+1=3. A missing birthday leaves
                                    // the birth date fields unset.
                                    if (user.getBirthday() != null) {
                                        calendar.setTimeInMillis(user.getBirthday().getTime());
                                        mainLayout.setBirthDay(calendar.get(Calendar.DATE));
                                        mainLayout.setBirthMonth(calendar.get(Calendar.MONTH) + 1);
                                        mainLayout.setBirthYear(calendar.get(Calendar.YEAR));
                                    }
                                }

                                // The filled helper is stored back on the app context before
                                // startConnect.
                                AppContext.getInstance().setDeviceHelper(mainLayout);
                                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanActivity", "setSDKAndConnect: 1 " + selectedDevice.getName());
                                BleController.getInstance().startConnect(device);
                            }
                        } catch (Exception e) {
                            // Any failure while preparing or starting the connect, including a
                            // malformed MAC, closes the loading dialog and shows the connect-fail
                            // dialog.
                            e.printStackTrace();
                            dismissLoadDialog();
                            showConnectFailDialog();
                        }

                    }
                }
            }, 3000);
        } else {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", " not authorized ");
            DialogHelper.getInstance().dismissAll();
            this.showNotSupportDialog();
        }
    }

    /**
     * Closes open dialogs and shows a timeout dialog. While connectCount is 0, this is a try-again
     * dialog whose proceed only closes it. Otherwise, for example after one confirmed connect, it
     * is a failure dialog whose proceed opens the help screen with flag 0.
     */
    public void connectRunTimeOut() {
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "runTimeOut ");
       if(this.connectCount < 1) {
            DialogHelper.getInstance().dismissAll();
            DialogHelper.getInstance().showCommonDialog(this, this.getString(R.string.scan_tryAgain),
                    this.getString(R.string.scan_cancel), this.getString(R.string.scan_tryConnect));
            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                @Override
                public void onProceed() {
                    DialogHelper.getInstance().dismissAll();
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "connect error timed out ");
                }

            });
        } else {
            DialogHelper.getInstance().dismissAll();
            DialogHelper.getInstance().showCommonDialog(ScanActivity.this, ScanActivity.this.getString(R.string.dialog_connectFailTips),
                    ScanActivity.this.getString(R.string.scan_cancel), ScanActivity.this.getString(R.string.dialog_help));
            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                @Override
                public void onProceed() {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "connect error timed out  " + ScanActivity.this.connectCount);
                    DialogHelper.getInstance().dismissAll();
                    Intent intent = new Intent(ScanActivity.this, ConnectHelpActivity.class);
                    intent.putExtra("flag", 0);
                    ScanActivity.this.startActivity(intent);
                }

            });
        }
    }

    /**
     * Forwards to connectRunTimeOut.
     */
    public void runTimeOut() {
        connectRunTimeOut();
    }

    /**
     * Fetches the ad config on a new thread for the bound device's web id; with no bound web info,
     * nothing is requested. A response with items stores the first item as JSON under ad_config,
     * and an empty or null response stores an empty string. An error only logs, leaving the stored
     * value as it was.
     */
    public void getAd() {
        (new Thread(new Runnable() {
            public void run() {
                DeviceWebInfo bindDevice = BleController.getInstance().getBoundWebInfo();
                int id = -1;
                if(bindDevice != null) {
                    // The web id is held as a string and parsed to int; -1 stays as the no-device
                    // marker checked just below.
                    id = Integer.parseInt(bindDevice.getId());
                }

                if(id == -1) {
                    return;
                }

                (new AdApi()).getAdList(id, new ResultCallback() {
                    public <T> void onError(@Nullable T response) {
                        app.log.upload.LogHelper.logLevel3(ScanActivity.this.TAG, "onFail: ");
                    }

                    public <T> void onSuccess(@Nullable T response) {
                        GetADEntity adResponse = (GetADEntity) response;

                        if(adResponse != null) {
                            List<GetADEntity.DataItem> data2 = adResponse.getData2();
                            if(data2 != null && data2.size() > 0) {
                                GetADEntity.DataItem adData = (adResponse.getData2()).get(0);
                                PrefsHelper.putString2(ScanActivity.this, "ad_config", new com.google.gson.Gson().toJson(adData));
                                return;
                            }
                        }

                        PrefsHelper.putString2(ScanActivity.this, "ad_config", "");
                    }

                });
            }
        })).start();
    }

    @Override
    public void onClick(View view) {
        // Swaps the first-device card and more button for the full list, which slides in from the
        // left. It also shows refresh and the top help link, and hides the scan animation.
        if (view.getId() == R.id.layout_more) {
            this.firstDeviceLayout.clearAnimation();
            this.moreLayout.clearAnimation();
            this.firstDeviceLayout.setVisibility(View.GONE);
            this.moreLayout.setVisibility(View.GONE);

            this.deviceListView.setAnimation(new AnimationFactory().createTranslateAnimation(this, -1 * this.deviceListView.getWidth(),
                    this.deviceListView.getWidth(), 0.0F, 0.0F));
            this.deviceListView.setVisibility(View.VISIBLE);
            this.refreshLayout.setVisibility(View.VISIBLE);
            this.noDeviceTopText.setVisibility(View.VISIBLE);
            this.noDeviceText.setVisibility(View.GONE);
            this.gifView.setVisibility(View.GONE);
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "onclick more ");
        } else if (view.getId() == R.id.iv_back) {
            this.finish();
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "onclick back ");
        } else if (view.getId() == R.id.layout_refresh) {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "onclick refresh ");
            this.startRefresh();
        } else if (view.getId() == R.id.first_device_layout) {
            // In family mode, the first-device card runs the bound check, the Sekonda-FT- check
            // and bindDeviceSdk like a row tap. Otherwise, after the bound check, it counts the
            // attempt and connects at once, without the confirm dialog or the member Sekonda-FT-
            // check, then stops scanning.
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "onclick device layout ");
            if(this.firstDevice != null) {
                if(this.fromSource != null && this.fromSource.equals("family")) {
                    this.selectedDevice = this.firstDevice;
                    if(!this.isDeviceUnbound(this.selectedDevice.getName(), this.selectedDevice.getMac())) {
                        DialogHelper.getInstance().showTipDialog(this, this.getString(R.string.scan_connectMunberTip));
                        return;
                    }

                    if(!FormatUtils.isBlank(this.selectedDevice.getName()) && this.selectedDevice.getName().contains("Sekonda-FT-")) {
                        this.showNotSupportedToast();
                    } else {
                        boolean isAuthorized = BleController.getInstance().bindDeviceSdk(this.selectedDevice.getName());
                        if(isAuthorized) {
                            this.showFamilyBindDialog();
                        } else {
                            this.showNotSupportDialog();
                        }
                    }

                    return;
                }

                this.selectedDevice = this.firstDevice;
                if(!this.isDeviceUnbound(this.selectedDevice.getName(), this.selectedDevice.getMac())) {
                    DialogHelper.getInstance().showTipDialog(this, this.getString(R.string.scan_connectMunberTip));
                    return;
                }

                this.connectCount = this.connectCount + 1;
                this.connectToDevice(this.selectedDevice);
                AppContext.getInstance().getBleScanner(this).stopScan();
            }
        } else if (view.getId() == R.id.tv_skip) {
            // With the flag extra set, skip restarts into the main screen; otherwise it only
            // closes this one.
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "onclick skip ");
            if(this.showSkip) {
                this.restartWith(new Intent(this, MainActivity.class));
            } else {
                this.finish();
            }
        } else if(view.getId() == R.id.tv_device_no_found || view.getId() == R.id.tv_device_no_found_top){
            // Both help links open ConnectHelpActivity with flag 1, while the connect-failure
            // paths use flag 0.
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "onclick hlep");
            Intent intent = new Intent(this, ConnectHelpActivity.class);
            intent.putExtra("flag", 1);
            startActivity(intent);
        }


    }

    /**
     * With Bluetooth on, scanning starts at once; with it off, a dialog offers to turn it on.
     */
    public void promptEnableBluetooth() {
        if (!isBluetoothEnable()) {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", " ble no open ");
            DialogHelper.getInstance().dismissAll();
            DialogHelper.getInstance().showCommonDialog(this, getString(R.string.scan_blueToothClose),

                    getString(R.string.scan_later), getString(R.string.scan_ok));

            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                @Override
                public void onProceed() {
                    DialogHelper.getInstance().dismissAll();
                    // From API 31 the enable request needs BLUETOOTH_CONNECT. When
                    // checkSelfPermission does not return 0 (PERMISSION_GRANTED), the handler
                    // returns, and no refresh polling is scheduled.
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (ContextCompat.checkSelfPermission(ScanActivity.this, "android.permission.BLUETOOTH_CONNECT") != 0) {
                            return;
                        }
                    }

                    // The system enable request is started as a plain activity and its failures
                    // are ignored. scheduleRefresh then polls every 6 s and clicks refresh once
                    // Bluetooth is on.
                    try {
                        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                        ScanActivity.this.startActivity(intent);
                    } catch (Exception ex) {
                    }
                    scheduleRefresh();
                }

                @Override
                public void onCancel() {
                    DialogHelper.getInstance().dismissAll();
                }

            });
        } else {
            this.bleScanner.startScan(this);
        }

    }

    /**
     * Reports true when there is no adapter or reading its state throws, so only an adapter that
     * answers false counts as off.
     */
    public boolean isBluetoothEnable() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter == null) {
            return true;
        } else {
            try {
                return bluetoothAdapter.isEnabled();
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1010 routes the same way a later connect does in routeAfterConnect.
        if (requestCode == 1010) {
            DialogHelper.getInstance().dismissAll();
            int id = ServerConfig.getInstance().getAppId();
            if ((id == 14 || id == 286) && (!AutoSkinManager.getInstance().checkSkinsDownloaded() || !AutoSkinManager.getInstance().isListLoaded())) {
                startActivity(new Intent(this, SkinInitActivity.class));
            } else {
                checkSkin();
                restartWith(new Intent(this, MainActivity.class));
            }
        }
    }

    /**
     * Removes the pending scan start and the empty-list retry, stops scanning, and unregisters the
     * found receiver registered in onCreate. It also closes the shared dialogs and the permission
     * dialogs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(startScanTask);
        AppContext.getInstance().getBleScanner(this).stopScan();
        AppContext.getInstance().getBleScanner(this).unregisterFoundReceiver();
        DialogHelper.getInstance().dismissAll();
        handler.removeCallbacks(noDeviceTask);
        PermissionHelper permissionHelper = permissionChecker;
        if (permissionHelper != null) {
            permissionHelper.dismissDialogs();

        }
    }

    @Override
    public void onResume() {
        // On each resume, this re-runs routing if pending and updates the scan view for the
        // current permission and Bluetooth state. It then retries permission and scan, ignoring
        // exceptions from that retry.
        super.onResume();
        if (pendingRoute) {
            routeAfterConnect();
        }
        updateScanView();
        try {
            checkPermissionAndScan();
        } catch (Exception e) {
        }
    }

    /**
     * Applies a sorter list: the adapter's list is refilled in place and redrawn. While the full
     * list is hidden, the first-device card fades in once there is a device, and the more button
     * once there are two or more. For example, one device shows only the card, and a second adds
     * more.
     */
    @Override
    public void onCallBack(List<ScanDevice> list) {
        Log.d("test12", "onCallBack: ");
        devices.clear();
        devices.addAll(list);
        deviceAdapter.notifyDataSetChanged();
        if (devices != null && devices.size() > 0 && deviceListView.getVisibility() == View.GONE) {
            if (firstDeviceLayout.getVisibility() == View.GONE) {
                firstDeviceLayout.setAnimation(new AnimationFactory().createFadeInAnimation());
                firstDeviceLayout.setVisibility(View.VISIBLE);
            }

            if (devices.size() > 1 && moreLayout.getVisibility() == View.GONE) {
                moreLayout.setAnimation(new AnimationFactory().createFadeInAnimation());
                moreLayout.setVisibility(View.VISIBLE);
            }

            // The card shows only the first device of the first non-empty list; later lists do not
            // change it.
            ScanDevice first = firstDevice;
            if (first == null) {
                first = devices.get(0);
                firstDevice = first;
                if (first != null) {
                    deviceNameText.setText(first.getName());
                    deviceMacText.setText(firstDevice.getMac());
                }
            }
        }
    }

    /**
     * Handles status values on the handler; data is not read. 32 finishes the connect, directly if
     * data arrived or else through connectedTask. 8193 (logged as connect timeout) and 8195
     * (logged as unknown error) either end a family reconnect or show the timeout or fail dialog,
     * then send the failure event. Other values are ignored.
     */
    public void onElegant(int status, Object data) {
        Runnable statusTask = new Runnable() {
            public void run() {
                if (status == 32) { //连接成功
                    if (dataReceived) {
                        onConnectSuccess();
                    } else {
                        handler.removeCallbacks(connectedTask);
                        handler.postDelayed(connectedTask, 3000);

                    }
                } else if (status == 8193) {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "ERROR_DEVICE_CONNECT_TIME_OUT  ");
                    if (reconnecting) {
                        finishFamilyConnect();
                    } else {
                        connectRunTimeOut();
                    }
                    sendFirebase(TrackEvents.connectDeviceFail);
                } else if (status == 8195) {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "ERROR DEVICE SCAN CONNECT UNKNOW ERROR  ");

                    // Only the 8195 path checks activityRun before acting.
                    if (!activityRun) {
                        return;
                    }

                    if (reconnecting) {
                        finishFamilyConnect();
                    } else {
                        showConnectFailDialog();
                    }
                    sendFirebase(TrackEvents.connectDeviceFail);
                }

            }
        };

        handler.post(statusTask);
    }


         /**
          * Creates the progress dialog on first use and shows it if hidden, then sets the progress
          * value and a fixed title.
          */
         public void showProgressDialog(int progress) {
        if (progressDialog2 == null) {
            this.progressDialog2 = new PushDialog(this);
        }
        if (!this.progressDialog2.isShowing()) {
            this.progressDialog2.show();
        }
        progressDialog2.setProgress(progress);
        progressDialog2.setTitleText("Init Data...");
    }
    PushDialog progressDialog2;
    /**
     * Uploads device info only when the current user has a non-blank web id; the project id comes
     * from the device name. Only the error callback acts, closing the loading dialog. A
     * non-numeric web id or a null selectedDevice throws here, and the exception is printed.
     */
    public void uploadBleInfo() {
        try {
            String webUserId = DataManager.getInstance().getWebIdByUserId("" + DataManager.getInstance().getCurrentUserId());
            if (!FormatUtils.isBlank(webUserId)) {

                int loadProjectId = BleController.getInstance().loadProjectId(selectedDevice.getName());

                new UserUtils().uploadDeviceInfo(loadProjectId, Integer.parseInt(webUserId), selectedDevice.getMac(), FormatUtils.getCountryCode(this), HitFitApplication.getInstance(), new ResultCallback() {
                    @Override
                    public <T> void onSuccess(@Nullable T response) {

                    }

                    @Override
                    public <T> void onError(@Nullable T response) {
                        dismissLoadDialog();
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the device settings page. It has a header card with the current device's name, icon,
 * battery and red-dot badge, and a RecyclerView of setting rows whose taps open setting screens or
 * dialogs and whose switches write settings to the watch. onCreateView caches the views and then
 * calls initAnalytics, which registers with EventBus and builds the list through setupAdapter.
 * setupAdapter calls loadModules, which refills the shared modules list from the saved side bar or
 * the skin's preferences and builds each row with buildModuleItem. Connection changes refresh both
 * the header and the list, ItemIndex events rebuild only the list, and onResume refreshes only the
 * name and battery. Settings are saved by reading the DeviceSettingEntity, changing it, calling
 * setSettingEntity and saveSettings, and then making a BleController call that sends the value to
 * the watch.
 */
package app.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.backgroup.MessagePushMoreActivity;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.camera.CameraTipActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.TimeSettingActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.child.ChildLockActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.contacts.WatchContactListActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.deviceinfo.DeviceInformationActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.disturb.NoDisturbActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.drinking.DrinkingWaterActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.drinking.DrinkingWaterNoIntervalsActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.entity.ModuleType;
import com.dorlebex.hitfitpro.main.side.devicesetting.gesture.DeviceGestureActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.handwash.HandWashActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.ice.WatchICEActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.NoDisturbEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.sedentary.SedentaryAlertActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.sedentary.SedentaryAlertNoIntervalsActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.sedentary.SedentaryAlertNoTimeActivity;
import com.dorlebex.hitfitpro.main.skin.view.BatteryView;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.hitfitpro.skin.layout.SkinSideEntity;
import com.dorlebex.hitfitpro.skin.layout.UserPreference;
import com.dorlebex.http.utils.ble.entity.SideBarBean;
import com.dorlebex.mobosmart.R;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import app.log.LogHelper;
import app.ui.base.BaseFragment;
import app.util.DialogHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.track.TrackEvents;
import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.device.info.FunctionFlags;
import devicesettings.DeviceSettingsManager;
import callback.ItemCallback;
import app.devices.item.WatchConfigItem;
import app.model2.ItemIndex;
import ble.watch.controller.BleController;
import ble.watch.controller.ResultCallback;
import skin.theme.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

public class DeviceSettingFragment extends BaseFragment {
    /**
     * Raw list of WatchConfigItem rows built by loadModules. The same list object is passed to
     * every new LimitedDeviceAdapter, and loadModules empties and refills it in place rather than
     * replacing it.
     */
    public List modules = new ArrayList<>();
    /**
     * These view references are set only in onCreateView, and the update methods use them without
     * null checks, so those methods must not run before the view exists; only onHiddenChanged
     * checks redDotView first.
     */
    public RecyclerView recyclerView;
    public LimitedDeviceAdapter adapter;
    public View deviceLayout;
    public TextView deviceNameText;
    public ImageView deviceIcon;
    public View appLayout;
    public View redDotView;
    public BatteryView batteryView;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and caches the views that the update methods below use. The observer
        // is registered against this view's lifecycle, so it stops when this view is destroyed.
        View view = inflater.inflate(R.layout.fragment_device_setting, container, false);
        deviceLayout = view.findViewById(R.id.layout_device);
        appLayout = view.findViewById(R.id.layout_app);
        deviceIcon = view.findViewById(R.id.device_icon);
        deviceNameText = view.findViewById(R.id.tv_device_name);
        recyclerView = view.findViewById(R.id.recycler_view_app);
        redDotView = view.findViewById(R.id.red_view);
        batteryView = view.findViewById(R.id.battery_view);
        // The badge background comes from DrawableUtils.createRoundRect with a 4dp value and the
        // login_errorText color, read through SkinCompatResources rather than plain resources.
        redDotView.setBackground(DrawableUtils.createRoundRect(0, DensityUtils.dp2px(getSafeContext(), 4), 0, 0, SkinCompatResources.getColor(getSafeContext(), R.color.login_errorText)));
        // Must come after the findViewById calls, because it sets backgrounds on deviceLayout and
        // appLayout and calls setupAdapter, which needs recyclerView and deviceIcon.
        initAnalytics();
        BleController.getInstance().getDataManager().getIntValues().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Every value emitted by the data manager's int LiveData is forwarded as the
                // connection code, and onConnectionChanged decides whether that value triggers a
                // refresh.
                onConnectionChanged(integer, "");
            }
        });
        return view;
    }

    /**
     * Only the codes 0x20 and 0x19 trigger a refresh, and any other value is ignored. A refresh
     * redraws the device name, rebuilds the adapter and its list, and then redraws the battery
     * view.
     */
    public void onConnectionChanged(int i, Object o) {
        if (i == 0x20 || i == 0x19) {
            // Posting to the main looper makes the view updates run on the main thread whichever
            // thread calls this public method, and it delays them until the current message has
            // finished.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateDeviceName();
                    setupAdapter();
                    updateBattery();
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here and registering in initAnalytics, which runs on every onCreateView,
        // ties EventBus delivery to the view's lifetime, so events cannot reach a fragment whose
        // cached views are gone.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Delivered on the main thread, so setupAdapter can touch views directly. The event's index is
     * only logged, and any ItemIndex event rebuilds the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ItemIndex event) {

        app.log.upload.LogHelper.logLevel3("demo_test", "onEventMessage:  ** "+event.getIndex());

        setupAdapter();

    }
    @Override
    public void initAnalytics() {
        super.initAnalytics();
        // The guard is needed because this method runs on every onCreateView while unregistering
        // happens only in onDestroyView, and EventBus rejects a second register of the same
        // subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Both cards get the same rounded background built from theme_text_color5 and
        // theme_bg_color, both read through SkinCompatResources.
        deviceLayout.setBackground(DrawableUtils.createRoundRect(DensityUtils.dp2px(getSafeContext(), 1), DensityUtils.dp2px(getSafeContext(), 16), 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        appLayout.setBackground(DrawableUtils.createRoundRect(DensityUtils.dp2px(getSafeContext(), 1), DensityUtils.dp2px(getSafeContext(), 16), 0, SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color)));
        deviceLayout.setOnClickListener(this::onDeviceLayoutClick);
        // First build of the row list for this view; later rebuilds come from connection changes
        // and ItemIndex events.
        setupAdapter();
    }

    private void onDeviceLayoutClick(View v) {
        // The click goes ahead only when TimeUtils.isCheckDue(800) returns true; otherwise it is
        // dropped without any feedback.
        if (!TimeUtils.isCheckDue(800)) {

            return;
        }
        // With no bound device, the scan page opens from the syncSkinConfig callback whatever
        // state and data it reports. With a bound device, the device information page opens at
        // once.
        if (!BleController.getInstance().hasBoundDevice()) {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "TAG", "unPairDevice 2 ");
            BleController.getInstance().syncSkinConfig((state, data) -> openScanPage(state, data));
        } else {
            getSafeContext().startActivity(new Intent(getSafeContext(), DeviceInformationActivity.class));
        }
    }

    /**
     * Target of the syncSkinConfig callback from onDeviceLayoutClick; it opens ScanActivity from
     * the fragment's context.
     */
    private void openScanPage(int state, Object data) {
        getSafeContext().startActivity(new Intent(getSafeContext(), ScanActivity.class));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The view fields are set only in onCreateView, so the null check skips the badge update
        // when the fragment is shown before its view exists.
        if (!hidden && redDotView != null) {
            updateRedDot();
        }
    }

    @Override
    public void onResume() {
        // Runs on each return to the page. The name and battery are redrawn from the current
        // BleController state, and then a battery refresh is requested from BleController.
        super.onResume();
        updateDeviceName();
        updateBattery();
        BleController.getInstance().refreshBatteryStatus();
    }

    public final void updateBattery() {
        // The battery shows only when the device is connected, the power is not -1 and the watch
        // is ready. For example, a connected, ready watch with power 75 shows 75, while a power of
        // -1 hides the view even when connected.
        if (BleController.getInstance().isConnected()) {
            int p = BleController.getInstance().getBatteryInfo().getPower();
            if ((p != -1) && BleController.getInstance().isWatchReady()) {
                batteryView.setVisibility(View.VISIBLE);
                batteryView.setProgress(p);
            } else {
                batteryView.setVisibility(View.GONE);
            }
        } else {
            batteryView.setVisibility(View.GONE);
        }
    }

    public final void updateDeviceName() {
        // The badge is updated first, so every name refresh also refreshes the badge.
        updateRedDot();
        // theme_text_color4 is set first as the default; only the last branch, when it has a
        // current device, changes it to theme_text_color3.
        deviceNameText.setTextColor(SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color4));
        // resolveConnectionType is called again for each comparison. A value of 3 always shows the
        // connect prompt, and 1 shows the stored device name but leaves the previous text when
        // there is no current device. Any other value shows the name in color3, or the prompt when
        // there is no device.
        if (BleController.getInstance().resolveConnectionType() == 3) {
            deviceNameText.setText(getSafeContext().getResources().getString(R.string.user_device_connect));
        } else if (BleController.getInstance().resolveConnectionType() == 1) {
            Device device = DataManager.getInstance().getCurrentDevice();
            if (device != null) {
                deviceNameText.setText(device.getDeviceName());
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "TAG", " device name " + device.getDeviceName() + "  " + device.getDeviceId());
            }
        } else {
            Device device = DataManager.getInstance().getCurrentDevice();
            if (device != null) {
                deviceNameText.setTextColor(SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color3));
                deviceNameText.setText(device.getDeviceName());
            } else {
                deviceNameText.setText(getSafeContext().getResources().getString(R.string.user_device_connect));
            }
        }
    }

    public final void updateRedDot() {
        // The badge is visible exactly when isFirmwareMatched returns true, and hidden otherwise.
        if (BleController.getInstance().isFirmwareMatched()) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
    }


    /**
     * The setting is read, changed and saved locally before BleController.setHeartRateEnabled
     * sends it to the watch; then a toast confirms the new state and the switch event is logged.
     * The heart-rate switch calls this at once when turning off, and after the confirm dialog when
     * turning on.
     */
    public final void setHeartRateEnabled(boolean enable) {
        DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettingEntity();
        entity.setHeartRateOpen(enable);
        DeviceSettingsManager.getInstance().setSettingEntity(entity);
        DeviceSettingsManager.getInstance().saveSettings();
        BleController.getInstance().setHeartRateEnabled(enable);
        if (enable) {
            Toast.makeText(getSafeContext(), getSafeContext().getResources().getString(R.string.common_opened), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getSafeContext(), getSafeContext().getResources().getString(R.string.common_closed), Toast.LENGTH_SHORT).show();
        }
        logUserEvent(TrackEvents.heartRateSwitch);
    }

    /**
     * Shown from row taps when the bound device's connection type is 2 or 4. Proceeding dismisses
     * all dialogs and runs syncSkinConfig, whose callback opens the scan page; cancelling does
     * nothing here.
     */
    public final void showNewDeviceDialog() {
        DialogHelper.getInstance().showCommonDialog(getSafeContext(), getSafeContext().getResources().getString(R.string.side_bandNewDeviceTip), getSafeContext().getResources().getString(R.string.dialog_cancel), getSafeContext().getResources().getString(R.string.dialog_Yes));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {


            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "TAG", "unPairDevice 4 ");
                BleController.getInstance().syncSkinConfig((integer, o1) -> {
                    getSafeContext().startActivity(new Intent(getSafeContext(), ScanActivity.class));
                });

            }

            @Override
            public void onCancel() {

            }

        });
    }

    /**
     * Builds one row from a module index: setDuration receives the icon's drawable resource and
     * setLabel the title text. The vibrate flag also acts as the visibility test in loadModules,
     * so a row with it false is left out of the list. An index with no case here returns an item
     * on which only setIndex was called.
     */
    public final WatchConfigItem buildModuleItem(int index) {
        WatchConfigItem item = new WatchConfigItem();
        item.setIndex(index);
        ModuleType moduleType = ModuleType.valueOf(index);
        switch (moduleType) {
            case DO_NOT_DISTURB:
                item.setDuration(R.drawable.device_setting_disturb);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_notDisturb));
                // The do-not-disturb row's repeat flag follows isSdk3Device.
                item.setRepeat(BleController.getInstance().isSdk3Device());
                item.setVibrate(true);
                break;
            case BAND_LOCATION:
                item.setDuration(R.drawable.device_setting_band);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_gestureControl));

                item.setRepeat(false);
                // The switch state comes from the saved DeviceSettingEntity, so it shows the last
                // value that onItemToggled saved.
                item.setEnabled(DeviceSettingsManager.getInstance().getSettingEntity().isGestureControl());
                item.setVibrate(true);
                break;
            case HEART_RATE_DETECTION:
                item.setDuration(R.drawable.device_setting_heart_rate);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_heartRate));
                item.setRepeat(true);
                item.setEnabled(DeviceSettingsManager.getInstance().getSettingEntity().isHeartRateOpen());
                item.setVibrate(true);
                break;
            case HAND_WASHING_SETTING:
                item.setDuration(R.drawable.device_setting_hand_wash);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_handWashing));
                item.setVibrate(true);
                break;
            case FIRMWARE:
                item.setDuration(R.drawable.device_setting_other);
                item.setLabel(getSafeContext().getResources().getString(R.string.deviceFunc_deviceInfo_title));
                // Because the vibrate flag is false, loadModules drops this row.
                item.setVibrate(false);

                break;
            case LIFT_WRIST_OT_VIEW_INFO:
                item.setDuration(R.drawable.device_setting_lift_wrish);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_leftAndRightHand));

                item.setVibrate(true);
                break;
            case SCREEN_LOCK:
                item.setDuration(R.drawable.device_setting_lock);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_childLock));
                item.setVibrate(true);
                break;
            case TEMPERATURE:
                item.setDuration(R.drawable.personal_temp);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_edit_temperature));
                item.setVibrate(true);
                break;
            case UNITS_OF_MEASURE:
                item.setDuration(R.drawable.personal_unit);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_edit_unitMeasure));
                item.setVibrate(true);
                break;
            case CONTACTS:
                item.setDuration(R.drawable.device_setting_contact);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_favContact));
                // Because loadModules keeps only rows with the vibrate flag set, the contacts row
                // is listed only while a device is bound.
                item.setVibrate(BleController.getInstance().hasBoundDevice());
                break;
            case FIND_WATCH:
                item.setDuration(R.drawable.device_setting_find);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_findWatch));
                item.setVibrate(true);

                break;
            case APP_ALERT:
                item.setDuration(R.drawable.device_setting_app_alert);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_messagePush));
                item.setVibrate(true);
                break;
            case CAMERA:
                item.setDuration(R.drawable.device_setting_camera);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_camera));
                item.setVibrate(true);

                break;
            case SEDENTARY_REMINDER:
                item.setDuration(R.drawable.device_setting_sedentary);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_sedentary));
                item.setVibrate(true);
                break;
            case DRINK_WATER_REMINDER:
                item.setDuration(R.drawable.device_setting_drink);
                item.setLabel(getSafeContext().getResources().getString(R.string.user_device_drinkWater));
                item.setVibrate(true);
                break;
            case ICE:
                item.setDuration(R.drawable.device_setting_ice);
                item.setLabel(getSafeContext().getResources().getString(R.string.deviceFunc_ICE));
                item.setVibrate(true);
                break;
            case TIME_DISPLAY:
                item.setDuration(R.drawable.time_display);
                item.setLabel(getSafeContext().getResources().getString(R.string.deviceFunc_timeSetting));
                item.setVibrate(true);
                break;
        }
        return item;
    }

    /**
     * Refills the list and then replaces the layout manager and the adapter with new instances on
     * every call. Calls come from initAnalytics, from connection changes and from ItemIndex
     * events.
     */
    public final void setupAdapter() {
        loadModules();
        Log.d("TAG", "onCallBacK: 1235 ");
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        // Taps go to onItemSelected, which opens screens or dialogs; switch changes go to
        // onItemToggled, which saves a setting and sends it to the watch.
        adapter = new LimitedDeviceAdapter(getSafeContext(), modules, new ItemCallback() {
            @Override
            public void onItemSelected(int index) {
                // Every tap first needs a connection. Without one, a reconnect toast shows and
                // nothing else happens.
                if (!BleController.getInstance().isConnected()) {
                    Toast.makeText(getSafeContext(), getSafeContext().getResources().getString(R.string.home_stateReconnect), Toast.LENGTH_SHORT).show();
                    return;
                }
                // These checks return. After starting the scan flow, or after showing the
                // new-device dialog for connection types 2 and 4, the tapped module's action below
                // does not run.
                if (!BleController.getInstance().hasBoundDevice()) {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "TAG", "unPairDevice 5 ");
                    BleController.getInstance().syncSkinConfig(new ResultCallback() {
                        @Override
                        public void onResult(int state, Object data) {
                            getSafeContext().startActivity(new Intent(getSafeContext(), ScanActivity.class));
                        }
                    });
                    return;
                }else {
                    // resolveConnectionType is read twice; a value of 2 or 4 shows the new-device
                    // dialog instead of the tapped action.
                    if(BleController.getInstance().resolveConnectionType() == 2 || BleController.getInstance().resolveConnectionType() == 4){
                        showNewDeviceDialog();
                        return;
                    }
                }
                // ModuleType.valueOf maps the tapped index back to the same enum that
                // buildModuleItem used to build the row.
                ModuleType t = ModuleType.valueOf(index);
                switch (t) {
                    case CAMERA:
                        // The camera click event is logged even when the isCheckDue gate blocks
                        // opening the page.
                        if (TimeUtils.isCheckDue(800)) {
                            getSafeContext().startActivity(new Intent(getSafeContext(), CameraTipActivity.class));
                        }
                        logUserEvent(TrackEvents.cameraPageClick);
                        break;
                    case FIRMWARE:
                        if (TimeUtils.isCheckDue(800)) {

                            getSafeContext().startActivity(new Intent(getSafeContext(), DeviceInformationActivity.class));
                        }
                        break;
                    case FIND_WATCH:
                        // The find-watch row calls clearWatchQueue on the controller and logs the
                        // event; no page opens and no isCheckDue gate applies.
                        BleController.getInstance().clearWatchQueue();
                        logUserEvent(TrackEvents.findWatchClick);
                        break;
                    case HAND_WASHING_SETTING:
                        if (TimeUtils.isCheckDue(800)) {

                            getSafeContext().startActivity(new Intent(getSafeContext(), HandWashActivity.class));
                        }
                        break;
                    case UNITS_OF_MEASURE:
                        User user = DataManager.getInstance().getCurrentUser();

                        // With no current user, no dialog is shown. The method returns instead of
                        // breaking, which has the same effect because nothing follows the switch.
                        if (user == null) {
                            return;
                        }
                        // The preselection flag is false when the stored metric unit is 1 and true
                        // for any other value.
                        DialogHelper.getInstance().showTopBottomSelect(getSafeContext(),
                                getSafeContext().getResources().getString(R.string.login_unit_metric),
                                getSafeContext().getResources().getString(R.string.login_unit_imperial),
                                user.getMetricUnit() == 1 ? false : true,
                                true);
                        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {


                            @Override
                            public void onSelectCancelled(boolean a) {
                                DialogHelper.getInstance().dismissAll();
                            }

                            @Override
                            public void onConfirm(boolean b) {

                                // The user is read again at confirm time rather than reusing the
                                // one read before the dialog. The stored value is 2 when b is true
                                // and 1 otherwise. For example, a stored 1 opens with the flag
                                // false, and confirming with true saves 2; after saving,
                                // onUnitChanged notifies the controller, and the toast shows only
                                // while an activity is attached.
                                User user = DataManager.getInstance().getCurrentUser();
                                if (user != null) {
                                    user.setMetricUnit(b ? 2 : 1);
                                    DataManager.getInstance().saveUser(user);
                                }

                                DialogHelper.getInstance().dismissAll();
                                BleController.getInstance().onUnitChanged();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), getActivity().getString(com.dorlebex.mobosmart.R.string.toast_success), Toast.LENGTH_SHORT).show();
                                }
                            }


                        });
                        break;
                    case TEMPERATURE:

                        // Same flow as units, but with a reversed mapping: the flag is true when
                        // the temperature unit is 1, and onConfirm stores 1 for true and 2 for
                        // false.
                        User user2 = DataManager.getInstance().getCurrentUser();
                        if (user2 == null) {
                            return;
                        }
                        DialogHelper.getInstance().showTopBottomSelect(getSafeContext(),
                                getSafeContext().getResources().getString(R.string.user_temp_fahrenheit),
                                getSafeContext().getResources().getString(R.string.user_temp_celsius),
                                user2.getTempUnit() == 1,
                                true);
                        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {


                            @Override
                            public void onSelectCancelled(boolean a) {
                                DialogHelper.getInstance().dismissAll();
                            }

                            @Override
                            public void onConfirm(boolean b) {
                                User user = DataManager.getInstance().getCurrentUser();
                                if (user != null) {
                                    user.setTempUnit(b ? 1 : 2);
                                    DataManager.getInstance().saveUser(user);
                                }
                                DialogHelper.getInstance().dismissAll();
                                BleController.getInstance().onUnitChanged();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), getActivity().getString(com.dorlebex.mobosmart.R.string.toast_success), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                    case APP_ALERT:
                        if (TimeUtils.isCheckDue(800)) {
                            getSafeContext().startActivity(new Intent(getSafeContext(), MessagePushMoreActivity.class));

                        }
                        logUserEvent(TrackEvents.messagePushClick);
                        break;
                    case LIFT_WRIST_OT_VIEW_INFO:
                        // The preselection follows isLeftHand. onConfirm stores b directly as the
                        // left-hand flag, saves it, sends it with setLeftHandMode, and shows its
                        // toast through the application instance rather than the activity.
                        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                        DialogHelper.getInstance().showTopBottomSelect(getSafeContext(),
                                getSafeContext().getResources().getString(R.string.deviceFunc_changeHand_leftHand),
                                getSafeContext().getResources().getString(R.string.deviceFunc_changeHand_rightHand),
                                settingEntity.isLeftHand(),
                                true);
                        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {


                            @Override
                            public void onSelectCancelled(boolean a) {
                                DialogHelper.getInstance().dismissAll();
                            }

                            @Override
                            public void onConfirm(boolean b) {
                                DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                                settingEntity.setLeftHand(b);
                                DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
                                DeviceSettingsManager.getInstance().saveSettings();
                                BleController.getInstance().setLeftHandMode(b);
                                Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(com.dorlebex.mobosmart.R.string.toast_success), Toast.LENGTH_SHORT).show();
                                DialogHelper.getInstance().dismissAll();

                            }
                        });
                        break;
                    case SCREEN_LOCK:
                        if (TimeUtils.isCheckDue(800)) {

                            Intent intent = new Intent(getSafeContext(), ChildLockActivity.class);
                            // The child lock page receives getConfigTypeOfId4() under the
                            // PreferenceKeys.COMMON_TYPE extra.
                            intent.putExtra(PreferenceKeys.COMMON_TYPE, DeviceSettingsManager.getInstance().getConfigTypeOfId4());
                            getSafeContext().startActivity(intent);
                        }
                        break;
                    case SEDENTARY_REMINDER: {
                        if (TimeUtils.isCheckDue(800)) {
                            Intent intent = null;
                            // An sdk2 or sdk3 device opens the no-intervals page; otherwise an
                            // sdk1 device opens the no-time page and any other device opens the
                            // full page. The event is logged even when the gate blocks.
                            if (!BleController.getInstance().isSdk2Device() && !BleController.getInstance().isSdk3Device()) {
                                if (BleController.getInstance().isSdk1Device()) {
                                    intent = new Intent(getSafeContext(), SedentaryAlertNoTimeActivity.class);
                                } else {
                                    intent = new Intent(getSafeContext(), SedentaryAlertActivity.class);
                                }
                            } else {
                                intent = new Intent(getSafeContext(), SedentaryAlertNoIntervalsActivity.class);
                            }

                            // Every branch above assigns intent, so it is never null here.
                            getSafeContext().startActivity(intent);
                        }
                        logUserEvent(TrackEvents.sedentaryReminderClick);
                        break;
                    }
                    case TIME_DISPLAY:
                        if (TimeUtils.isCheckDue(800)) {
                            getSafeContext().startActivity(new Intent(getSafeContext(), TimeSettingActivity.class));
                        }
                        break;
                    case DO_NOT_DISTURB:
                        // Unlike most other pages, this one has no isCheckDue gate, and the same
                        // holds for BAND_LOCATION.
                        getSafeContext().startActivity(new Intent(getSafeContext(), NoDisturbActivity.class));


                        break;
                    case ICE:
                        if (TimeUtils.isCheckDue(800)) {
                            getSafeContext().startActivity(new Intent(getSafeContext(), WatchICEActivity.class));

                        }

                        break;
                    case CONTACTS:
                        if (TimeUtils.isCheckDue(800)) {
                            getSafeContext().startActivity(new Intent(getSafeContext(), WatchContactListActivity.class));

                        }

                        break;
                    case BAND_LOCATION:
                        getSafeContext().startActivity(new Intent(getSafeContext(), DeviceGestureActivity.class));

                        break;
                    case DRINK_WATER_REMINDER:
                        if (TimeUtils.isCheckDue(800)) {
                            Intent intent = null;
                            // An sdk2 or sdk3 device opens the no-intervals page and other devices
                            // open the full page. Unlike the sedentary row, the event is logged
                            // only when the page actually opens.
                            if (!BleController.getInstance().isSdk2Device() && !BleController.getInstance().isSdk3Device()) {
                                intent = new Intent(getSafeContext(), DrinkingWaterActivity.class);
                            } else {
                                intent = new Intent(getSafeContext(), DrinkingWaterNoIntervalsActivity.class);
                            }
                            getSafeContext().startActivity(intent);
                            logUserEvent(TrackEvents.drinkWaterClick);
                        }

                        break;
                }
            }

            @Override
            public void onItemToggled(int index, boolean enabled) {
                // Only four indexes act on switch changes; any other index passes through the
                // switch with no effect.
                ModuleType t = ModuleType.valueOf(index);
                switch (t) {
                    case DISCONNECT_ALARM:
                        // Disconnect alarm: the entity is read, changed and saved; then
                        // syncNotificationSettings sends the whole entity and a toast shows the
                        // new state.
                        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                        settingEntity.setDisconnectAlarm(enabled);
                        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
                        DeviceSettingsManager.getInstance().saveSettings();
                        BleController.getInstance().syncNotificationSettings(settingEntity);
                        if (enabled) {
                            Toast.makeText(getSafeContext(), getSafeContext().getResources().getString(R.string.common_opened), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getSafeContext(), getSafeContext().getResources().getString(R.string.common_closed), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case HEART_RATE_DETECTION:
                        // Turning the switch on needs confirmation, while turning it off applies
                        // at once. After either dialog outcome, loadModules rebuilds the rows from
                        // the saved settings, so after a cancel the heart-rate row still carries
                        // the old enabled value.
                        if (enabled) {
                            DialogHelper.getInstance().showCommonDialog(getSafeContext(), getSafeContext().getResources().getString(R.string.alert_openHRTips), getSafeContext().getResources().getString(R.string.dialog_cancel), getSafeContext().getResources().getString(R.string.dialog_OK));
                            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {


                                @Override
                                public void onProceed() {
                                    setHeartRateEnabled(enabled);
                                    loadModules();
                                    DialogHelper.getInstance().dismissAll();
                                }

                                @Override
                                public void onCancel() {
                                    loadModules();
                                    DialogHelper.getInstance().dismissAll();
                                }

                            });
                        } else {
                            setHeartRateEnabled(enabled);
                            loadModules();
                        }

                        break;
                    case BAND_LOCATION:
                        // Gesture control is saved the same way and is also sent through
                        // syncNotificationSettings with the whole entity, not through a
                        // gesture-specific call.
                        DeviceSettingEntity settingEntity2 = DeviceSettingsManager.getInstance().getSettingEntity();
                        settingEntity2.setGestureControl(enabled);
                        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity2);
                        DeviceSettingsManager.getInstance().saveSettings();
                        BleController.getInstance().syncNotificationSettings(settingEntity2);
                        if (enabled) {
                            Toast.makeText(getSafeContext(), getSafeContext().getResources().getString(R.string.common_opened), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getSafeContext(), getSafeContext().getResources().getString(R.string.common_closed), Toast.LENGTH_SHORT).show();
                        }
                        logUserEvent(TrackEvents.gestureControlSwitch);
                        break;
                    case DO_NOT_DISTURB:
                        DeviceSettingEntity settingEntity1 = DeviceSettingsManager.getInstance().getSettingEntity();
                        // The do-not-disturb open flag lives in the nested NoDisturbEntity. It is
                        // changed on that object, which is set back on the outer entity and saved,
                        // and only the nested entity is sent through syncNoDisturb.
                        NoDisturbEntity entity = settingEntity1.getDisturbEntity();
                        entity.setOpen(enabled);
                        settingEntity1.setDisturbEntity(entity);
                        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity1);
                        DeviceSettingsManager.getInstance().saveSettings();
                        BleController.getInstance().syncNoDisturb(entity);
                        if (enabled) {
                            Toast.makeText(getSafeContext(), getSafeContext().getResources().getString(R.string.common_opened), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getSafeContext(), getSafeContext().getResources().getString(R.string.common_closed), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        });

        // setExpanded(true) is applied to each new adapter after it is attached to the
        // RecyclerView.
        recyclerView.setAdapter(adapter);
        adapter.setExpanded(true);
    }

    public final void loadModules() {
        // Clearing first means every early return below leaves the list empty. The adapter from
        // the previous build, if any, is told about the clear right away.
        modules.clear();
        if (adapter != null) {

            adapter.notifyDataSetChanged();
        }

        // The skin entity is found from a project id that BleController derives from the current
        // device name. Without a skin entity, the list stays empty and the icon is left unchanged.
        int projectId = BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName());
        SkinEntity entity = SkinManager.getInstance().getEntityByProjectId(projectId);
        if (entity == null) {
            return;
        }
        // Icon choice: a global background color string containing "000000" selects scan_device2.
        // Anything else, including a missing global section or a blank color, selects side_device.
        if (entity.getGlobal() != null && !FormatUtils.isBlank(entity.getGlobal().getBackgroundColor()) && entity.getGlobal().getBackgroundColor().contains("000000")) {
            deviceIcon.setImageDrawable(SkinCompatResources.getDrawable(getSafeContext(), R.drawable.scan_device2));
        } else {
            deviceIcon.setImageDrawable(SkinCompatResources.getDrawable(getSafeContext(), R.drawable.side_device));

        }

        // A missing user preference leaves the list empty, although the icon has already been set.
        UserPreference userPreference = entity.getUserPreference();
        if (userPreference == null) {
            return;
        }


        SideBarBean bean = null;
        // The saved side bar from DeviceSettingsManager takes priority. Any exception while
        // reading it is swallowed and treated the same as having no saved bar.
        try {
            bean = DeviceSettingsManager.getInstance().getSideBar(HitFitApplication.getInstance());
            if (bean != null) {
                Log.d("TAG", "initList: " + new Gson().toJson(bean));
            }
        } catch (Exception e) {

        }
        // The fallback builds type1 from the skin's side bar entries of type 1. Each is kept only
        // when FunctionFlags.isExtraFuncSupported accepts its id or getAppModuleFlags() is 0 or
        // less: with flags 0 every type-1 id is kept, while with flags 5 only the supported ids
        // are. A null side bar leaves type1 unset and the list empty.
        if (bean == null) {
            bean = new SideBarBean();
            List<SkinSideEntity> sideBarEntities = userPreference.getSideBar();
            if (sideBarEntities != null) {
                List<Integer> integerList = new ArrayList<>();
                for (SkinSideEntity entityC : sideBarEntities) {
                    if (entityC.getType() == 1) {
                        if (FunctionFlags.isExtraFuncSupported(entityC.getId()) || BleController.getInstance().getAppModuleFlags() <= 0) {
                            integerList.add(entityC.getId());
                        }
                    }
                }
                bean.setType1(integerList);
            }
        }
        if (bean != null) {
            if (bean.getType1() != null) {
                // Rows keep the order of type1 and null ids are skipped. Each built item is added
                // only when its vibrate flag is set, so FIRMWARE rows never appear, and CONTACTS
                // rows appear only while a device is bound.
                for (Integer integer : bean.getType1()) {
                    if (integer != null) {
                        WatchConfigItem item = buildModuleItem(integer);
                        if (item.isVibrate()) {
                            modules.add(item);
                        }
                    }
                }
            }
        }
    }
}

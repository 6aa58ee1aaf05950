/*
 * Builds and drives a side panel with a user header, a device-settings list and an app list, both
 * shown through ColorIconDeviceAdapter. refresh first applies default styling in init, then
 * setupLists calls handleEvent to refill deviceEntries and appEntries from the stored or skin
 * side-bar configuration, creates fresh adapters around those lists, and finally fills in the
 * device name and user header. Device-list clicks are gated on the BleController connection state
 * before they open a settings screen, show a choice dialog, or write DeviceSettingsManager
 * settings and push them to the watch. updateValue repeats the name and list refresh for two
 * message ids.
 */
package app.devicesetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.backgroup.MessagePushMoreActivity;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.camera.CameraTipActivity;
import com.dorlebex.hitfitpro.main.side.FeedBackActivity;
import com.dorlebex.hitfitpro.main.side.NewFaqActivity;
import com.dorlebex.hitfitpro.main.side.SideReportActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.TimeSettingActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.child.ChildLockActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.contacts.WatchContactListActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.deviceinfo.DeviceInformationActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.disturb.NoDisturbActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.drinking.DrinkingWaterActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.drinking.DrinkingWaterNoIntervalsActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.entity.ModuleType;
import com.dorlebex.hitfitpro.main.side.devicesetting.entity.SideModuleAppType;
import com.dorlebex.hitfitpro.main.side.devicesetting.gesture.DeviceGestureActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.handwash.HandWashActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.ice.WatchICEActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.NoDisturbEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.sedentary.SedentaryAlertActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.sedentary.SedentaryAlertNoIntervalsActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.sedentary.SedentaryAlertNoTimeActivity;
import com.dorlebex.hitfitpro.main.side.family.FamilyActivity;
import com.dorlebex.hitfitpro.main.side.leaderboard.daily.DailyLeaderBoardActivity;
import com.dorlebex.hitfitpro.main.side.leaderboard.game.GameLeaderBoardActivity;
import com.dorlebex.hitfitpro.main.side.notice.NoticeActivity;
import com.dorlebex.hitfitpro.main.side.personal.PersonalInfoActivity;
import com.dorlebex.hitfitpro.main.side.setting.AboutUsActivity;
import com.dorlebex.hitfitpro.main.side.setting.PermissionSettingActivity;
import com.dorlebex.hitfitpro.skin.layout.BackgroundConfig;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.hitfitpro.skin.layout.SkinSideEntity;
import com.dorlebex.hitfitpro.skin.layout.UserPreference;
import com.dorlebex.http.utils.ble.entity.SideBarBean;
import com.dorlebex.mobosmart.R;

import app.log.LogHelper;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.AvatarHelper;
import app.util.CircleBackgroundTransform;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.DialogHelper;
import callback.ItemCallback;
import app.devices.item.WatchConfigItem;
import devicesettings.DeviceSettingsManager;
import app.dialog.CustomDialog;
import app.user.UserNameProvider;
import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.track.TrackEvents;
import ble.watch.controller.BleController;
import ble.watch.controller.ResultCallback;
import app.device.info.FunctionFlags;
import skin.theme.SkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Relies on SidePanel for getContext, getActivity, context and dispatch. The views exist once the
 * constructor returns, but both adapters stay null until setupLists runs.
 */
public class SidePanel2 extends SidePanel {

    /**
     * Header icon of the device block. init sets a default drawable, and handleEvent replaces it
     * when the skin lists a type-1 side-bar entry with id 1, adding a background when that entry
     * carries a colour.
     */
    public ImageView deviceIcon;

    /**
     * Hidden while the host is MainActivity; otherwise a click finishes the host activity.
     */
    public ImageView closeButton;
    public ImageView personalIcon;
    public TextView personalName;
    public TextView deviceName;
    public View personalLayout;

    public View deviceLayout;
    /**
     * Supplies the display name shown in personalName; bindViews creates it.
     */
    public UserNameProvider nameProvider;
    /**
     * Rotated 180 degrees while expanded and back to 0 otherwise; each click flips the flag and
     * passes it to the device adapter.
     */
    public ImageView expandArrow;

    /**
     * setupLists creates a new instance on every call. It is null until the first call, so
     * updateDeviceName and handleEvent check for null before notifying it, while onExpandClick
     * does not.
     */
    public ColorIconDeviceAdapter deviceAdapter;

    /**
     * Built with a trailing false argument and always set expanded, unlike deviceAdapter, whose
     * expansion follows the arrow.
     */
    public ColorIconDeviceAdapter appAdapter;

    public RecyclerView deviceRecycler;

    public RecyclerView appRecycler;

    /**
     * Holds the reset confirmation; its button listeners read this field when clicked.
     */
    public Dialog resetDialog;

    /**
     * The notice and FAQ buttons share the header tint that init sets and that handleEvent may
     * replace with the skin title colour.
     */
    public ImageView noticeButton;
    public ImageView faqButton;

    /**
     * Starts collapsed and survives every setupLists call, because each new device adapter is
     * given its current value.
     */
    public boolean expanded = false; // 状态变量

    /**
     * Raw lists of WatchConfigItem. handleEvent clears and refills these same list objects in
     * place instead of replacing them, and setupLists hands them to each new adapter.
     */
    public List deviceEntries = new ArrayList();
    public List appEntries = new ArrayList();

    /**
     * Binds the views right after the superclass constructor; the lists and adapters are built on
     * the first refresh, not here.
     */
    public SidePanel2(View view, Context context, Activity sidePersonActivity) {
        super(view, context, sidePersonActivity);
        bindViews(view);

    }

    /**
     * Looks up the header and list views, wires the header clicks, and sets the close button's
     * visibility from the type of the host activity.
     */
    public final void bindViews(View view) {
        nameProvider = new UserNameProvider();
        deviceLayout = view.findViewById(R.id.layout_device);
        personalLayout = view.findViewById(R.id.layout_personal);
        closeButton = view.findViewById(R.id.iv_close);
        personalIcon = view.findViewById(R.id.iv_personal_icon);
        personalName = view.findViewById(R.id.tv_personal_name);
        View contentLayout = view.findViewById(R.id.layout_content);
        deviceIcon = view.findViewById(R.id.device_icon);
        deviceName = view.findViewById(R.id.tv_device_name);
        deviceRecycler = view.findViewById(R.id.recycler_view);
        NestedScrollView nestedScrollView = view.findViewById(R.id.scroll_view);
        expandArrow = view.findViewById(R.id.iv_pick_up);
        appRecycler = view.findViewById(R.id.recycler_view_app);
        noticeButton = view.findViewById(R.id.iv_notice);
        faqButton = view.findViewById(R.id.iv_faq);


        // Icon and name both open PersonalInfoActivity through the same gate.
        personalIcon.setOnClickListener(v -> onPersonalIconClick(v));
        personalName.setOnClickListener(v -> onPersonalNameClick(v));
        // A tap on the device name goes to onUnpairClick, which picks scanning or device
        // information by the bound state.
        deviceName.setOnClickListener(v -> onUnpairClick(v));
        faqButton.setOnClickListener(v -> onFaqClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
        noticeButton.setOnClickListener(v -> onNoticeClick(v));
        expandArrow.setOnClickListener(v -> onExpandClick(v));

        // INVISIBLE rather than GONE keeps the button's space in the header when the panel sits
        // inside MainActivity. instanceof already yields false for null, so the null check only
        // spells that out.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            closeButton.setVisibility(View.INVISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens PersonalInfoActivity only when TimeUtils.isCheckDue(800) returns true. The same gate
     * with the same argument guards most navigation in this class.
     */
    private void onPersonalIconClick(View v) {

        if (TimeUtils.isCheckDue(800)) {
            getContext().startActivity(new Intent(getContext(), PersonalInfoActivity.class));
        }
    }

    /**
     * Same target and gate as the icon, so the name and the icon behave alike.
     */
    private void onPersonalNameClick(View v) {

        if (TimeUtils.isCheckDue(800)) {
            getContext().startActivity(new Intent(getContext(), PersonalInfoActivity.class));
        }
    }

    /**
     * With no bound device, logs and calls syncSkinConfig; its result callback opens ScanActivity
     * whatever code it reports. With a bound device, opens DeviceInformationActivity instead.
     */
    private void onUnpairClick(View v) {

        if (TimeUtils.isCheckDue(800)) {
            if (!BleController.getInstance().hasBoundDevice()) {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "TAG", "unPairDevice 2 ");
                BleController.getInstance().syncSkinConfig((i, o) -> onRescanRequested(i, o));
            } else {
                getContext().startActivity(new Intent(getContext(), DeviceInformationActivity.class));
            }
        }
    }

    /**
     * Result callback for the unbound case. It ignores the code and the payload and always opens
     * the scan screen.
     */
    private void onRescanRequested(int code, Object o) {
        getContext().startActivity(new Intent(getContext(), ScanActivity.class));
    }

    /**
     * The FAQ and notice buttons each open their screen through the same isCheckDue(800) gate.
     */
    private void onFaqClick(View v) {
        if (TimeUtils.isCheckDue(800)) {
            getContext().startActivity(new Intent(getContext(), NewFaqActivity.class));
        }
    }

    /**
     * getActivity may be null, and then the click does nothing.
     */
    private void onCloseClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onNoticeClick(View v) {
        if (TimeUtils.isCheckDue(800)) {
            getContext().startActivity(new Intent(getContext(), NoticeActivity.class));
        }
    }

    /**
     * Depends on deviceAdapter, which exists only after setupLists has run at least once.
     */
    private void onExpandClick(View v) {
        expanded = !expanded; // 切换状态变量
        if (expanded) {
            expandArrow.setRotation(180); // 将图标旋转180度以实现翻转效果
        } else {
            expandArrow.setRotation(0); // 将图标恢复到初始方向
        }
        deviceAdapter.setExpanded(expanded);
    }

    /**
     * After the superclass handles the message, ids 32 and 25 also refresh the device name and
     * rebuild both lists. The work is posted to the main looper so that the view and adapter
     * changes run on the UI thread, whichever thread delivered the message.
     */
    @Override
    public void updateValue(int messageId, Object msg) {
        super.updateValue(messageId, msg);
        if (messageId == 32 || messageId == 25) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateDeviceName();
                    setupLists();
                }
            });
        }
    }

    /**
     * Order matters. init applies the default colours and the default device icon first, and
     * setupLists, through handleEvent, then overrides them with skin colours; calling init
     * afterwards would wipe the skin styling. The name and user header come last, once the new
     * device adapter exists, so the notify in updateDeviceName reaches it.
     */
    @Override
    public void refresh() {
        super.refresh();
        init();
        setupLists();

        updateDeviceName();
        updateUserInfo();
        Log.v("ruken", "Personal onResume");

    }

    /**
     * Picks the label from BleController.resolveConnectionType. Type 3 shows the connect prompt.
     * Type 1 shows the current device's name and logs it, but keeps the previous text when no
     * device is stored. Any other type shows the device name in theme_text_color3 or, with no
     * device, the connect prompt.
     */
    public final void updateDeviceName() {
        // Resetting to theme_text_color4 on every call stops the theme_text_color3 set by an
        // earlier call in the last branch from persisting.
        deviceName.setTextColor(SkinCompatResources.getColor(getContext(), R.color.theme_text_color4));

        if (BleController.getInstance().resolveConnectionType() == 3) {
            deviceName.setText(getContext().getResources().getString(R.string.user_device_connect));
        } else if (BleController.getInstance().resolveConnectionType() == 1) {
            Device device = DataManager.getInstance().getCurrentDevice();
            if (device != null) {
                deviceName.setText(device.getDeviceName());
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "TAG", " device name " + device.getDeviceName() + "  " + device.getDeviceId());
            }
        } else {
            Device device = DataManager.getInstance().getCurrentDevice();
            if (device != null) {
                deviceName.setTextColor(SkinCompatResources.getColor(getContext(), R.color.theme_text_color3));

                deviceName.setText(device.getDeviceName());
            } else {
                deviceName.setText(getContext().getResources().getString(R.string.user_device_connect));
            }
        }
        // The device adapter is notified when it exists, so its rows redraw after the device state
        // has changed.
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the display name, then loads the avatar. With an icon URL, Glide loads it with a circle
     * crop, using the local icon path instead when that file exists; without one, AvatarHelper
     * picks an image from the user's gender. A null current user makes user.getIconUrl throw
     * NullPointerException, which the catch prints, so the name stays set and the icon is left as
     * it was.
     */
    public final void updateUserInfo() {
        try {

            String userName = nameProvider.getDisplayName();
            User user = DataManager.getInstance().getCurrentUser();
            personalName.setText(userName);
            if (!TextUtils.isEmpty(user.getIconUrl())) {
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                String url = user.getIconUrl();
                // Example: iconUrl is a remote address and localIconUrl names a file that exists
                // on disk, so the local path is loaded. If that file is missing, the remote URL is
                // kept.
                if (user.getLocalIconUrl() != null) {
                    File file = new File(user.getLocalIconUrl());
                    if (file != null && file.exists()) {
                        url = user.getLocalIconUrl();
                    }
                }
                // Both listener methods return false, which tells Glide to go on with its normal
                // handling of the failure or the loaded resource.
                Glide.with(getContext()).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).apply(options).into(personalIcon);
            } else {
                // Reached only when the icon URL is empty or null.
                AvatarHelper.loadAvatar(user.isGender(), getContext(), personalIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recreates both adapters on every call instead of updating them; the new device adapter
     * takes the expansion that the arrow shows. handleEvent runs first so the adapters start from
     * fresh lists.
     */
    public final void setupLists() {
        handleEvent();
        Log.d("TAG", "onCallBacK: 123 ");
        deviceRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Device list handler. onItemSelected runs three gates in order before the per-module
        // branch: no connection shows a reconnect toast; no bound device calls syncSkinConfig and
        // opens scanning from its callback; connection type 2 or 4 shows the unpair dialog. Only a
        // connected, bound device with another connection type reaches the switch.
        deviceAdapter = new ColorIconDeviceAdapter(getContext(), deviceEntries, new ItemCallback() {
            @Override
            public void onItemSelected(int position) {
                if (!BleController.getInstance().isConnected()) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.home_stateReconnect), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!BleController.getInstance().hasBoundDevice()) {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "TAG", "unPairDevice 5 ");
                    BleController.getInstance().syncSkinConfig(new ResultCallback() {
                        @Override
                        public void onResult(int code, Object o) {
                            getContext().startActivity(new Intent(getContext(), ScanActivity.class));
                        }
                    });
                    return;
                } else {
                    if (BleController.getInstance().resolveConnectionType() == 2
                            || BleController.getInstance().resolveConnectionType() == 4) {
                        showUnpairDialog();
                        return;
                    }
                }

                // The adapter position is turned into a module through ModuleType.valueOf.
                ModuleType type = ModuleType.valueOf(position);
                switch (type) {
                    case APP_ALERT:
                        // Opens the message push settings and records the track event only when
                        // the gate passes.
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), MessagePushMoreActivity.class));
                            dispatch(TrackEvents.messagePushClick);
                        }
                        break;
                    case FIND_WATCH:
                        // No gate and no screen: clears the watch queue on BleController and
                        // records the event.
                        BleController.getInstance().clearWatchQueue();
                        dispatch(TrackEvents.findWatchClick);
                        break;
                    case TEMPERATURE:
                        // Temperature unit: 1 selects the first option (Fahrenheit), and
                        // confirming stores 1 when the first option is chosen and 2 otherwise. A
                        // null current user ends the click with no dialog.
                        User user = DataManager.getInstance().getCurrentUser();
                        if (user == null) {
                            return;
                        }
                        DialogHelper.getInstance().showTopBottomSelect(getContext(),
                                getContext().getResources().getString(R.string.user_temp_fahrenheit),
                                getContext().getResources().getString(R.string.user_temp_celsius),
                                user.getTempUnit() == 1, true);
                        // The listener goes on the DialogHelper singleton after the dialog is
                        // shown. Confirm and cancel both end with dismissAll.
                        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                            @Override
                            public void onConfirm(boolean select) {
                                // The user is read again at confirm time rather than captured from
                                // the click, so the latest stored copy is changed. onUnitChanged
                                // and the success toast follow even when this read returns null.
                                User user1 = DataManager.getInstance().getCurrentUser();
                                if (user1 != null) {
                                    user1.setTempUnit(select ? 1 : 2);
                                    DataManager.getInstance().saveUser(user1);
                                }
                                DialogHelper.getInstance().dismissAll();
                                BleController.getInstance().onUnitChanged();
                                Toast.makeText(getContext(), getContext().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSelectCancelled(boolean enabled) {
                                DialogHelper.getInstance().dismissAll();
                            }

                        });
                        break;
                    case LIFT_WRIST_OT_VIEW_INFO:
                        // Handedness: the first option is the left hand and is preselected when
                        // the stored settings say left hand.
                        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                        DialogHelper.getInstance().showTopBottomSelect(getContext(), getContext().getResources().getString(R.string.deviceFunc_changeHand_leftHand), getContext().getResources().getString(R.string.deviceFunc_changeHand_rightHand), deviceSettingEntity.isLeftHand(), true);
                        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                            @Override
                            public void onConfirm(boolean select) {
                                DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                                // Confirming stores the choice, saves the settings and then sends
                                // it to the watch with setLeftHandMode.
                                deviceSettingEntity.setLeftHand(select);
                                DeviceSettingsManager.getInstance().setSettingEntity(deviceSettingEntity);
                                DeviceSettingsManager.getInstance().saveSettings();
                                BleController.getInstance().setLeftHandMode(select);
                                // This toast uses the application instance as its context, unlike
                                // the other branches.
                                Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
                                DialogHelper.getInstance().dismissAll();
                            }

                            @Override
                            public void onSelectCancelled(boolean enabled) {
                                DialogHelper.getInstance().dismissAll();
                            }

                        });
                        break;
                    case CAMERA:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), CameraTipActivity.class));
                        }
                        // The track event is sent on every tap, outside the gate, while the tip
                        // screen opens only when the gate passes.
                        dispatch(TrackEvents.cameraPageClick);
                        break;
                    // Opens the do-not-disturb screen without the isCheckDue gate; onItemToggled
                    // handles this row's switch.
                    case DO_NOT_DISTURB:
                        getContext().startActivity(new Intent(getContext(), NoDisturbActivity.class));
                        break;
                    case UNITS_OF_MEASURE:
                        // Units: the first option is metric and is preselected unless metricUnit
                        // is 1. Confirming stores 2 for metric and 1 for imperial, so a stored 2
                        // preselects metric on the next open. A null user ends the click with no
                        // dialog.
                        User user1 = DataManager.getInstance().getCurrentUser();
                        if (user1 == null) {
                            return;
                        }
                        DialogHelper.getInstance().showTopBottomSelect(getContext(),
                                getContext().getResources().getString(R.string.login_unit_metric),
                                getContext().getResources().getString(R.string.login_unit_imperial),
                                user1.getMetricUnit() != 1, true);
                        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                            @Override
                            public void onConfirm(boolean select) {
                                User user1 = DataManager.getInstance().getCurrentUser();
                                if (user1 != null) {
                                    user1.setMetricUnit(select ? 2 : 1);
                                    DataManager.getInstance().saveUser(user1);
                                }
                                DialogHelper.getInstance().dismissAll();
                                BleController.getInstance().onUnitChanged();
                                Toast.makeText(getContext(), getContext().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSelectCancelled(boolean enabled) {
                                DialogHelper.getInstance().dismissAll();
                            }

                        });
                        break;
                    case RESET:
                        showResetDialog();
                        break;
                    case CONTACTS:
                        // Contacts, time display, firmware and ICE each open their screen only
                        // through the gate, and some also record a track event.
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), WatchContactListActivity.class));
                            dispatch(TrackEvents.frequentContactsClick);
                        }
                        break;
                    // Opens the gesture screen without the gate; onItemToggled handles the row's
                    // switch.
                    case BAND_LOCATION:
                        getContext().startActivity(new Intent(getContext(), DeviceGestureActivity.class));
                        break;
                    case TIME_DISPLAY:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), TimeSettingActivity.class));
                        }
                        break;
                    case SEDENTARY_REMINDER:
                        if (TimeUtils.isCheckDue(800)) {
                            Intent intent;
                            // SDK 2 and SDK 3 devices are tested first and get the screen without
                            // intervals. Because of that order, isSdk1Device decides between the
                            // no-time screen and the full screen only when both earlier tests are
                            // false.
                            if (BleController.getInstance().isSdk2Device() || BleController.getInstance().isSdk3Device()) {
                                intent = new Intent(getContext(), SedentaryAlertNoIntervalsActivity.class);
                            } else {
                                if (BleController.getInstance().isSdk1Device()) {
                                    intent = new Intent(getContext(), SedentaryAlertNoTimeActivity.class);
                                } else {
                                    intent = new Intent(getContext(), SedentaryAlertActivity.class);
                                }
                            }
                            getContext().startActivity(intent);
                            dispatch(TrackEvents.sedentaryReminderClick);
                        }
                        break;
                    case DRINK_WATER_REMINDER:
                        if (TimeUtils.isCheckDue(800)) {
                            Intent intent;
                            // Same split as the sedentary branch, without the SDK 1 case.
                            if (BleController.getInstance().isSdk2Device() || BleController.getInstance().isSdk3Device()) {
                                intent = new Intent(getContext(), DrinkingWaterNoIntervalsActivity.class);
                            } else {
                                intent = new Intent(getContext(), DrinkingWaterActivity.class);
                            }
                            getContext().startActivity(intent);
                            dispatch(TrackEvents.drinkWaterClick);
                        }
                        break;
                    case FIRMWARE:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), DeviceInformationActivity.class));
                        }
                        break;
                    case SCREEN_LOCK:
                        if (TimeUtils.isCheckDue(800)) {
                            // Passes DeviceSettingsManager.getConfigTypeOfId4 to ChildLockActivity
                            // under PreferenceKeys.COMMON_TYPE.
                            Intent intent = new Intent(getContext(), ChildLockActivity.class);
                            intent.putExtra(PreferenceKeys.COMMON_TYPE, DeviceSettingsManager.getInstance().getConfigTypeOfId4());
                            getContext().startActivity(intent);
                        }
                        break;
                    case HAND_WASHING_SETTING:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), HandWashActivity.class));
                            dispatch(TrackEvents.handWashingReminderClick);
                        }
                        break;
                    case ICE:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), WatchICEActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemToggled(int position, boolean enabled) {
                ModuleType type = ModuleType.valueOf(position);
                switch (type) {
                    case DO_NOT_DISTURB:
                        // Changes only the open flag of the stored do-not-disturb entity and sends
                        // that whole entity with syncNoDisturb; its other fields go out as they
                        // were stored.
                        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                        NoDisturbEntity disturbEntity = settingEntity.getDisturbEntity();
                        disturbEntity.setOpen(enabled);
                        settingEntity.setDisturbEntity(disturbEntity);
                        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
                        DeviceSettingsManager.getInstance().saveSettings();
                        BleController.getInstance().syncNoDisturb(disturbEntity);

                        if (enabled) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_opened), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_closed), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case BAND_LOCATION:
                        // Gesture control goes out through syncNotificationSettings with the whole
                        // settings entity. handleEvent then rebuilds the entries, so the row reads
                        // the saved state.
                        DeviceSettingEntity settingEntity1 = DeviceSettingsManager.getInstance().getSettingEntity();
                        settingEntity1.setGestureControl(enabled);
                        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity1);
                        DeviceSettingsManager.getInstance().saveSettings();
                        BleController.getInstance().syncNotificationSettings(settingEntity1);
                        if (enabled) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_opened), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_closed), Toast.LENGTH_SHORT).show();
                        }
                        handleEvent();
                        dispatch(TrackEvents.gestureControlSwitch);
                        break;
                    // The disconnect alarm is saved and sent the same way, but the lists are not
                    // rebuilt afterwards.
                    case DISCONNECT_ALARM:
                        DeviceSettingEntity settingEntity2 = DeviceSettingsManager.getInstance().getSettingEntity();
                        settingEntity2.setDisconnectAlarm(enabled);
                        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity2);
                        DeviceSettingsManager.getInstance().saveSettings();
                        BleController.getInstance().syncNotificationSettings(settingEntity2);
                        if (enabled) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_opened), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_closed), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case HEART_RATE_DETECTION:

                        // Turning heart rate on asks first. Cancel leaves the stored flag off and
                        // rebuilds the entries, so the row, built from isHeartRateOpen, reads off
                        // again. Proceed saves and sends the new state before rebuilding.
                        if (enabled) {
                            DialogHelper.getInstance().showCommonDialog(getContext(), getContext().getResources().getString(R.string.alert_openHRTips), getContext().getResources().getString(R.string.dialog_cancel), getContext().getResources().getString(R.string.dialog_OK));
                            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                                @Override
                                public void onCancel() {
                                    handleEvent();
                                    DialogHelper.getInstance().dismissAll();
                                }

                                @Override
                                public void onProceed() {
                                    setHeartRateEnabled(enabled);
                                    handleEvent();
                                    DialogHelper.getInstance().dismissAll();
                                }

                            });
                        } else {
                            // Turning it off needs no confirmation; the entries are rebuilt both
                            // before and after the setting changes.
                            handleEvent();
                            setHeartRateEnabled(enabled);
                            handleEvent();
                        }

                        break;
                    default:
                        break;
                }
            }

        });
        // The new adapter takes the current expansion, so the arrow and the list agree after every
        // rebuild.
        deviceRecycler.setAdapter(deviceAdapter);
        deviceAdapter.setExpanded(expanded);


        appRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // App list handler: it has no connection gates, each item opens its screen through the
        // isCheckDue gate, and toggles are ignored.
        appAdapter = new ColorIconDeviceAdapter(getContext(), appEntries, new ItemCallback() {
            @Override
            public void onItemSelected(int position) {
                // The adapter position is turned into an app module through
                // SideModuleAppType.valueOf, the same way the device list uses ModuleType.
                SideModuleAppType type = SideModuleAppType.valueOf(position);
                switch (type) {
                    case WEEKLY_REPORT:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), SideReportActivity.class));
                        }
                        break;
                    case PERMISSION:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), PermissionSettingActivity.class));
                        }
                        break;
                    case FAMILY:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), FamilyActivity.class));
                        }
                        break;
                    case DAILY_RANK:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), DailyLeaderBoardActivity.class));
                        }
                        break;
                    case GAME_RANK:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), GameLeaderBoardActivity.class));
                        }
                        break;
                    case ABOUT_US:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), AboutUsActivity.class));
                        }
                        break;
                    case FEEDBACK:
                        if (TimeUtils.isCheckDue(800)) {
                            getContext().startActivity(new Intent(getContext(), FeedBackActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemToggled(int position, boolean enabled) {

            }

        }, false);
        // The app list is always fully expanded, whatever the arrow shows.
        appAdapter.setExpanded(true);
        appRecycler.setAdapter(appAdapter);
    }


    /**
     * Stores the heart-rate flag, saves it, and sends it with BleController.setHeartRateEnabled,
     * then shows the toast and records heartRateSwitch. It does not rebuild the lists; the toggle
     * handler does that around this call.
     */
    public final void setHeartRateEnabled(boolean enabled) {
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        settingEntity.setHeartRateOpen(enabled);
        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        BleController.getInstance().setHeartRateEnabled(enabled);
        if (enabled) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_opened), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_closed), Toast.LENGTH_SHORT).show();
        }
        dispatch(TrackEvents.heartRateSwitch);
    }

    /**
     * Shown when a bound device reports connection type 2 or 4. The cancel listener does nothing.
     * Proceed dismisses all DialogHelper dialogs, logs, and calls syncSkinConfig, whose callback
     * opens ScanActivity.
     */
    public final void showUnpairDialog() {
        DialogHelper.getInstance().showCommonDialog(getContext(), getContext().getResources().getString(R.string.side_bandNewDeviceTip), getContext().getResources().getString(R.string.dialog_cancel), getContext().getResources().getString(R.string.dialog_Yes));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onProceed() {
                //解除绑定  跳转到扫描界面
                DialogHelper.getInstance().dismissAll();

                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "TAG", "unPairDevice 4 ");
                BleController.getInstance().syncSkinConfig((code, o) -> startScanActivity(code, o));
            }

        });
    }

    /**
     * Ignores the result and always opens scanning.
     */
    private void startScanActivity(int code, Object o) {
        getContext().startActivity(new Intent(getContext(), ScanActivity.class));
    }


    /**
     * Builds the confirmation from the common_dialog layout with CustomDialog.Builder.
     * setCancelable(false) leaves the two buttons as the only way to close it. The action button
     * dismisses and then calls scheduleDailySync; cancel only dismisses.
     */
    public final void showResetDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog);
        builder.setText(R.id.tv_action, getContext().getResources().getString(R.string.dialog_action));
        // The cancel button's drawable is built from 1 dp, 22 dp and theme colours 5 and 6, and
        // the action button's from 22 dp and theme colour 4.
        builder.setBackground(R.id.tv_cancel, DrawableUtils.createBackground(DensityUtils.dpToPx(getContext(), 1), DensityUtils.dpToPx(getContext(), 22),
                0, SkinCompatResources.getColor(getContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getContext(), R.color.theme_text_color6)));
        builder.setBackground(R.id.tv_action, DrawableUtils.createBackground(0, DensityUtils.dpToPx(getContext(), 22),
                0, 0, SkinCompatResources.getColor(getContext(), R.color.theme_text_color4)));
        builder.setText(R.id.tv_cancel, getContext().getResources().getString(R.string.dialog_cancel));
        builder.setText(R.id.tv_tipMessageMain, getContext().getResources().getString(R.string.deviceFunc_deviceInfo_resetTip));
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog.dismiss();
                BleController.getInstance().scheduleDailySync();
            }
        });
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog.dismiss();
            }
        });
        // Assigned before show, so the listeners above, which read the field when clicked, dismiss
        // this same dialog.
        resetDialog = builder.create();
        resetDialog.show();
    }


    @Override
    @SuppressLint("CheckResult")
    public void handleEvent() {
        // Both lists are emptied and the device adapter is notified at once, so an early return
        // below leaves the lists empty rather than holding the previous entries.
        deviceEntries.clear();
        appEntries.clear();
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        int projectId = BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName());
        SkinEntity skinEntity = SkinManager.getInstance().getEntityByProjectId(projectId);
        // Without a skin entity or a user preference the method stops here, and neither list gets
        // any entries.
        if (skinEntity == null) {
            return;
        }
        UserPreference userPreference = skinEntity.getUserPreference();
        if (userPreference == null) {
            return;
        }
        BackgroundConfig backgroundConfig = userPreference.getBackground();
        if (backgroundConfig != null) {
            String color = userPreference.getBackground().getColor();
            if (!FormatUtils.isBlank(color)) {
                float cornerRadius = DensityUtils.dpToPx(getContext(), 16);
                float padding = DensityUtils.dpToPx(getContext(), 16);

            } else if (!FormatUtils.isBlank(userPreference.getBackground().getImage())) {

                CircleBackgroundTransform circleCrop = new CircleBackgroundTransform(getContext(), DensityUtils.dpToPx(getContext(), 16));
                circleCrop.setCorners(false, false, true, true);

                RequestOptions bitmapTransform = new RequestOptions().skipMemoryCache(true).transform(circleCrop);
            }
        }
        // Only the first colour in the preference's colour list is used, as the tint for the name
        // and the close, FAQ and notice buttons. Color.parseColor accepts forms such as #RRGGBB
        // and throws IllegalArgumentException on other text, which nothing here catches.
        List<String> titleColors = userPreference.getColor();
        if (titleColors != null && titleColors.size() > 0) {
            String titleColor = titleColors.get(0);
            if (!FormatUtils.isBlank(titleColor)) {
                int titleColorId = Color.parseColor(titleColor);
                personalName.setTextColor(titleColorId);
                closeButton.setColorFilter(titleColorId);
                faqButton.setColorFilter(titleColorId);
                noticeButton.setColorFilter(titleColorId);
            }
        }
        SideBarBean entity = null;
        // A stored side-bar bean takes precedence. A failure while reading it is rethrown
        // unchecked and ends handleEvent.
        try {
            entity = DeviceSettingsManager.getInstance().getSideBar(HitFitApplication.getInstance());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        List<SkinSideEntity> sideBar = userPreference.getSideBar();
        // Without a stored bean, one is derived from the skin side bar: ids of type 1 go to type1,
        // ids of type 2 go to type2, and entries of any other type are dropped. Example: entries
        // (id 3, type 1), (id 0, type 2), (id 5, type 1) give type1 [3, 5] and type2 [0], in skin
        // order.
        if (entity == null) {
            entity = new SideBarBean();
            if (sideBar != null) {
                List<Integer> type1 = new ArrayList<>();
                List<Integer> type2 = new ArrayList<>();
                for (SkinSideEntity configBean : sideBar) {
                    if (configBean.getType() == 1) {
                        type1.add(configBean.getId());
                    }
                    if (configBean.getType() == 2) {
                        type2.add(configBean.getId());
                    }
                }

                entity.setType1(type1);
                entity.setType2(type2);
            }
        }

        if (entity != null) {
            if (entity.getType1() != null) {
                // First pass. Each non-null id becomes an entry, which is kept only when
                // FunctionFlags.isExtraFuncSupported accepts the id or getModuleFlags is 0 or
                // less, and the built entry's isVibrate is true. Example: with module flags 0,
                // every id whose entry has isVibrate true is kept.
                for (Integer moduleType : entity.getType1()) {
                    if (moduleType == null) {
                        continue;
                    }
                    WatchConfigItem config = buildDeviceEntry(moduleType);
                    if (FunctionFlags.isExtraFuncSupported(moduleType) || BleController.getInstance().getModuleFlags() <= 0) {
                        if (config.isVibrate()) {
                            deviceEntries.add(config);
                        }
                    }
                }
            }
            if (entity.getType2() != null) {
                // The app list uses the same two conditions, also with getModuleFlags; only the
                // order of the checks differs.
                for (Integer moduleAppType : entity.getType2()) {
                    if (moduleAppType == null) {
                        continue;
                    }
                    WatchConfigItem config = buildAppEntry(moduleAppType);
                    if (config.isVibrate()) {
                        if (FunctionFlags.isExtraFuncSupported(moduleAppType) || BleController.getInstance().getModuleFlags() <= 0) {
                            appEntries.add(config);
                        }
                    }
                }
            }
        }


        // This second pass walks indexes 0..size-1 of type1 and matches them against skin entry
        // ids, not the stored ids. A match that the first pass already listed takes its colour
        // in place; any other match is appended. When sideBar or type1 is null it returns here,
        // and the entries from the first pass stay.
        List<Integer> type1 = entity.getType1();
        if (sideBar == null || type1 == null) {
            return;
        }
        // Apply the icon background colors configured by the skin's side bar entries
        CharSequence resText = "";
        // Example: type1 [4, 1] has size 2, so only indexes 0 and 1 are tried. A skin entry (id 1,
        // type 1) matches index 1 and, since the first pass already listed id 1, that entry's
        // colour is set in place; a skin entry (id 4, type 1) is never reached. This pass checks
        // getAppModuleFlags, not getModuleFlags.
        for (int index = 0; index < type1.size(); index++) {
            if (FunctionFlags.isExtraFuncSupported(index) || BleController.getInstance().getAppModuleFlags() <= 0) {
                for (SkinSideEntity entry : sideBar) {
                    if (entry.getId() == index && entry.getType() == 1) {
                        WatchConfigItem item = buildDeviceEntry(entry.getId());
                        // A missing icon or a blank background colour gives an empty string. Every
                        // match resets resText, so nothing carries over from the previous entry.
                        if (entry.getIcon() != null) {
                            if (!FormatUtils.isBlank(entry.getIcon().getBackgroundColor())) {
                                resText = entry.getIcon().getBackgroundColor();
                            } else {//采用原先的
                                resText = "";
                            }
                        } else {//采用原先的
                            resText = "";
                        }

                        item.setText(resText.toString());

                        String finalResText = resText.toString();

                        // Module id 1 also sets the header device icon from the entry's drawable
                        // and, when a colour is given, a background built from 22 dp in that
                        // colour. parseColor throws on a malformed colour string.
                        if (entry.getId() == 1) {
                            deviceIcon.setImageDrawable(SkinCompatResources.getDrawable(context, item.getDuration()));
                            if (!FormatUtils.isBlank(finalResText)) {
                                deviceIcon.setBackground(
                                        DrawableUtils.createBackground(
                                                0, DensityUtils.dpToPx(context, 22), 0, 0,
                                                Color.parseColor(finalResText)));
                            }
                        }
                        // The rebuilt item only carries the colour. When the first pass already
                        // listed this module, the listed entry keeps its own state and just takes
                        // the colour.
                        addOrColour(deviceEntries, item);
                    }
                }
            }
        }

        // Same matching for the app list. There is no support or flag check here, and a null
        // getType2 adds nothing.
        type1 = entity.getType2();
        for (int index = 0; type1 != null && index < type1.size(); index++) {
            for (SkinSideEntity entry : sideBar) {
                if (entry.getId() == index && entry.getType() == 2) {
                    WatchConfigItem item = buildAppEntry(entry.getId());
                    if (entry.getIcon() != null) {
                        if (!FormatUtils.isBlank(entry.getIcon().getBackgroundColor())) {
                            resText = entry.getIcon().getBackgroundColor();
                        } else {//采用原先的
                            resText = "";
                        }
                    } else {//采用原先的
                        resText = "";
                    }

                    // The colour string travels as the item's text, which addOrColour copies onto
                    // an entry that is already listed.
                    item.setText(resText.toString());
                    addOrColour(appEntries, item);
                }
            }
        }
    }

    /**
     * Gives the entry already listed for the item's module the item's colour, or appends the item
     * when none is listed and it is visible.
     */
    private void addOrColour(List entries, WatchConfigItem item) {
        // Matching is by getIndex, the module id the builders set, and stops at the first match,
        // so with a duplicate id only the first listed entry is recoloured.
        for (Object entry : entries) {
            if (((WatchConfigItem) entry).getIndex() == item.getIndex()) {
                ((WatchConfigItem) entry).setText(item.getText());
                return;
            }
        }
        // A new item is appended only when its isVibrate is true, so a module whose builder leaves
        // that false is never added here either.
        if (item.isVibrate()) {
            entries.add(item);
        }
    }

    /**
     * Builds a device row for a module id. The index is the id, the duration holds the drawable
     * resource that handleEvent later passes to getDrawable, the label comes from a string
     * resource, and isVibrate decides whether the passes in handleEvent add the row. Ids that map
     * to none of the listed cases get only the index.
     */
    public final WatchConfigItem buildDeviceEntry(int moduleType) {
        WatchConfigItem watchConfigItem = new WatchConfigItem();
        watchConfigItem.setIndex(moduleType);
        ModuleType type = ModuleType.valueOf(moduleType);
        switch (type) {
            case CAMERA:
                watchConfigItem.setDuration(R.drawable.device_setting_camera);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_camera));
                watchConfigItem.setVibrate(true);
                break;
            case APP_ALERT:
                watchConfigItem.setDuration(R.drawable.device_setting_app_alert);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_messagePush));
                watchConfigItem.setVibrate(true);
                break;
            case HEART_RATE_DETECTION:
                watchConfigItem.setDuration(R.drawable.device_setting_heart_rate);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_heartRate));
                watchConfigItem.setRepeat(true);
                // Heart-rate and gesture rows take their enabled state from the stored settings,
                // so rebuilding the lists sets their switches to the saved values.
                watchConfigItem.setEnabled(DeviceSettingsManager.getInstance().getSettingEntity().isHeartRateOpen());
                watchConfigItem.setVibrate(true);
                break;
            case BAND_LOCATION:
                watchConfigItem.setDuration(R.drawable.device_setting_band);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_gestureControl));
                watchConfigItem.setRepeat(false);
                watchConfigItem.setEnabled(DeviceSettingsManager.getInstance().getSettingEntity().isGestureControl());
                watchConfigItem.setVibrate(true);
                break;
            case LIFT_WRIST_OT_VIEW_INFO:
                watchConfigItem.setDuration(R.drawable.device_setting_lift_wrish);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_leftAndRightHand));
                watchConfigItem.setVibrate(true);
                break;
            case FIND_WATCH:
                watchConfigItem.setDuration(R.drawable.device_setting_find);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_findWatch));
                watchConfigItem.setVibrate(true);
                break;
            case SCREEN_LOCK:
                watchConfigItem.setDuration(R.drawable.device_setting_lock);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_childLock));
                watchConfigItem.setVibrate(true);
                break;
            case SEDENTARY_REMINDER:
                watchConfigItem.setDuration(R.drawable.device_setting_sedentary);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_sedentary));
                watchConfigItem.setVibrate(true);
                break;
            case TEMPERATURE:
                watchConfigItem.setDuration(R.drawable.personal_temp);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_edit_temperature));
                watchConfigItem.setVibrate(true);
                break;
            case CONTACTS:
                watchConfigItem.setDuration(R.drawable.device_setting_contact);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_favContact));
                // Contacts has isVibrate true only while a device is bound, so it is listed only
                // then.
                watchConfigItem.setVibrate(BleController.getInstance().hasBoundDevice());
                break;
            case DO_NOT_DISTURB:
                watchConfigItem.setDuration(R.drawable.device_setting_disturb);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_notDisturb));
                // This row's repeat flag follows isSdk3Device.
                watchConfigItem.setRepeat(BleController.getInstance().isSdk3Device());
                watchConfigItem.setVibrate(true);
                break;
            case DRINK_WATER_REMINDER:
                watchConfigItem.setDuration(R.drawable.device_setting_drink);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_drinkWater));
                watchConfigItem.setVibrate(true);
                break;
            case UNITS_OF_MEASURE:
                watchConfigItem.setDuration(R.drawable.personal_unit);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_edit_unitMeasure));
                watchConfigItem.setVibrate(true);
                break;
            case FIRMWARE:
                watchConfigItem.setDuration(R.drawable.device_setting_other);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.deviceFunc_deviceInfo_title));
                // FIRMWARE is built with isVibrate false, so neither pass adds it to the list.
                watchConfigItem.setVibrate(false);
                break;
            case HAND_WASHING_SETTING:
                watchConfigItem.setDuration(R.drawable.device_setting_hand_wash);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_device_handWashing));
                watchConfigItem.setVibrate(true);
                break;
            case TIME_DISPLAY:
                watchConfigItem.setDuration(R.drawable.time_display);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.deviceFunc_timeSetting));
                watchConfigItem.setVibrate(true);
                break;
            case ICE:
                watchConfigItem.setDuration(R.drawable.device_setting_ice);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.deviceFunc_ICE));
                watchConfigItem.setVibrate(true);
                break;
            default:
                break;
        }
        return watchConfigItem;
    }

    /**
     * Same shape for app rows, keyed by SideModuleAppType. Only GAME_RANK depends on device state,
     * and it has isVibrate true only while a device is bound.
     */
    public final WatchConfigItem buildAppEntry(int moduleType) {
        WatchConfigItem watchConfigItem = new WatchConfigItem();
        watchConfigItem.setIndex(moduleType);
        SideModuleAppType type = SideModuleAppType.valueOf(moduleType);
        switch (type) {
            case WEEKLY_REPORT:
                watchConfigItem.setDuration(R.drawable.personal_weekly_report);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.report_report));
                watchConfigItem.setVibrate(true);
                break;
            case PERMISSION:
                watchConfigItem.setDuration(R.drawable.personal_permission);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_app_permission));
                watchConfigItem.setVibrate(true);
                break;
            case FAMILY:
                watchConfigItem.setDuration(R.drawable.personal_family);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_app_family));
                watchConfigItem.setVibrate(true);
                break;
            case DAILY_RANK:
                watchConfigItem.setDuration(R.drawable.personal_leader);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_app_dailyRank));
                watchConfigItem.setVibrate(true);
                break;
            case GAME_RANK:
                watchConfigItem.setDuration(R.drawable.personal_game);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_app_gameRank));
                watchConfigItem.setVibrate(BleController.getInstance().hasBoundDevice());
                break;
            case ABOUT_US:
                watchConfigItem.setDuration(R.drawable.personal_about);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_app_aboutUS));
                watchConfigItem.setVibrate(true);
                break;
            case FEEDBACK:
                watchConfigItem.setDuration(R.drawable.personal_feedback);
                watchConfigItem.setLabel(getContext().getResources().getString(R.string.user_app_feedback));
                watchConfigItem.setVibrate(true);
                break;
            default:
                break;
        }
        return watchConfigItem;
    }

    /**
     * Applies the default styling: 10 dp backgrounds in theme_bg_color and dialog_bg for the
     * device and personal blocks, theme_text_color tints for the three header buttons, and the
     * generic device drawable. refresh calls it before handleEvent, which may override the tints
     * and the icon.
     */
    @Override
    public void init() {

        float cornerRadius = DensityUtils.dpToPx(getContext(), 16);

        float padding = DensityUtils.dpToPx(getContext(), 16);
        deviceLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getContext(), 10),
                0, 0, SkinCompatResources.getColor(getContext(), R.color.theme_bg_color)));

        personalLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(getContext(), 10),
                0, 0, SkinCompatResources.getColor(getContext(), R.color.dialog_bg)));
        closeButton.setColorFilter(SkinCompatResources.getColor(getContext(), R.color.theme_text_color));
        faqButton.setColorFilter(SkinCompatResources.getColor(getContext(), R.color.theme_text_color));
        noticeButton.setColorFilter(SkinCompatResources.getColor(getContext(), R.color.theme_text_color));
        // Reset on each refresh, so an icon set by an earlier skin does not remain when the
        // current skin has no type-1 side-bar entry with id 1.
        deviceIcon.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.device_setting_other));
    }
}

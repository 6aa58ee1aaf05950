/*
 * Drives a side panel that shows the user's name and avatar, the current watch and two lists of
 * setting shortcuts built from skin and side-bar configuration. refresh is the main entry point:
 * unless a launching click cleared skipResume, it reapplies skin colours through init, rebuilds
 * both lists through setupRecyclers and reloads device and user info. setupRecyclers first calls
 * handleEvent, which fills the shared deviceList and appList from side-bar ids, and then wraps
 * those lists in fresh DeviceListAdapters. Item callbacks open activities, show choice dialogs or
 * flip toggles that are saved through DeviceSettingsManager and sent to the watch through
 * BleController. updateValue repeats the device-info and list rebuild on the main thread for two
 * specific keys.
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
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.hitfitpro.skin.layout.SkinSideEntity;
import com.dorlebex.hitfitpro.skin.layout.UserPreference;
import com.dorlebex.http.utils.ble.entity.SideBarBean;
import com.dorlebex.mobosmart.R;

import app.log.LogHelper;
import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.dialog.CustomDialog;
import ble.watch.controller.BleController;
import ble.watch.controller.ResultCallback;
import app.device.info.FunctionFlags;
import app.user.UserNameProvider;
import app.devices.DeviceListAdapter;
import callback.ItemCallback;
import devicesettings.DeviceSettingsManager;
import app.devices.item.WatchConfigItem;
import skin.theme.SkinManager;
import app.track.TrackEvents;
import app.util.AvatarHelper;
import app.util.CircleBackgroundTransform;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.geometry.GradientInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Side panel whose views are bound once in the constructor and whose content is rebuilt on refresh
 * and on selected updateValue keys.
 */
public class PersonalSideView extends SidePanel {
    /**
     * Supplies the display name that updateUserInfo writes into personalName; created in
     * bindViews.
     */
    public UserNameProvider nameProvider;

    public ImageView backgroundImage;
    public View deviceLayout;
    public ImageView closeIcon;
    public ImageView personalIcon;

    public TextView personalName;
    public ImageView deviceIcon;
    public TextView deviceName;
    public TextView deviceStatusText;
    public RecyclerView deviceRecycler;
    public DeviceListAdapter deviceAdapter;
    public ImageView pickUpIcon;
    public RecyclerView appRecycler;
    public DeviceListAdapter appAdapter;
    /**
     * Whether the device list is shown expanded; the pick-up arrow rotation and
     * deviceAdapter.setExpanded both follow it, and refresh resets it to false on a full rebuild.
     */
    public boolean expanded = false;
    public ImageView noticeIcon;
    public ImageView faqIcon;


    /**
     * bindViews runs right after the superclass constructor, so every view field is set before
     * init, refresh or any click can use it.
     */
    public PersonalSideView(View view, Context context, Activity activity) {
        super(view, context, activity);
        bindViews(view);
    }

    /**
     * Dims the device icon and status text to half opacity while BleController reports no
     * connection, and restores full opacity otherwise; called after each deviceAdapter notify so
     * the dimming follows the latest connection state.
     */
    public void updateDeviceAlpha() {
        if (!BleController.getInstance().isConnected()) {
            deviceIcon.setAlpha(0.5f);
            deviceStatusText.setAlpha(0.5f);

        } else {
            deviceIcon.setAlpha(1.0f);
            deviceStatusText.setAlpha(1.0f);

        }

    }

    /**
     * Looks up every view field from the inflated panel and wires the click handlers; it only
     * binds views and does no content loading, which waits for init and refresh.
     */
    public final void bindViews(View view) {
        nameProvider = new UserNameProvider();
        backgroundImage = view.findViewById(R.id.view_bg_color);
        deviceLayout = view.findViewById(R.id.layout_device);
        closeIcon = view.findViewById(R.id.iv_close);
        personalIcon = view.findViewById(R.id.iv_personal_icon);
        personalName = view.findViewById(R.id.tv_personal_name);
        View layoutContent = view.findViewById(R.id.layout_content);
        deviceIcon = view.findViewById(R.id.device_icon);
        deviceName = view.findViewById(R.id.tv_device_name);
        deviceStatusText = view.findViewById(R.id.tv_device_text);
        deviceRecycler = view.findViewById(R.id.recycler_view);
        NestedScrollView scrollView = view.findViewById(R.id.scroll_view);
        pickUpIcon = view.findViewById(R.id.iv_pick_up);
        appRecycler = view.findViewById(R.id.recycler_view_app);
        noticeIcon = view.findViewById(R.id.iv_notice);
        faqIcon = view.findViewById(R.id.iv_faq);
        // Avatar and name both lead to PersonalInfoActivity; neither handler clears skipResume, so
        // coming back triggers a full refresh and the edited name or avatar is reloaded.
        personalIcon.setOnClickListener(this::onPersonalIconClick);
        personalName.setOnClickListener(this::onPersonalNameClick);
        deviceName.setOnClickListener(this::onDeviceClick);
        faqIcon.setOnClickListener(this::onFaqClick);
        closeIcon.setOnClickListener(this::onCloseClick);
        noticeIcon.setOnClickListener(this::onNoticeClick);
        pickUpIcon.setOnClickListener(this::onPickUpClick);
        app.log.upload.LogHelper.log("jdoe_test","side onCreate");
        // The close icon is hidden when the host is MainActivity and shown otherwise, because
        // onCloseClick finishes the host activity and that is only wanted when the panel has its
        // own screen.
        if(getActivity() != null && getActivity() instanceof MainActivity){
            closeIcon.setVisibility(View.GONE);
        }else{
            closeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only when TimeUtils.isCheckDue(800L) returns true; clearing skipResume makes the next
     * refresh skip the rebuild, so the panel keeps its state after returning from the FAQ screen.
     */
    private void onFaqClick(View view) {
        if (TimeUtils.isCheckDue(800L)) {
            skipResume = false;
            getContext().startActivity(new Intent(getContext(), NewFaqActivity.class));
        }
    }

    /**
     * Callback target for syncSkinConfig in onDeviceClick; both arguments are ignored and the scan
     * screen is opened whatever result arrives.
     */
    private void onScanRequested(int i, Object object) {
        getContext().startActivity(new Intent(getContext(), ScanActivity.class));
    }

    /**
     * Same pattern as onFaqClick: gated by isCheckDue(800L) and clears skipResume so the return
     * from NoticeActivity does not rebuild the panel.
     */
    private void onNoticeClick(View view) {
        if (TimeUtils.isCheckDue(800L)) {
            skipResume = false;
            getContext().startActivity(new Intent(getContext(), NoticeActivity.class));
        }

    }


    /**
     * Ends the hosting activity; only reachable when the icon is visible, that is when the host is
     * not MainActivity.
     */
    private void onCloseClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();

        }
    }

    /**
     * Flips expansion and pushes it to both the arrow and deviceAdapter; deviceAdapter is created
     * in setupRecyclers, so this needs a refresh to have run first.
     */
    private void onPickUpClick(View view) {
        expanded = !expanded;
        updateArrow();
        deviceAdapter.setExpanded(expanded);
    }

    /**
     * With no bound device, syncSkinConfig is called with a callback that opens ScanActivity; with
     * a bound device it opens DeviceInformationActivity. skipResume is left set, so the return
     * rebuilds the panel and picks up any new binding.
     */
    private void onDeviceClick(View view) {
        if (TimeUtils.isCheckDue(800L)) {
            if (!BleController.getInstance().hasBoundDevice()) {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT,"TAG","unPairDevice 2 ");
                BleController.getInstance().syncSkinConfig((i, o) -> onScanRequested(i, o));
            } else {
                getContext().startActivity(new Intent(getContext(), DeviceInformationActivity.class));


            }
        }
    }

    /**
     * Opens the personal info screen behind the same isCheckDue(800L) gate as the avatar.
     */
    private void onPersonalNameClick(View view) {
        if (TimeUtils.isCheckDue(800L)) {
            getContext().startActivity(new Intent(getContext(), PersonalInfoActivity.class));
        }
    }

    private void onPersonalIconClick(View view) {
        if (TimeUtils.isCheckDue(800L)) {
            getContext().startActivity(new Intent(getContext(), PersonalInfoActivity.class));
        }
    }


    /**
     * Applies the skin defaults: a transparent-to-theme gradient on the header, a stroked rounded
     * card for the device block, button-coloured tints on the three icons and the generic device
     * drawable. handleEvent runs after this in refresh and may override the header background and
     * icon tints with user preferences.
     */
    @Override
    public void init() {
        // The gradient info carries 16 dp in its second and fourth slots, the same values
        // handleEvent uses when it replaces the header with a user colour.
        GradientInfo gradientInfo = new GradientInfo(0, DensityUtils.dpToPx(getContext(), 16), 0, DensityUtils.dpToPx(getContext(), 16));
        backgroundImage.setBackground(DrawableUtils.createGradientRect(0, Color.TRANSPARENT, Color.TRANSPARENT, SkinCompatResources.getColor(getContext(), R.color.theme_color), gradientInfo));
        // A 1 dp stroke in theme_text_color5 around a 10 dp corner radius, filled with
        // theme_bg_color.
        deviceLayout.setBackground(DrawableUtils.createStrokedRoundRect(DensityUtils.dpToPx(getContext(), 1), DensityUtils.dpToPx(getContext(), 10), Color.TRANSPARENT,
                SkinCompatResources.getColor(getContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getContext(), R.color.theme_bg_color)));
        closeIcon.setColorFilter(SkinCompatResources.getColor(getContext(), R.color.btn_text_color));
        faqIcon.setColorFilter(SkinCompatResources.getColor(getContext(), R.color.btn_text_color));
        noticeIcon.setColorFilter(SkinCompatResources.getColor(getContext(), R.color.btn_text_color));
        deviceIcon.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.device_setting_other));


    }

    /**
     * 180 degrees flips the arrow for the expanded state; 0 restores it.
     */
    public final void updateArrow() {
        if (expanded) {
            pickUpIcon.setRotation(180);
        } else {
            pickUpIcon.setRotation(0);
        }
    }

    /**
     * Holds the reset dialog so its button listeners, which read this field when clicked, can
     * dismiss it.
     */
    public Dialog mDialog;

    /**
     * 根据皮肤配置和侧边栏配置重建列表数据
     */
    @SuppressLint("CheckResult")
    @Override
    public void handleEvent() {
        // Both lists are emptied first so repeated calls rebuild rather than append; the existing
        // adapter is notified of the empty list before the early returns below can leave it empty.
        deviceList.clear();
        appList.clear();
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
            updateDeviceAlpha();
        }


        // The skin is chosen by the project id loaded for the current device name; without a
        // matching skin or a user preference the method stops here with both lists empty.
        int projectId = BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName());
        SkinEntity skinEntity = SkinManager.getInstance().getEntityByProjectId(projectId);
        if (skinEntity == null) {
            return;
        }
        UserPreference userPreference = skinEntity.getUserPreference();
        if (userPreference == null) {
            return;
        }


        // The background is optional; when it is absent the header keeps whatever init set.
        if (userPreference.getBackground() != null) {
            // The image branch is taken when no colour is given or mode is 1; a non-blank colour
            // with any other mode takes the gradient branch.
            if (FormatUtils.isBlank(userPreference.getBackground().getColor()) || userPreference.getBackground().getMode() == 1) {
                if (!FormatUtils.isBlank(userPreference.getBackground().getImage())) {


                    // The transform rounds only the last two corners at 16 dp, and skipping the
                    // memory cache makes a changed skin image show instead of a cached one.
                    CircleBackgroundTransform backgroundTransform = new CircleBackgroundTransform(getContext(), DensityUtils.dpToPx(getContext(), 16));
                    backgroundTransform.setCorners(false, false, true, true);
                    RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).transform(backgroundTransform);
                    // Any value containing "http" is loaded as a URL; anything else is treated as
                    // a file relative to the skin folder, for example image "bg.png" with local
                    // path "/skin/a" loads "/skin/a/bg.png".
                    if (userPreference.getBackground().getImage().contains("http")) {
                        Glide.with(getContext()).load(userPreference.getBackground().getImage()).apply(requestOptions).into(backgroundImage);

                    } else {
                        Glide.with(getContext()).load(skinEntity.getLocalPath() + "/" + userPreference.getBackground().getImage()).apply(requestOptions).into(backgroundImage);
                    }

                }
            } else {
                // Color.parseColor needs a colour string it understands such as "#RRGGBB"; a
                // string it cannot parse throws IllegalArgumentException here.
                GradientInfo gradientInfo = new GradientInfo(0, DensityUtils.dpToPx(getContext(), 16), 0, DensityUtils.dpToPx(getContext(), 16));
                backgroundImage.setBackground(DrawableUtils.createGradientRect(0, Color.TRANSPARENT, Color.TRANSPARENT, Color.parseColor(userPreference.getBackground().getColor()), gradientInfo));


            }
        }


        // Only the first entry of the colour list is used: it recolours the name and the three
        // header icons and replaces the tints init applied.
        List<String> colors = userPreference.getColor();
        if (colors != null && colors.size() > 0) {
            if (!FormatUtils.isBlank(colors.get(0))) {
                int color = Color.parseColor(colors.get(0));
                personalName.setTextColor(color);
                closeIcon.setColorFilter(color);
                faqIcon.setColorFilter(color);
                noticeIcon.setColorFilter(color);

            }
        }

        // Any exception from getSideBar is swallowed and treated like a missing side bar, so the
        // fallback below runs.
        SideBarBean sideBarBean = null;

        try {
            sideBarBean = DeviceSettingsManager.getInstance().getSideBar(HitFitApplication.getInstance());

        } catch (Exception ignore) {

        }
        // The fallback splits the skin's side-bar entries by type: type 1 ids go to the device
        // list, type 2 ids to the app list and other types are dropped. Example: entries (id 3,
        // type 1), (id 5, type 2), (id 7, type 4) give type1 [3] and type2 [5].
        if (sideBarBean == null) {
            List<SkinSideEntity> skinSideEntities = userPreference.getSideBar();
            sideBarBean = new SideBarBean();
            if (skinSideEntities != null) {
                List<Integer> type1List = new ArrayList<>();
                List<Integer> type2List = new ArrayList<>();
                for (SkinSideEntity skinSideEntity : skinSideEntities) {
                    if (skinSideEntity.getType() == 1) {
                        type1List.add(skinSideEntity.getId());
                    }
                    if (skinSideEntity.getType() == 2) {
                        type2List.add(skinSideEntity.getId());
                    }
                }
                sideBarBean.setType1(type1List);
                sideBarBean.setType2(type2List);
            }
        }

        if (sideBarBean != null) {


            // Null ids are skipped before buildDeviceModule, which takes a primitive int.
            if (sideBarBean.getType1() != null) {
                for (Integer type : sideBarBean.getType1()) {
                    if (type == null) {
                        continue;
                    }
                    WatchConfigItem item = buildDeviceModule(type);


                    //有模块标志时不显示不支持的扩展功能
                    if (!FunctionFlags.isExtraFuncSupported(type)) {
                        // An id without extra-function support is dropped only when module flags
                        // are above 0; with flags at 0 it still reaches the check below.
                        if (BleController.getInstance().getModuleFlags() > 0) {
                            continue;
                        }
                    }


                    // isVibrate decides whether an item is listed; buildDeviceModule sets it false
                    // for FIRMWARE and makes it depend on a bound device for CONTACTS.
                    if (item.isVibrate()) {
                        deviceList.add(item);
                    }
                }
            }


            // The app list repeats the device-list filtering, using buildAppModule to turn each id
            // into an item.
            if (sideBarBean.getType2() != null) {
                for (Integer type : sideBarBean.getType2()) {
                    if (type == null) {
                        continue;
                    }
                    WatchConfigItem item = buildAppModule(type);

                    //有模块标志时不显示不支持的扩展功能
                    if (!FunctionFlags.isExtraFuncSupported(type)) {
                        if (BleController.getInstance().getModuleFlags() > 0) {
                            continue;
                        }
                    }

                    if (item.isVibrate()) {
                        appList.add(item);
                    }

                }
            }
        }


    }

    /**
     * 设备信息
     */
    public final WatchConfigItem buildDeviceModule(int id) {
        // Maps a ModuleType id to a list item: setDuration receives the icon drawable, setLabel
        // the text, and setVibrate whether handleEvent lists it. setIndex stores the id so the
        // item can be traced back to its module.
        WatchConfigItem configItem = new WatchConfigItem();
        configItem.setIndex(id);
        // Each case below sets its own icon, label and listing flag; a few also set setRepeat and
        // setEnabled for items with a switch.
        ModuleType moduleType = ModuleType.valueOf(id);
        switch (moduleType) {
            case CAMERA: {
                //相机
                configItem.setDuration(R.drawable.device_setting_camera);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_camera));
                configItem.setVibrate(true);


                break;
            }

            case LIFT_WRIST_OT_VIEW_INFO: {
                //左右手
                configItem.setDuration(R.drawable.device_setting_lift_wrish);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_leftAndRightHand));


                configItem.setVibrate(true);



                break;
            }

            case APP_ALERT: {
                configItem.setDuration(R.drawable.device_setting_app_alert);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_messagePush));
                configItem.setVibrate(true);

                break;

            }
            case TEMPERATURE: {


                configItem.setDuration(R.drawable.personal_temp);
                configItem.setLabel(getContext().getResources().getString(R.string.user_edit_temperature));
                configItem.setVibrate(true);
                break;
            }


            case FIND_WATCH: {
                configItem.setDuration(R.drawable.device_setting_find);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_findWatch));
                configItem.setVibrate(true);

                break;
            }


            case DO_NOT_DISTURB: {
                //勿扰

                configItem.setDuration(R.drawable.device_setting_disturb);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_notDisturb));
                // setRepeat is tied to isSdk3Device here, so the no-disturb item's setRepeat value
                // differs between device families.
                configItem.setRepeat(BleController.getInstance().isSdk3Device());
                configItem.setVibrate(true);
                break;
            }

            case UNITS_OF_MEASURE: {
                configItem.setDuration(R.drawable.personal_unit);
                configItem.setLabel(getContext().getResources().getString(R.string.user_edit_unitMeasure));
                configItem.setVibrate(true);
                break;
            }

            case SEDENTARY_REMINDER: {
                //久坐
                configItem.setDuration(R.drawable.device_setting_sedentary);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_sedentary));
                configItem.setVibrate(true);
                break;

            }

            case DRINK_WATER_REMINDER: {
                //饮水
                configItem.setDuration(R.drawable.device_setting_drink);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_drinkWater));
                configItem.setVibrate(true);

                break;
            }

            case HAND_WASHING_SETTING: {
                //洗手
                configItem.setDuration(R.drawable.device_setting_hand_wash);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_handWashing));
                configItem.setVibrate(true);
                break;
            }

            case SCREEN_LOCK: {
                //童锁
                configItem.setDuration(R.drawable.device_setting_lock);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_childLock));
                configItem.setVibrate(true);
                break;
            }

            case FIRMWARE: {
                //设备信息
                configItem.setDuration(R.drawable.device_setting_other);
                configItem.setLabel(getContext().getResources().getString(R.string.deviceFunc_deviceInfo_title));
                // Set false, so handleEvent never adds the device-information item to deviceList.
                configItem.setVibrate(false);

                break;
            }

            case HEART_RATE_DETECTION: {
                //心率设置

                configItem.setDuration(R.drawable.device_setting_heart_rate);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_heartRate));
                // The enabled state is read from the saved settings each time the item is built,
                // which is why the toggle handlers call handleEvent to refresh it after a change
                // or a cancelled dialog.
                configItem.setRepeat(true);


                configItem.setEnabled(DeviceSettingsManager.getInstance().getSettingEntity().isHeartRateOpen());


                configItem.setVibrate(true);
                break;
            }

            case BAND_LOCATION: {
                //手势控制
                configItem.setDuration(R.drawable.device_setting_band);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_gestureControl));
                // Unlike heart rate, gesture control passes false to setRepeat while still taking
                // its enabled state from the saved gestureControl flag.
                configItem.setRepeat(false);
                configItem.setEnabled(DeviceSettingsManager.getInstance().getSettingEntity().isGestureControl());

                configItem.setVibrate(true);


                break;
            }

            case CONTACTS: {
                //常用联系人
                configItem.setDuration(R.drawable.device_setting_contact);
                configItem.setLabel(getContext().getResources().getString(R.string.user_device_favContact));
                // Listed only while a device is bound.
                configItem.setVibrate(BleController.getInstance().hasBoundDevice());
                break;
            }
            case ICE: {
                //ice急救
                configItem.setDuration(R.drawable.device_setting_ice);
                configItem.setLabel(getContext().getResources().getString(R.string.deviceFunc_ICE));
                configItem.setVibrate(true);
                break;
            }
            case TIME_DISPLAY: {

                configItem.setDuration(R.drawable.time_display);
                configItem.setLabel(getContext().getResources().getString(R.string.deviceFunc_timeSetting));
                configItem.setVibrate(true);
                break;
            }

            // Ids with no case keep only their index, with no icon, label or listing flag set
            // here.
            default: {
                break;
            }
        }


        return configItem;
    }

    /**
     * 应用信息
     */
    public final WatchConfigItem buildAppModule(int id) {


        // Same pattern as buildDeviceModule for SideModuleAppType ids; the switch has no default,
        // so an unmatched id returns an item with only its index set.
        WatchConfigItem configItem = new WatchConfigItem();
        configItem.setIndex(id);
        SideModuleAppType moduleType = SideModuleAppType.valueOf(id);
        switch (moduleType) {


            case ABOUT_US: {
                configItem.setDuration(R.drawable.personal_about);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_aboutUS));
                configItem.setVibrate(true);
                break;
            }

            case FEEDBACK: {
                configItem.setDuration(R.drawable.personal_feedback);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_feedback));
                configItem.setVibrate(true);
                break;
            }

            case PERMISSION: {
                configItem.setDuration(R.drawable.personal_permission);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_permission));
                configItem.setVibrate(true);
                break;
            }

            case DAILY_RANK: {
                configItem.setDuration(R.drawable.personal_leader);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_dailyRank));
                configItem.setVibrate(true);


                break;
            }

            case FAMILY: {

                configItem.setDuration(R.drawable.personal_family);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_family));
                configItem.setVibrate(true);
                break;
            }

            case GAME_RANK: {
                configItem.setDuration(R.drawable.personal_game);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_gameRank));
                // The game leaderboard is listed only while a device is bound, like the contacts
                // item.
                configItem.setVibrate(BleController.getInstance().hasBoundDevice());
                break;
            }

            case WEEKLY_REPORT:
                configItem.setDuration(R.drawable.personal_weekly_report);
                configItem.setLabel(getContext().getResources().getString(R.string.report_report));
                configItem.setVibrate(true);
                break;

        }


        return configItem;
    }


    /**
     * Raw list shared by reference between handleEvent, which fills it, and deviceAdapter, which
     * is built over it in setupRecyclers.
     */
    public List deviceList = new ArrayList();
    /**
     * Same sharing for the app list and appAdapter.
     */
    public List appList = new ArrayList();
    //为false时下一次refresh跳过刷新
    public boolean skipResume = true;

    /**
     * 刷新全部
     */
    @Override
    public void refresh() {
        // The superclass refresh runs first on every call, whether or not this panel rebuilds.
        super.refresh();
        // A full rebuild runs in order: skin defaults, list rebuild with user colours, device
        // info, user info, then the collapsed arrow. When a click cleared skipResume, this call
        // only sets it back, so exactly one refresh is skipped.
        if (skipResume) {
            init();
            setupRecyclers();
            updateDeviceInfo();
            updateUserInfo();
            // Each full refresh collapses the device list; setupRecyclers has just built a new
            // adapter, and updateArrow makes the arrow match.
            expanded = false;
            updateArrow();
            Log.v("jdoe", "Personal onResume");
        } else {
            skipResume = true;
        }

    }

    @Override
    public void updateValue(int key, Object value) {
        // Only keys 32 and 25 cause a rebuild here; every other key is left to the superclass.
        super.updateValue(key, value);

        if (key == 32 || key == 25) {
            // Posting to the main looper runs the view and adapter changes on the UI thread,
            // whatever thread delivered the update.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateDeviceInfo();
                    setupRecyclers();
                    // the rebuilt device list keeps the expansion that the arrow shows
                    deviceAdapter.setExpanded(expanded);
                }
            });

        }

    }


    /**
     * 更新用户信息
     */
    public final void updateUserInfo() {
        try {
            // The name is set before the user record is read. If the current user is null, the
            // icon lookup throws, the catch prints it, and the name stays while the avatar is
            // unchanged.
            String name = nameProvider.getDisplayName();
            User userEntity = DataManager.getInstance().getCurrentUser();
            personalName.setText(name);
            // A non-empty remote icon URL selects Glide loading; an empty one falls back to the
            // gender-based default avatar.
            if (!TextUtils.isEmpty(userEntity.getIconUrl())) {
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                String defaultUrl = userEntity.getIconUrl();
                String loadUrl = defaultUrl;
                // A stored local copy is preferred when its file exists; otherwise the remote URL
                // is loaded. Example: local path set but file deleted gives the remote URL.
                if (userEntity.getLocalIconUrl() != null) {
                    File file = new File(userEntity.getLocalIconUrl());
                    if (file.exists()) {
                        loadUrl = userEntity.getLocalIconUrl();
                    }
                }

                // Both listener methods return false, which lets Glide go on with its normal
                // handling of the image or the failure, so the circle-cropped image lands in
                // personalIcon.
                Glide.with(getContext()).load(loadUrl).listener(new RequestListener<Drawable>() {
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
                AvatarHelper.loadAvatar(userEntity.isGender(), getContext(), personalIcon);

            }

        } catch (Exception e) {
            // Any failure while loading user info is printed and does not stop the panel from
            // showing.
            e.printStackTrace();


        }
    }


    /**
     * 更新设备信息
     */
    public final void updateDeviceInfo() {

        // The name colour is reset to theme_text_color4 on each call because one branch below
        // changes it to theme_text_color3.
        deviceName.setTextColor(SkinCompatResources.getColor(getContext(), R.color.theme_text_color4));
        // Connection type 3 shows the connect prompt; type 1 shows the stored device name, leaving
        // the old text when no device is stored; any other type shows the stored name in
        // theme_text_color3, or the connect prompt when no device is stored.
        if (BleController.getInstance().resolveConnectionType() == 3) {
            deviceName.setText(getContext().getResources().getString(R.string.user_device_connect));
        } else if (BleController.getInstance().resolveConnectionType() == 1) {
            Device device = DataManager.getInstance().getCurrentDevice();
            if (device != null) {
                deviceName.setText(device.getDeviceName());
                LogHelper.getInstance().logAsync(LogDataType.CONNECT,"TAG"," device name "+device.getDeviceName()+"  "+device.getDeviceId());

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
        // The adapter does not exist before the first setupRecyclers, so the refresh and dimming
        // only run once it does.
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
            updateDeviceAlpha();
        }

    }

    /**
     * 设置控件对应adapter
     */
    public final void setupRecyclers() {
        // handleEvent must run first so deviceList and appList are filled before the new adapters
        // wrap them; each call replaces both adapters.
        handleEvent();
        Log.d("TAG", "onCallBacK: 1234 ");
        deviceRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // A selection needs a connection: without it a reconnect toast is shown and nothing else
        // happens.
        deviceAdapter = new DeviceListAdapter(getContext(), deviceList, new ItemCallback() {
            @Override
            public void onItemSelected(int pos) {
                if (!BleController.getInstance().isConnected()) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.home_stateReconnect), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without a bound device, syncSkinConfig is called with a callback that opens the
                // scan screen; with connection type 2 or 4 the new-device dialog is shown. In both
                // branches execution continues into the switch below.
                if (!BleController.getInstance().hasBoundDevice()) {
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT,"TAG","unPairDevice 5 ");
                    BleController.getInstance().syncSkinConfig(new ResultCallback() {
                        @Override
                        public void onResult(int i, Object o) {

                            getContext().startActivity(new Intent(getContext(), ScanActivity.class));
                        }
                    });
                } else {
                    if (BleController.getInstance().resolveConnectionType() == 2 ||
                            BleController.getInstance().resolveConnectionType() == 4) {
                        showNewDeviceTipDialog();
                    }
                }

                // pos is decoded as a ModuleType id with the same mapping buildDeviceModule uses.
                ModuleType mType = ModuleType.valueOf(pos);
                switch (mType) {
                    case CAMERA: {

                        // Screens opened from here clear skipResume so the panel is not rebuilt
                        // when the user returns; the track event is sent only when the screen
                        // actually opens.
                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;
                            getContext().startActivity(new Intent(getContext(), CameraTipActivity.class));
                            dispatch(TrackEvents.cameraPageClick);
                        }
                        break;
                    }
                    case LIFT_WRIST_OT_VIEW_INFO: {
                        // The top choice is left hand and the bottom right hand, preselected from
                        // the saved isLeftHand flag; the listener is registered on the shared
                        // DialogHelper after the dialog is shown.
                        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                        DialogHelper.getInstance().showTopBottomSelect(getContext(), getContext().getResources().getString(R.string.deviceFunc_changeHand_leftHand), getContext().getResources().getString(R.string.deviceFunc_changeHand_rightHand),
                                settingEntity.isLeftHand(), true);
                        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                            @Override
                            public void onSelectCancelled(boolean isTop) {
                                DialogHelper.getInstance().dismissAll();
                            }

                            @Override
                            public void onConfirm(boolean isTop) {
                                DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                                // The top choice maps to left hand true; the setting is stored and
                                // saved before BleController.setLeftHandMode is called.
                                settingEntity.setLeftHand(isTop);
                                DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
                                DeviceSettingsManager.getInstance().saveSettings();
                                BleController.getInstance().setLeftHandMode(isTop);
                                Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
                                DialogHelper.getInstance().dismissAll();

                            }
                        });
                        break;
                    }
                    case APP_ALERT: {
                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;

                            getContext().startActivity(new Intent(getContext(), MessagePushMoreActivity.class));
                            dispatch(TrackEvents.messagePushClick);

                        }

                        break;

                    }
                    case TEMPERATURE: {
                        User userEntity = DataManager.getInstance().getCurrentUser();
                        // The top option is Fahrenheit, preselected when tempUnit is 1; confirming
                        // top stores 1 and bottom stores 2.
                        DialogHelper.getInstance().showTopBottomSelect(getContext(), getContext().getResources().getString(R.string.user_temp_fahrenheit), getContext().getResources().getString(R.string.user_temp_celsius),
                                userEntity.getTempUnit() == 1, true);
                        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                            @Override
                            public void onSelectCancelled(boolean isTop) {

                                DialogHelper.getInstance().dismissAll();

                            }

                            @Override
                            public void onConfirm(boolean isTop) {

                                User user = DataManager.getInstance().getCurrentUser();
                                if (user != null) {
                                    // The unit is saved only when a current user exists, but the
                                    // dialog is dismissed, the device notified and the success
                                    // toast shown either way.
                                    user.setTempUnit(isTop ? 1 : 2);
                                    DataManager.getInstance().saveUser(user);

                                }
                                DialogHelper.getInstance().dismissAll();
                                BleController.getInstance().onUnitChanged();
                                Toast.makeText(getContext(), getContext().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();

                            }
                        });


                        break;
                    }


                    case CONTACTS: {

                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;
                            getContext().startActivity(new Intent(getContext(), WatchContactListActivity.class));
                            dispatch(TrackEvents.frequentContactsClick);

                        }

                        break;
                    }

                    case FIND_WATCH: {
                        BleController.getInstance().clearWatchQueue();
                        dispatch(TrackEvents.findWatchClick);

                        break;
                    }
                    case DO_NOT_DISTURB: {
                        skipResume = false;
                        getContext().startActivity(new Intent(getContext(), NoDisturbActivity.class));
                        break;
                    }

                    case UNITS_OF_MEASURE: {
                        // With no current user the callback returns without showing the unit
                        // dialog.
                        User user = DataManager.getInstance().getCurrentUser();
                        if (user == null) {
                            return;
                        }
                        // Metric is the top option and is preselected when metricUnit is not 1.
                        // Example: choosing Imperial gives isTop false, stores 1, and the next
                        // opening preselects the bottom option.
                        DialogHelper.getInstance().showTopBottomSelect(getContext(), getContext().getResources().getString(R.string.login_unit_metric), getContext().getResources().getString(R.string.login_unit_imperial),
                                user.getMetricUnit() != 1, true);
                        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                            @Override
                            public void onSelectCancelled(boolean isTop) {
                                DialogHelper.getInstance().dismissAll();
                            }

                            @Override
                            public void onConfirm(boolean isTop) {
                                User user = DataManager.getInstance().getCurrentUser();
                                if (user != null) {
                                    // Metric is stored as 2 and imperial as 1, the opposite of the
                                    // order of the options.
                                    user.setMetricUnit(isTop ? 2 : 1);
                                    DataManager.getInstance().saveUser(user);

                                }
                                DialogHelper.getInstance().dismissAll();
                                BleController.getInstance().onUnitChanged();

                                Toast.makeText(getContext(), getContext().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();

                            }
                        });


                        break;
                    }

                    case SEDENTARY_REMINDER: {
                        if (TimeUtils.isCheckDue(800L)) {
                            Intent intent;
                            // The sedentary screen depends on the device family: SDK 2 or 3 use
                            // the no-intervals screen, SDK 1 the no-time screen, and others the
                            // full screen.
                            if (BleController.getInstance().isSdk2Device() || BleController.getInstance().isSdk3Device()) {
                                intent = new Intent(getContext(), SedentaryAlertNoIntervalsActivity.class);
                            } else if (BleController.getInstance().isSdk1Device()) {
                                intent = new Intent(getContext(), SedentaryAlertNoTimeActivity.class);

                            } else {
                                intent = new Intent(getContext(), SedentaryAlertActivity.class);
                            }
                            skipResume = false;
                            getContext().startActivity(intent);
                            dispatch(TrackEvents.sedentaryReminderClick);
                        }


                        break;


                    }

                    case DRINK_WATER_REMINDER: {
                        if (TimeUtils.isCheckDue(800L)) {
                            Intent intent;
                            // Drinking-water reminders follow the same split, with SDK 2 or 3
                            // using the no-intervals screen and all others the full screen.
                            if (BleController.getInstance().isSdk2Device() || BleController.getInstance().isSdk3Device()) {
                                intent = new Intent(getContext(), DrinkingWaterNoIntervalsActivity.class);
                            } else {

                                intent = new Intent(getContext(), DrinkingWaterActivity.class);

                            }
                            skipResume = false;
                            getContext().startActivity(intent);
                            dispatch(TrackEvents.drinkWaterClick);

                        }


                        break;


                    }

                    case HAND_WASHING_SETTING: {
                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;
                            getContext().startActivity(new Intent(getContext(), HandWashActivity.class));
                            dispatch(TrackEvents.handWashingReminderClick);

                        }

                        break;

                    }

                    case SCREEN_LOCK: {
                        if (TimeUtils.isCheckDue(800L)) {
                            Intent intent = new Intent(getContext(), ChildLockActivity.class);
                            // The child-lock screen receives the config type from
                            // getConfigTypeOfId4 under PreferenceKeys.COMMON_TYPE.
                            intent.putExtra(PreferenceKeys.COMMON_TYPE, DeviceSettingsManager.getInstance().getConfigTypeOfId4());
                            skipResume = false;
                            getContext().startActivity(intent);

                        }

                        break;
                    }
                    case FIRMWARE: {
                        if (TimeUtils.isCheckDue(800L)) {
                            // skipResume is not cleared here, so returning from device information
                            // rebuilds the panel.
                            getContext().startActivity(new Intent(getContext(), DeviceInformationActivity.class));

                        }

                        break;

                    }


                    case ICE: {
                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;
                            getContext().startActivity(new Intent(getContext(), WatchICEActivity.class));
                        }

                        break;
                    }


                    case BAND_LOCATION: {
                        // No-disturb and gesture screens open without the isCheckDue(800L) gate
                        // used by the other launches.
                        skipResume = false;
                        getContext().startActivity(new Intent(getContext(), DeviceGestureActivity.class));
                        break;
                    }


                    case TIME_DISPLAY: {
                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;
                            getContext().startActivity(new Intent(getContext(), TimeSettingActivity.class));
                        }
                        break;
                    }
                    case RESET: {

                        // Reset shows a confirmation dialog first; the action runs only from its
                        // confirm button.
                        showResetDialog();
                        break;
                    }


                }


            }

            @Override
            public void onItemToggled(int pos, boolean enabled) {
                // Toggle changes are decoded with the same ModuleType mapping as selections; ids
                // without a case here are ignored.
                ModuleType mType = ModuleType.valueOf(pos);
                switch (mType) {
                    case DO_NOT_DISTURB: {
                        //勿扰

                        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                        // The no-disturb entity is changed in place, written back, saved, then
                        // sent with syncNoDisturb, so storage and the watch receive the same
                        // state.
                        NoDisturbEntity noDisturbEntity = settingEntity.getDisturbEntity();
                        noDisturbEntity.setOpen(enabled);
                        settingEntity.setDisturbEntity(noDisturbEntity);
                        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
                        DeviceSettingsManager.getInstance().saveSettings();
                        BleController.getInstance().syncNoDisturb(noDisturbEntity);
                        if (enabled) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_opened), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_closed), Toast.LENGTH_SHORT).show();

                        }


                        break;
                    }
                    case HEART_RATE_DETECTION: {
                        //心率设置，开启前弹框提示
                        app.log.upload.LogHelper.log("acme_test ","onCallBacK: 1 "+enabled);
                        // Enabling heart rate needs confirmation first; disabling is applied
                        // immediately below without a dialog.
                        if (enabled) {
                            DialogHelper.getInstance().showCommonDialog(getContext(), getContext().getResources().getString(R.string.alert_openHRTips),
                                    getContext().getResources().getString(R.string.dialog_cancel),
                                    getContext().getResources().getString(R.string.dialog_OK));
                            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                                @Override
                                public void onProceed() {
                                    // Confirming saves and sends the new state, then handleEvent
                                    // rebuilds the list so the item shows the saved value.
                                    setHeartRateEnabled(enabled);
                                    handleEvent();
                                    DialogHelper.getInstance().dismissAll();
                                }

                                @Override
                                public void onCancel() {
                                    // On cancel nothing is saved; handleEvent rebuilds the item
                                    // from the unchanged setting so the switch returns to off.
                                    handleEvent();
                                    DialogHelper.getInstance().dismissAll();
                                }
                            });
                        } else {
                            setHeartRateEnabled(enabled);
                            handleEvent();

                        }


                        break;
                    }

                    case BAND_LOCATION: {
                        app.log.upload.LogHelper.log("acme_test ","onCallBacK: 2 "+enabled);
                        // Gesture control is stored, saved and sent with syncNotificationSettings,
                        // then handleEvent rebuilds the list so the item reflects the saved flag.
                        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                        settingEntity.setGestureControl(enabled);
                        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
                        DeviceSettingsManager.getInstance().saveSettings();
                        BleController.getInstance().syncNotificationSettings(settingEntity);
                        if (enabled) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_opened), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_closed), Toast.LENGTH_SHORT).show();

                        }

                        handleEvent();
                        dispatch(TrackEvents.gestureControlSwitch);

                        break;
                    }
                    case DISCONNECT_ALARM: {
                        // Disconnect alarm follows the same store, save and sync path but does not
                        // call handleEvent.
                        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                        settingEntity.setDisconnectAlarm(enabled);
                        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
                        DeviceSettingsManager.getInstance().saveSettings();
                        BleController.getInstance().syncNotificationSettings(settingEntity);
                        if (enabled) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_opened), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_closed), Toast.LENGTH_SHORT).show();

                        }
                        break;
                    }


                }
            }


        });
        deviceRecycler.setAdapter(deviceAdapter);


        appRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The app list uses the same adapter class with an extra false argument and an empty
        // toggle callback, since its items only open screens.
        appAdapter = new DeviceListAdapter(getContext(), appList, new ItemCallback() {
            @Override
            public void onItemSelected(int pos) {

                // App selections skip the connection and binding checks used for device items.
                SideModuleAppType mType = SideModuleAppType.valueOf(pos);
                switch (mType) {
                    case DAILY_RANK: {

                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;
                            getContext().startActivity(new Intent(getContext(), DailyLeaderBoardActivity.class));

                        }

                        break;
                    }

                    case FAMILY: {

                        if (TimeUtils.isCheckDue(800L)) {

                            // The family screen opens without clearing skipResume, so returning
                            // from it rebuilds the panel.
                            getContext().startActivity(new Intent(getContext(), FamilyActivity.class));

                        }

                        break;
                    }

                    case GAME_RANK: {

                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;
                            getContext().startActivity(new Intent(getContext(), GameLeaderBoardActivity.class));


                        }

                        break;
                    }

                    case PERMISSION: {
                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;
                            getContext().startActivity(new Intent(getContext(), PermissionSettingActivity.class));
                        }

                        break;
                    }

                    case FEEDBACK: {
                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;
                            getContext().startActivity(new Intent(getContext(), FeedBackActivity.class));
                        }
                        break;
                    }

                    case ABOUT_US: {

                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;
                            getContext().startActivity(new Intent(getContext(), AboutUsActivity.class));
                        }

                        break;
                    }

                    case WEEKLY_REPORT: {

                        if (TimeUtils.isCheckDue(800L)) {
                            skipResume = false;
                            getContext().startActivity(new Intent(getContext(), SideReportActivity.class));
                        }

                        break;
                    }

                }

            }

            @Override
            public void onItemToggled(int pos, boolean enabled) {

            }
        }, false);
        // The app list is always kept expanded; only the device list follows the pick-up arrow.
        appAdapter.setExpanded(true);
        appRecycler.setAdapter(appAdapter);
    }

    public final void showResetDialog() {
        // Builds a non-cancellable confirmation dialog from the shared common_dialog layout with
        // themed rounded buttons.
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        // Non-cancellable, so the dialog closes only through its two buttons.
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog);

        builder.setText(R.id.tv_action, getContext().getResources().getString(R.string.dialog_action));
        builder.setBackground(R.id.tv_cancel, DrawableUtils.createStrokedRoundRect(DensityUtils.dpToPx(getContext(), 1), DensityUtils.dpToPx(getContext(), 22), Color.TRANSPARENT,
                SkinCompatResources.getColor(getContext(), R.color.theme_text_color5), SkinCompatResources.getColor(getContext(), R.color.theme_text_color6)));
        builder.setBackground(R.id.tv_action, DrawableUtils.createStrokedRoundRect(0, DensityUtils.dpToPx(getContext(), 22), Color.TRANSPARENT,
                Color.TRANSPARENT, SkinCompatResources.getColor(getContext(), R.color.theme_text_color4)));
        builder.setText(R.id.tv_cancel, getContext().getResources().getString(R.string.dialog_cancel));
        builder.setText(R.id.tv_tipMessageMain, getContext().getResources().getString(R.string.deviceFunc_deviceInfo_resetTip));
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads mDialog when clicked, which works because the field
                        // is assigned from builder.create before show. Confirming dismisses the
                        // dialog and calls scheduleDailySync.
                        mDialog.dismiss(); // 关闭Dialog对象

                        BleController.getInstance().scheduleDailySync();
                    }
                }
        );

        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss(); // 关闭Dialog对象
                    }
                }
        );


        // Creation comes after both listeners are set, and the result is stored before show so the
        // listeners can dismiss it.
        mDialog = builder.create();
        mDialog.show();
    }


    /**
     * 心率开关
     */
    public final void setHeartRateEnabled(boolean enabled) {
        // Saves the heart-rate flag in the settings entity, sends it to the watch, then shows an
        // opened or closed toast.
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


        // The tracking event fires for both enabling and disabling.
        dispatch(TrackEvents.heartRateSwitch);
    }

    /**
     * 提示换绑，确认后解绑当前设备并跳转扫描页面
     */
    public final void showNewDeviceTipDialog() {

        // Offers to bind a new device; Yes runs the sequence in onProceed and No does nothing.
        DialogHelper.getInstance().showCommonDialog(getContext(), getContext().getResources().getString(R.string.side_bandNewDeviceTip),
                getContext().getResources().getString(R.string.dialog_cancel),
                getContext().getResources().getString(R.string.dialog_Yes));

        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            /**
             * 绑定新设备
             */
            private void startScanActivity(int i, Object object) {
                // Callback target for syncSkinConfig; its arguments are ignored and the scan
                // screen is opened.
                getContext().startActivity(new Intent(getContext(), ScanActivity.class));

            }

            @Override
            public void onProceed() {
                //断开连接要求连接新手机

                DialogHelper.getInstance().dismissAll();
                LogHelper.getInstance().logAsync(LogDataType.CONNECT,"TAG","unPairDevice 4 ");
                // The dialogs are dismissed before syncSkinConfig, whose callback opens the scan
                // screen.
                BleController.getInstance().syncSkinConfig((i, o) -> startScanActivity(i, o));


            }

            // Cancel is an empty method here; no setting is changed.
            @Override
            public void onCancel() {
            }
        });
    }

}

/*
 * Builds and keeps up to date a side panel that shows the user's avatar and name, the current
 * watch with its battery level, and a list of shortcut entries, all styled from the skin picked by
 * the connected device's project id. The constructor binds the views and asks the BLE controller
 * for fresh battery state; refresh() then reapplies theme defaults, rebuilds the shortcut list
 * from the skin, and updates device name, user info and battery. Event updates of certain types
 * repost the device, list and battery refresh onto the main thread. The skin entity loaded while
 * the list is built is also what the device tap handler uses to choose which device screen to
 * open.
 */
package app.devicesetting;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.FeedBackActivity;
import com.dorlebex.hitfitpro.main.side.NewFaqActivity;
import com.dorlebex.hitfitpro.main.side.SideReportActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.deviceinfo.DeviceInformationActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.entity.SideModuleAppType;
import com.dorlebex.hitfitpro.main.side.family.FamilyActivity;
import com.dorlebex.hitfitpro.main.side.leaderboard.daily.DailyLeaderBoardActivity;
import com.dorlebex.hitfitpro.main.side.leaderboard.game.GameLeaderBoardActivity;
import com.dorlebex.hitfitpro.main.side.notice.NoticeActivity;
import com.dorlebex.hitfitpro.main.side.personal.PersonalInfoActivity;
import com.dorlebex.hitfitpro.main.side.setting.AboutUsActivity;
import com.dorlebex.hitfitpro.main.side.setting.PermissionSettingActivity;
import com.dorlebex.hitfitpro.main.skin.view.BatteryView;
import com.dorlebex.hitfitpro.personal.DeviceSettingActivity;
import com.dorlebex.hitfitpro.skin.layout.BottomConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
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
import app.geometry.GradientInfo;
import ble.watch.controller.BleController;
import app.device.info.FunctionFlags;
import app.data.DataManager;
import app.user.UserNameProvider;
import devicesettings.DeviceSettingsManager;
import app.devices.item.WatchConfigItem;
import callback.ItemCallback;
import skin.theme.SkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Panel holder whose fields are filled by bindViews in the constructor, so every other method
 * assumes they are non-null.
 */
public class PersonalHolder extends SidePanel {

    public ImageView bgImage;

    public View deviceLayout;
    public View appLayout;
    public ImageView avatarImage;
    public TextView nameText;
    public TextView deviceNameText;
    public ImageView deviceIcon;
    public RecyclerView appList;
    public BatteryView batteryView;
    public View bgLayout;
    public View redView;
    public ImageView noticeIcon;
    public ImageView faqIcon;
    public ImageView closeIcon;
    /**
     * Skin for the connected device's project, replaced on each handleEvent call and left null
     * when no skin matches; hasDeviceInfoFunc reads it.
     */
    public SkinEntity skinEntity;

    public UserNameProvider userModel;
    /**
     * Raw list of WatchConfigItem shortcuts, cleared and refilled by handleEvent and handed by
     * reference to each new adapter built in setupAppList.
     */
    public List appItems = new ArrayList();
    public IconDeviceAdapter appAdapter;

    /**
     * Views must be bound before the battery refresh request, since a later battery update writes
     * to batteryView.
     */
    public PersonalHolder(View parent, Context context, Activity activity) {
        super(parent, context, activity);

        bindViews(parent);
        BleController.getInstance().refreshBatteryStatus();
    }

    /**
     * The TimeUtils.isCheckDue(800) gate, used by every tap handler here, lets an activity start
     * only when the check passes, so rapid repeat taps don't open stacked screens.
     */
    private void onFaqClick(View view) {
        if(TimeUtils.isCheckDue(800)){
            getContext().startActivity(new Intent(getContext(), NewFaqActivity.class));
        }
    }

    /**
     * Closing finishes the hosting activity; the button is only shown outside MainActivity, as set
     * up in bindViews.
     */
    private void onCloseClick(View view) {
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    private void onNoticeClick(View view) {
        if(TimeUtils.isCheckDue(800)){
            getContext().startActivity(new Intent(getContext(), NoticeActivity.class));
        }
    }

    /**
     * Rebuilds appItems from the skin and applies skin colors; it clears the list first so
     * repeated calls never duplicate entries, and each early return leaves the list empty.
     */
    @SuppressLint("CheckResult")
    @Override
    public void handleEvent() {
        appItems.clear();
        // The project id comes from the connected device's name and selects the skin; with no
        // matching skin the panel keeps its theme defaults and shows no shortcuts.
        int project_id = BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName());
        skinEntity = SkinManager.getInstance().getEntityByProjectId(project_id);
        SideBarBean sideBarBean = null;
        if (skinEntity == null) {
            return;
        }
        // A global background color containing "000000", such as "#000000" or "#FF000000", gets
        // the scan_device2 icon; any other or missing color, such as "#FFFFFF", gets side_device.
        if (skinEntity.getGlobal()!= null && !FormatUtils.isBlank(skinEntity.getGlobal().getBackgroundColor()) && skinEntity.getGlobal().getBackgroundColor().contains("000000")){
            deviceIcon.setImageDrawable(SkinCompatResources.getDrawable(getContext(),R.drawable.scan_device2));
        }else {
            deviceIcon.setImageDrawable(SkinCompatResources.getDrawable(getContext(),R.drawable.side_device));
        }

        UserPreference userPreference = skinEntity.getUserPreference();
        if (userPreference == null){
            return;
        }

        if (userPreference.getBackground() != null){
            // A non-blank color wins unless the mode is 1; with mode 1 or a blank color the image
            // is tried instead, so mode 1 with no image leaves the background untouched.
            if (!FormatUtils.isBlank(userPreference.getBackground().getColor()) && userPreference.getBackground().getMode() != 1){
                // Radius of 16dp on the second and fourth slots of GradientInfo, matching the
                // transform below that rounds only two corners.
                GradientInfo gradientInfo = new GradientInfo(0, DensityUtils.dpToPx(getContext(), 16), 0, DensityUtils.dpToPx(getContext(), 16));
                Drawable drawable = DrawableUtils.createGradientRect(0,0,0, Color.parseColor(userPreference.getBackground().getColor()), gradientInfo);
                bgImage.setBackground(drawable);
            }else if (!FormatUtils.isBlank(userPreference.getBackground().getImage())){
                CircleBackgroundTransform transform = new CircleBackgroundTransform(getContext(), DensityUtils.dpToPx(getContext(), 16));
                transform.setCorners(false, false, true, true);
                // Memory cache is skipped so a changed skin image under the same path is reloaded
                // rather than served from memory.
                RequestOptions options = new RequestOptions().skipMemoryCache(true)
                        .transform(transform);
                // Any image string containing "http" is loaded as a URL; otherwise it is treated
                // as a file name relative to the skin's local folder, e.g. "bg.png" becomes
                // localPath + "/bg.png".
                if (userPreference.getBackground().getImage().contains("http")){
                    Glide.with(getContext()).load(userPreference.getBackground().getImage()).apply(options).into(bgImage);
                }else {
                    Glide.with(getContext()).load(skinEntity.getLocalPath() + "/"+ userPreference.getBackground().getImage()).apply(options).into(bgImage);
                }
            }
        }

        // The first skin color tints the close, FAQ and notice icons and the second colors the
        // user name; with only one color the name keeps its theme color.
        List<String> colors = userPreference.getColor();
        if (colors != null && colors.size() > 0){
            String color = colors.get(0);
            if (!FormatUtils.isBlank(color)){
                closeIcon.setColorFilter(Color.parseColor(color));
                faqIcon.setColorFilter(Color.parseColor(color));
                noticeIcon.setColorFilter(Color.parseColor(color));
            }
            if (colors.size() > 1){
                String color2 = colors.get(1);
                if (!FormatUtils.isBlank(color2)){
                    nameText.setTextColor(Color.parseColor(color2));
                }
            }
        }

        // Stored sidebar settings from DeviceSettingsManager take priority; any exception while
        // reading them is rethrown unchecked.
        if (sideBarBean == null){
            try {
                sideBarBean = DeviceSettingsManager.getInstance().getSideBar(HitFitApplication.getInstance());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // With no stored settings, the skin's own sidebar is split by entity type: type 1 ids go
        // to type1 and type 2 ids to type2, and entities of other types are dropped.
        if (sideBarBean == null){
            List<SkinSideEntity> sideBar = userPreference.getSideBar();
            sideBarBean = new SideBarBean();
            if (sideBar != null){
                List<Integer> type1 = new ArrayList<>();
                List<Integer> type2 = new ArrayList<>();
                for (SkinSideEntity entity:sideBar) {
                    if (entity.getType() == 1){
                        type1.add(entity.getId());
                    }
                    if (entity.getType() == 2){
                        type2.add(entity.getId());
                    }
                }

                sideBarBean.setType1(type1);
                sideBarBean.setType2(type2);
            }
        }

        // Only type2 ids become shortcuts, in stored order; null ids are skipped.
        if (sideBarBean != null && sideBarBean.getType2() != null){
            for (Integer id : sideBarBean.getType2()) {
                if (id != null){
                    WatchConfigItem configItem = buildSideItem(id);
                    // An item is listed only when buildSideItem marked it with vibrate and either
                    // the device reports support for that id or module flags are zero or below;
                    // e.g. GAME_RANK with no bound device is never listed, while FEEDBACK with
                    // module flags 0 always is.
                    if (configItem.isVibrate() && (FunctionFlags.isExtraFuncSupported(id) || BleController.getInstance().getModuleFlags() <= 0)){
                        appItems.add(configItem);
                    }
                }
            }
        }
    }

    /**
     * Resets all panel styling to the current theme colors; refresh runs this before setupAppList
     * so the skin colors applied in handleEvent override these defaults rather than being
     * overwritten by them.
     */
    @Override
    public void init() {
        // A 30dp radius sits in the first and third GradientInfo slots here, unlike the 16dp
        // second and fourth slots used for the skin background color.
        GradientInfo gradientInfo = new GradientInfo(DensityUtils.dpToPx(getContext(), 30), 0, DensityUtils.dpToPx(getContext(), 30), 0);
        Drawable drawable = DrawableUtils.createGradientRect(0,0,0, SkinCompatResources.getColor(getContext(),R.color.theme_bg_color), gradientInfo);
        bgLayout.setBackground(drawable);

        bgImage.setBackgroundColor(SkinCompatResources.getColor(getContext(),R.color.theme_color));

        // Device and app cards share one style: a 1dp stroke in theme_text_color5 and 16dp corners
        // over the theme background.
        deviceLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(getContext(),1),DensityUtils.dpToPx(getContext(),16),0,
                SkinCompatResources.getColor(getContext(),R.color.theme_text_color5),SkinCompatResources.getColor(getContext(),R.color.theme_bg_color)));
        appLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(getContext(),1),DensityUtils.dpToPx(getContext(),16),0,
                SkinCompatResources.getColor(getContext(),R.color.theme_text_color5),SkinCompatResources.getColor(getContext(),R.color.theme_bg_color)));

        closeIcon.setColorFilter(SkinCompatResources.getColor(getContext(), R.color.btn_text_color));
        faqIcon.setColorFilter(SkinCompatResources.getColor(getContext(), R.color.btn_text_color));
        noticeIcon.setColorFilter(SkinCompatResources.getColor(getContext(), R.color.btn_text_color));
    }

    @Override
    public void updateValue(int type, Object object) {
        super.updateValue(type, object);
        // event types 32 and 25 refresh device name, app list and battery on the main thread
        if (type == 32 || type == 25){
            // The three refreshes touch views, so they are posted to the main looper whatever
            // thread delivered the event.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshDevice(PersonalHolder.this);
                    refreshAppList(PersonalHolder.this);
                    refreshBattery(PersonalHolder.this);
                }
            });
        }
    }

    /**
     * Order matters: init restores theme defaults, setupAppList rebuilds the skin and list
     * (re-tinting icons), then device name, user info and battery are refreshed.
     */
    @Override
    public void refresh() {
        super.refresh();

        init();
        setupAppList();
        updateDeviceName();
        updateUserInfo();
        Log.v("jdoe", "Personal onResume");
        updateBattery();
    }

    /**
     * These static helpers let the posted Runnable call the instance refreshes through an explicit
     * holder reference.
     */
    public static void refreshDevice(PersonalHolder holder) {
        holder.updateDeviceName();
    }
    public static void refreshAppList(PersonalHolder holder) {
        holder.setupAppList();
    }
    public static void refreshBattery(PersonalHolder holder) {
        holder.updateBattery();
    }

    /**
     * The battery view is shown only when the controller is connected, the reported power is not
     * -1 and the watch is ready; e.g. connected with power 80 but not ready hides it.
     */
    public final void updateBattery() {
        if (BleController.getInstance().isConnected()){
            int power = BleController.getInstance().getBatteryInfo().getPower();
            if (power != -1 && BleController.getInstance().isWatchReady()){
                batteryView.setVisibility(View.VISIBLE);
                batteryView.setProgress(power);
                return;
            }
        }
        batteryView.setVisibility(View.GONE);
    }

    /**
     * Text color is first reset to theme_text_color4 because the fallback branch below may switch
     * it to theme_text_color3, and that color must not linger after the connection type changes.
     */
    public final void updateDeviceName() {
        deviceNameText.setTextColor(SkinCompatResources.getColor(getContext(),R.color.theme_text_color4));
        // Connection type 3 shows the connect prompt; type 1 shows and logs the stored device's
        // name, leaving the text unchanged when no device is stored; any other type shows the
        // stored name in theme_text_color3 or the prompt when there is none.
        if (BleController.getInstance().resolveConnectionType()==3){
            deviceNameText.setText(getContext().getResources().getString(R.string.user_device_connect));
        }else if (BleController.getInstance().resolveConnectionType()==1){
            Device device= DataManager.getInstance().getCurrentDevice();
            if (device != null){
                deviceNameText.setText(device.getDeviceName());
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "TAG"," device name "+device.getDeviceName()+"  "+device.getDeviceId());
            }
        } else {
            Device device= DataManager.getInstance().getCurrentDevice();
            if (device != null){
                deviceNameText.setTextColor(SkinCompatResources.getColor(getContext(),R.color.theme_text_color3));
                deviceNameText.setText(device.getDeviceName());
            }else{
                deviceNameText.setText(getContext().getResources().getString(R.string.user_device_connect));
            }
        }
    }

    /**
     * Any exception, including one from a null current user, is caught and printed, so the panel
     * keeps whatever name and avatar it had.
     */
    public final void updateUserInfo() {
        try {
            String name = userModel.getDisplayName();
            User user = DataManager.getInstance().getCurrentUser();
            nameText.setText(name);

            // A locally saved icon file is preferred over the remote URL when its path is set and
            // the file exists; with no icon URL at all, a default avatar chosen by gender is
            // shown.
            if (!TextUtils.isEmpty(user.getIconUrl())) {

                RequestOptions requestOption = RequestOptions.bitmapTransform(new CircleCrop());
                String url = user.getIconUrl();
                if (user.getLocalIconUrl() != null) {
                    File file = new File(user.getLocalIconUrl());
                    if (file.exists()) {
                        url = user.getLocalIconUrl();
                    }
                }
                // Both callbacks return false, which tells Glide to carry on with its normal
                // handling of the loaded image or the failure.
                RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                };
                Glide.with(getContext()).load(url).listener(requestListener).apply(requestOption).into(avatarImage);
            } else {
                AvatarHelper.loadAvatar(user.isGender(), getContext(), avatarImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the shortcut list: handleEvent refills appItems, then a new adapter over that list
     * replaces the previous one each call.
     */
    public final void setupAppList() {
        handleEvent();
        // The red marker is visible only while the controller reports a firmware match, and is
        // drawn as a 4dp-rounded block in login_errorText.
        redView.setVisibility(BleController.getInstance().isFirmwareMatched() ? View.VISIBLE : View.GONE);

        redView.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dpToPx(activity, 4.0F), 0,0,
                SkinCompatResources.getColor(activity, R.color.login_errorText)));

        appList.setLayoutManager(new LinearLayoutManager(getContext()));
        appAdapter = new IconDeviceAdapter(getContext(), appItems, new ItemCallback() {
            @Override
            public void onItemSelected(int position) {
                // The value passed in is mapped through SideModuleAppType.valueOf, the same
                // mapping buildSideItem applies to sidebar ids; types without a case do nothing.
                SideModuleAppType clickType = SideModuleAppType.valueOf(position);
                switch (clickType){
                    case DAILY_RANK:
                        if(TimeUtils.isCheckDue(800)){
                            getContext().startActivity(new Intent(getContext(), DailyLeaderBoardActivity.class));
                        }
                        break;
                    case FAMILY:
                        if(TimeUtils.isCheckDue(800)){
                            getContext().startActivity(new Intent(getContext(), FamilyActivity.class));
                        }
                        break;
                    case ABOUT_US:
                        if(TimeUtils.isCheckDue(800)){
                            getContext().startActivity(new Intent(getContext(), AboutUsActivity.class));
                        }
                        break;
                    case FEEDBACK:
                        if(TimeUtils.isCheckDue(800)){
                            getContext().startActivity(new Intent(getContext(), FeedBackActivity.class));
                        }
                        break;
                    case GAME_RANK:
                        if(TimeUtils.isCheckDue(800)){
                            getContext().startActivity(new Intent(getContext(), GameLeaderBoardActivity.class));
                        }
                        break;
                    case PERMISSION:
                        if(TimeUtils.isCheckDue(800)){
                            getContext().startActivity(new Intent(getContext(), PermissionSettingActivity.class));
                        }
                        break;
                    case WEEKLY_REPORT:
                        if(TimeUtils.isCheckDue(800)){
                            getContext().startActivity(new Intent(getContext(), SideReportActivity.class));
                        }
                        break;
                }
            }

            // Toggles are ignored because this list has no switch state to keep.
            @Override
            public void onItemToggled(int position, boolean isChecked) {

            }
        }, false);
        // The adapter is set expanded before being attached so the list shows its entries on first
        // layout.
        appAdapter.setExpanded(true);
        appList.setAdapter(appAdapter);
    }

    /**
     * Creates the user name provider, finds every view and wires the tap handlers; called once
     * from the constructor before any other method.
     */
    public final void bindViews(View parent){
        userModel = new UserNameProvider();

        bgImage = parent.findViewById(R.id.view_bg_color);
        deviceLayout = parent.findViewById(R.id.layout_device);
        appLayout = parent.findViewById(R.id.layout_app);
        closeIcon = parent.findViewById(R.id.iv_close);
        avatarImage = parent.findViewById(R.id.iv_personal_icon);
        nameText = parent.findViewById(R.id.tv_personal_name);
        deviceIcon = parent.findViewById(R.id.device_icon);
        bgLayout = parent.findViewById(R.id.layout_bg);

        deviceNameText  = parent.findViewById(R.id.tv_device_name);
        // Looked up but not stored or used further.
        NestedScrollView scrollView = parent.findViewById(R.id.scroll_view);
        redView = parent.findViewById(R.id.red_view);
        batteryView = parent.findViewById(R.id.battery_view);
        appList = parent.findViewById(R.id.recycler_view_app);
        noticeIcon = parent.findViewById(R.id.iv_notice);
        faqIcon = parent.findViewById(R.id.iv_faq);

        avatarImage.setOnClickListener(this::onAvatarClick);
        nameText.setOnClickListener(this::onNameClick);
        deviceLayout.setOnClickListener(this::onDeviceClick);
        faqIcon.setOnClickListener(this::onFaqClick);
        closeIcon.setOnClickListener(this::onCloseClick);
        noticeIcon.setOnClickListener(this::onNoticeClick);

        // Inside MainActivity the close button is hidden, since finishing that activity would
        // close the main screen; any other host, or none, shows it.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            closeIcon.setVisibility(View.GONE);
        } else {
            closeIcon.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Avatar and name taps both open the personal info screen.
     */
    private void onAvatarClick(View view) {
        if (TimeUtils.isCheckDue(800)){
            getContext().startActivity(new Intent(getContext(), PersonalInfoActivity.class));
        }
    }

    private void onNameClick(View view) {
        if (TimeUtils.isCheckDue(800)){
            getContext().startActivity(new Intent(getContext(), PersonalInfoActivity.class));
        }
    }

    /**
     * Without a bound device, the tap logs and asks the controller to sync the skin config, with
     * onScanResult opening the scan screen as the callback; with one, the device info screen opens
     * if the skin offers function 6, otherwise the device settings screen.
     */
    private void onDeviceClick(View view) {
        if (TimeUtils.isCheckDue(800)){
            if (!BleController.getInstance().hasBoundDevice()) {
                LogHelper.getInstance().logAsync(LogDataType.CONNECT, "TAG","unPairDevice 2 ");
                BleController.getInstance().syncSkinConfig(this::onScanResult);
            } else {
                if (hasDeviceInfoFunc()){
                    getContext().startActivity(new Intent(getContext(), DeviceInformationActivity.class));
                }else {
                    getContext().startActivity(new Intent(getContext(), DeviceSettingActivity.class));
                }
            }
        }
    }

    /**
     * Opens the scan screen whatever condition and data the sync callback reports.
     */
    private void onScanResult(int condition, Object data) {
        getContext().startActivity(new Intent(getContext(), ScanActivity.class));
    }

    /**
     * Only the first bottom config is examined, and the result depends on skinEntity from the
     * latest handleEvent; before that, or with an empty bottom list, it is false. E.g. a first
     * config listing function ids 2, 6 and 9 returns true at 6.
     */
    public final boolean hasDeviceInfoFunc() {
        if (skinEntity == null || skinEntity.getBottom() == null || skinEntity.getBottom().isEmpty()){
            return false;
        }

        BottomConfig config = skinEntity.getBottom().get(0);

        if (config != null){
            List<FuncConfigEntity> configEntity = config.getList();
            if (configEntity != null){
                for (FuncConfigEntity entity : configEntity) {
                    if (entity.getFuncId() == 6) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Builds a shortcut with its id as index, an icon resource in setDuration and a localized
     * label; every known type sets vibrate true except GAME_RANK, which follows whether a device
     * is bound, and that flag decides in handleEvent whether the item is listed.
     */
    public final WatchConfigItem buildSideItem(int index) {
        WatchConfigItem configItem = new WatchConfigItem();
        configItem.setIndex(index);
        SideModuleAppType type = SideModuleAppType.valueOf(index);
        switch (type) {
            case DAILY_RANK:
                configItem.setDuration(R.drawable.personal_leader);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_dailyRank));
                configItem.setVibrate(true);
                break;
            case FAMILY:
                configItem.setDuration(R.drawable.personal_family);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_family));
                configItem.setVibrate(true);
                break;
            case ABOUT_US:
                configItem.setDuration(R.drawable.personal_about);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_aboutUS));
                configItem.setVibrate(true);
                break;
            case FEEDBACK:
                configItem.setDuration(R.drawable.personal_feedback);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_feedback));
                configItem.setVibrate(true);
                break;
            case GAME_RANK:
                configItem.setDuration(R.drawable.personal_game);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_gameRank));
                configItem.setVibrate(BleController.getInstance().hasBoundDevice());
                break;
            case PERMISSION:
                configItem.setDuration(R.drawable.personal_permission);
                configItem.setLabel(getContext().getResources().getString(R.string.user_app_permission));
                configItem.setVibrate(true);
                break;
            case WEEKLY_REPORT:
                configItem.setDuration(R.drawable.personal_weekly_report);
                configItem.setLabel(getContext().getResources().getString(R.string.report_report));
                configItem.setVibrate(true);
                break;
        }

        return configItem;
    }

}

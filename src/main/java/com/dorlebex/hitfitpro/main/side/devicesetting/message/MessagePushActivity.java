/*
 * Shows per-app notification push switches for a watch and keeps their state in a shared
 * NotificationSwitchEntity taken from DeviceSettingsManager, saving and syncing it over BLE as
 * switches change. onCreate binds views, builds the switch array and then loads stored states.
 * Each toggle writes one entity field and, unless a close-all sweep is running, persists and syncs
 * at once. A close-all switch turns every app switch off, or back on when cleared, with
 * closeAllInProgress holding back per-switch saves until one delayed save; turning on any app
 * switch clears close-all. On every resume the screen checks notification-listener access and then
 * SMS permission, and shows a blocking dialog for whichever is missing.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.message;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.NotificationSwitchEntity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import app.home.component.PermissionHelper;
import devicesettings.DeviceSettingsManager;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.NotificationAccess;
import app.dialog.CustomDialog;
import app.core.AppContext;
import app.log.LogHelper;
import com.google.gson.Gson;

import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

/**
 * 消息推送
 */
public class MessagePushActivity extends BaseActivity implements CustomSwitchButton.OnCheckedChangeListener, View.OnClickListener {

    public RelativeLayout skypeLayout;
    public CustomSwitchButton whatsappSwitch;
    /**
     * Holds the 19 per-app switches in a fixed order, without close-all; built by initButtonArr
     * from fields that init must fill first, and walked by setAllSwitches and loadSwitchStates.
     */
    public CustomSwitchButton[] switchButtons;
    public CustomSwitchButton skypeSwitch;
    public CustomSwitchButton messengerSwitch;
    public CustomSwitchButton wechatSwitch;
    /**
     * The notification-access dialog last built, or null before the first one; each
     * showNotificationListenerDialog call dismisses it and replaces it.
     */
    public Dialog notificationDialog;
    /**
     * The SMS and call permission dialog, or null until first shown; rebuilt each time
     * showOtherPermissionDialog runs.
     */
    public Dialog permissionDialog;
    public PermissionHelper permissionChecker;
    public View connectContent;
    public CustomSwitchButton twitterSwitch;
    public CustomSwitchButton instagramSwitch;
    public CustomSwitchButton kakaoSwitch;
    public CustomSwitchButton qqSwitch;
    public RelativeLayout facebookLayout;
    public Button addButton;
    public CustomSwitchButton callSwitch;
    public TextView titleText;
    public TextView saveText;
    public ImageView backButton;
    public CustomSwitchButton linkedInSwitch;
    public CustomSwitchButton gmailSwitch;
    public CustomSwitchButton outlookSwitch;
    public RelativeLayout snapchatLayout;
    public RelativeLayout instagramLayout;
    public CustomSwitchButton telegramSwitch;
    public CustomSwitchButton smsSwitch;
    public RelativeLayout twitterLayout;
    public CustomSwitchButton snapchatSwitch;
    public RelativeLayout gmailLayout;
    public CustomSwitchButton facebookSwitch;
    public CustomSwitchButton closeAllSwitch;
    public CustomSwitchButton lineSwitch;
    public CustomSwitchButton pinterestSwitch;
    /**
     * Shared settings object read from DeviceSettingsManager in loadSwitchStates; every toggle
     * writes into it, and saveSettings hands it back to the manager. It is null until
     * loadSwitchStates assigns it, so a switch event handled before then would hit a null.
     */
    public NotificationSwitchEntity notificationSwitchEntity;
    public RelativeLayout linkedInLayout;
    public CustomSwitchButton viberSwitch;
    public TextView connectButton;
    // 是否允许各开关响应 toggle
    public boolean toggleEnabled = true;

    /**
     * Set while a close-all sweep toggles every app switch so that each single-switch case skips
     * saveSettings; cleared 400 ms later by the posted runnable, which then saves once.
     */
    public boolean closeAllInProgress = false;
    public RelativeLayout outlookLayout;

    /**
     * Only calls saveSettings and adds no delay itself; the delayed runnables in onCheckedChanged
     * reach saving through it.
     */
    public static void saveAfterDelay(MessagePushActivity messagePushActivity) {
        messagePushActivity.saveSettings();
    }

    /**
     * Order matters here: init fills the switch fields, initButtonArr copies them into
     * switchButtons (copying earlier would store nulls), and loadSwitchStates needs both.
     * permissionChecker is created last but is first used in onResume, which runs after onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_message_push);
        init();
        initButtonArr();
        loadSwitchStates();
        permissionChecker = new PermissionHelper();
    }

    /**
     * Starts MessagePushHelpActivity; bound to the connect button in init. The view argument is
     * not used.
     */
    private void openHelpPage(View v) {
        startActivity(new Intent(MessagePushActivity.this, MessagePushHelpActivity.class));
    }

    @Override
    public void onResume() {
        // Re-checking on each resume picks up access granted in system settings or through the
        // permission prompt, and closes the matching dialog.
        super.onResume();
        checkNotificationAccess();
    }

    /**
     * Checks in order: notification-listener access first, then SMS permission. Without listener
     * access only that dialog is shown and the permission check waits for a later resume; with
     * access, the listener dialog is dismissed and the permission dialog is shown or closed
     * depending on PermissionHelper.
     */
    public final void checkNotificationAccess() {
        if (!NotificationAccess.isListenerEnabled(this)) {
            showNotificationAccessDialog();
        } else {
            if (notificationDialog != null) notificationDialog.dismiss();
            if (permissionChecker.isSmsPermissionMissing(this)) {
                showOtherPermissionDialog();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Only forwards to the base class; results from the settings and permission screens are picked
     * up by the re-check in onResume instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initButtonArr() {
        // Fixed order used by setAllSwitches and loadSwitchStates; closeAllSwitch is kept out so a
        // sweep never toggles itself. A switch added to the layout must also be added here to
        // follow close-all.
        switchButtons = new CustomSwitchButton[]{smsSwitch, callSwitch, gmailSwitch, qqSwitch,
                skypeSwitch, twitterSwitch, whatsappSwitch, wechatSwitch, facebookSwitch, outlookSwitch, instagramSwitch,
                kakaoSwitch, telegramSwitch, lineSwitch, pinterestSwitch, snapchatSwitch, linkedInSwitch, viberSwitch,
                messengerSwitch};
    }

    /**
     * Binds every view and registers this activity as listener for all switches and the buttons;
     * it must run before initButtonArr and loadSwitchStates.
     */
    public final void init() {
        backButton = findViewByIds(R.id.iv_back);
        // The tint is resolved through the skin library, so it matches the active skin rather than
        // a fixed color.
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        addButton = findViewByIds(R.id.btn_softwartAdd);
        saveText = findViewByIds(R.id.tv_save);
        titleText = findViewByIds(R.id.tv_title);
        closeAllSwitch = findViewByIds(R.id.swbtn_closeAll);
        smsSwitch = findViewByIds(R.id.swbtn_sms);
        callSwitch = findViewByIds(R.id.swbtn_call);
        facebookSwitch = findViewByIds(R.id.swbtn_facebook);
        twitterSwitch = findViewByIds(R.id.swbtn_twitter);
        whatsappSwitch = findViewByIds(R.id.swbtn_whatsapp);
        skypeSwitch = findViewByIds(R.id.swbtn_skype);
        qqSwitch = findViewByIds(R.id.swbtn_qq);
        wechatSwitch = findViewByIds(R.id.swbtn_wechat);
        gmailSwitch = findViewByIds(R.id.swbtn_gmail);
        outlookSwitch = findViewByIds(R.id.swbtn_outlook);
        instagramSwitch = findViewByIds(R.id.swbtn_instagram);
        linkedInSwitch = findViewByIds(R.id.swbtn_LinkedIn);
        snapchatSwitch = findViewByIds(R.id.swbtn_Snapchat);
        telegramSwitch = findViewByIds(R.id.swbtn_telegram);
        kakaoSwitch = findViewByIds(R.id.swbtn_Kakao);
        lineSwitch = findViewByIds(R.id.swbtn_LINE);
        pinterestSwitch = findViewByIds(R.id.swbtn_pinterest);
        viberSwitch = findViewByIds(R.id.swbtn_viber);
        messengerSwitch = findViewByIds(R.id.swbtn_facebook_messenger);
        connectContent = findViewByIds(R.id.layout_connect_content);
        // dpToPx converts dp sizes to pixels so the card background scales with screen density;
        // its two colors are fixed rather than taken from the skin.
        connectContent.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 15), 0, Color.parseColor("#DFDFDF"), Color.parseColor("#FFFFFF")));
        connectButton = findViewByIds(R.id.tv_connect_btn);
        // Button background and text colors come from the active skin, unlike the card above.
        connectButton.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 6), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        connectButton.setTextColor(SkinCompatResources.getColor(this, R.color.btn_text_color));
        // Close-all and each app switch all report to onCheckedChanged on this activity;
        // loadSwitchStates registers the same listener again.
        closeAllSwitch.setOnCheckedChangeListener(this);
        smsSwitch.setOnCheckedChangeListener(this);
        callSwitch.setOnCheckedChangeListener(this);
        facebookSwitch.setOnCheckedChangeListener(this);
        twitterSwitch.setOnCheckedChangeListener(this);
        whatsappSwitch.setOnCheckedChangeListener(this);
        skypeSwitch.setOnCheckedChangeListener(this);
        qqSwitch.setOnCheckedChangeListener(this);
        wechatSwitch.setOnCheckedChangeListener(this);
        gmailSwitch.setOnCheckedChangeListener(this);
        outlookSwitch.setOnCheckedChangeListener(this);
        instagramSwitch.setOnCheckedChangeListener(this);
        linkedInSwitch.setOnCheckedChangeListener(this);
        snapchatSwitch.setOnCheckedChangeListener(this);
        telegramSwitch.setOnCheckedChangeListener(this);
        kakaoSwitch.setOnCheckedChangeListener(this);
        lineSwitch.setOnCheckedChangeListener(this);
        pinterestSwitch.setOnCheckedChangeListener(this);
        viberSwitch.setOnCheckedChangeListener(this);
        messengerSwitch.setOnCheckedChangeListener(this);
        addButton = findViewByIds(R.id.btn_softwartAdd);
        twitterLayout = findViewByIds(R.id.rlay_twitter);
        skypeLayout = findViewByIds(R.id.rlay_skype);
        gmailLayout = findViewByIds(R.id.rlay_gmail);
        outlookLayout = findViewByIds(R.id.rlay_outlook);
        instagramLayout = findViewByIds(R.id.rlay_instagram);
        linkedInLayout = findViewByIds(R.id.rlay_LinkedIn);
        snapchatLayout = findViewByIds(R.id.rlay_Snapchat);
        facebookLayout = findViewByIds(R.id.rlay_facebook);
        // The save text gets its label but is hidden, so saving normally happens per toggle
        // through saveSettings rather than through the tv_save click.
        saveText.setText(getString(R.string.deviceFunc_msgPush_save));
        saveText.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        connectButton.setOnClickListener(v -> openHelpPage(v));
    }

    /**
     * Single handler for every switch: writes the matching entity field, saves at once unless a
     * close-all sweep is running, and afterwards clears close-all when an app switch is turned on
     * while close-all is set.
     */
    @Override
    public void onCheckedChanged(CustomSwitchButton customSwitchButton, boolean isChecked) {
        // 如果 toggleEnabled 为 false，则忽略其他开关的事件
        if (customSwitchButton.getId() != R.id.swbtn_closeAll && !toggleEnabled) {
            return;
        }
        // Only the ids listed below change the entity; any other id falls through with no write.
        switch (customSwitchButton.getId()) {
            case R.id.swbtn_closeAll:
                // The flag goes up first so every app switch reached through setAllSwitches skips
                // its own save. Checking close-all gives setAllSwitches(false) and clearing it
                // gives setAllSwitches(true); for example, clearing it sets all 19 switches and
                // entity fields to true.
                closeAllInProgress = true;
                notificationSwitchEntity.setCloseAll(isChecked);
                if (closeAllSwitch.isChecked()) {
                    setAllSwitches(!closeAllSwitch.isChecked());
                } else {
                    setAllSwitches(!closeAllSwitch.isChecked());
                }
                // 延时400毫秒再重置标志
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the handler after the sweep's events: clearing the flag before
                        // saving lets later single toggles save normally, and this one save writes
                        // the whole swept state.
                        closeAllInProgress = false;
                        saveAfterDelay(MessagePushActivity.this);
                    }
                }, 400);
                break;
            case R.id.swbtn_sms:
                // Each app case below follows this pattern: set one entity field, then persist and
                // sync right away unless closeAllInProgress is set. Turning SMS off alone
                // therefore saves once, while during a sweep the 19 writes save nothing until the
                // delayed runnable.
                notificationSwitchEntity.setSms(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_call:
                notificationSwitchEntity.setCall(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_facebook:
                notificationSwitchEntity.setFaceBook(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_twitter:
                notificationSwitchEntity.setTwitter(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_wechat:
                notificationSwitchEntity.setWechat(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_qq:
                notificationSwitchEntity.setQq(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_whatsapp:
                notificationSwitchEntity.setWhatapp(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_skype:
                notificationSwitchEntity.setSkype(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_gmail:
                notificationSwitchEntity.setGmail(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_outlook:
                // The Outlook switch is stored in the entity's mail field.
                notificationSwitchEntity.setMail(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_instagram:
                notificationSwitchEntity.setInstagram(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_LinkedIn:
                notificationSwitchEntity.setLinkedin(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_Kakao:
                notificationSwitchEntity.setKakao(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_Snapchat:
                notificationSwitchEntity.setSnapchat(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_telegram:
                notificationSwitchEntity.setTelegram(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_LINE:
                notificationSwitchEntity.setLine(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_pinterest:
                notificationSwitchEntity.setPinterest(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_viber:
                notificationSwitchEntity.setViber(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
            case R.id.swbtn_facebook_messenger:
                notificationSwitchEntity.setMessenger(isChecked);
                if (!closeAllInProgress) {
                    saveSettings();
                }
                break;
        }

        // Only app switches can clear close-all; the close-all case itself is excluded here.
        if (customSwitchButton.getId() != R.id.swbtn_closeAll) {
            // Example: close-all is on and the user turns SMS on. The SMS case has already set the
            // field and saved; this block then clears close-all in both the switch and the entity.
            // A sweep never enters here, because setting all off leaves this switch unchecked and
            // setting all on runs with close-all already cleared.
            if (closeAllSwitch.isChecked() && customSwitchButton.isChecked()) {
                app.log.upload.LogHelper.logLevel3(TAG, "onCheckedChanged: " + customSwitchButton.isChecked() + "  " + closeAllSwitch);
                // 关闭 toggle 事件响应
                toggleEnabled = false;
                // toggleEnabled is dropped before unchecking close-all so that, for the next 300
                // ms, events from app switches return at the guard instead of writing fields or
                // saving; events from close-all itself still pass.
                closeAllSwitch.setChecked(false);
                notificationSwitchEntity.setCloseAll(false);
                // 延时恢复 toggle 事件响应
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enables app-switch events and saves once so the cleared close-all
                        // flag reaches storage and the watch.
                        toggleEnabled = true;
                        saveAfterDelay(MessagePushActivity.this);
                    }
                }, 300);

            }
        }
    }

    /**
     * Sets each switch in switchButtons and also calls onCheckedChanged directly with the same
     * value, so every entity field is written by this loop itself rather than depending on what
     * setChecked reports to listeners.
     */
    public final void setAllSwitches(boolean b) {
        for (CustomSwitchButton customSwitchButton : switchButtons) {
            customSwitchButton.setChecked(b);
            onCheckedChanged(customSwitchButton, b);
        }
    }

    /**
     * Fills the screen from stored settings: reads the shared entity, then either applies
     * close-all or copies each field to its switch, and finally hides rows by SDK capability.
     */
    public final void loadSwitchStates() {
        titleText.setText(getResources().getString(R.string.deviceFunc_msgPush_title));
        closeAllSwitch.setOnCheckedChangeListener(this);
        for (CustomSwitchButton customSwitchButton : switchButtons) {
            customSwitchButton.setOnCheckedChangeListener(this);
        }
        // Must be assigned before any switch is set below, since onCheckedChanged writes into this
        // entity.
        notificationSwitchEntity = DeviceSettingsManager.getInstance().getSettingEntity().getNotificationSwitchEntity();
        boolean iscloseAll = notificationSwitchEntity.isCloseAll();
        // With close-all stored, every app switch is forced off through setAllSwitches, which also
        // writes false into each entity field; this method does not set closeAllInProgress, so
        // each of those calls can save on its own.
        if (iscloseAll) {
            closeAllSwitch.setChecked(iscloseAll);
            if (closeAllSwitch.isChecked()) {
                setAllSwitches(!closeAllSwitch.isChecked());
            }
        } else {
            // Without close-all, each switch takes its stored value, so any listener events these
            // calls produce write back the same value.
            smsSwitch.setChecked(notificationSwitchEntity.isSms());
            callSwitch.setChecked(notificationSwitchEntity.isCall());
            gmailSwitch.setChecked(notificationSwitchEntity.isGmail());
            qqSwitch.setChecked(notificationSwitchEntity.isQq());
            skypeSwitch.setChecked(notificationSwitchEntity.isSkype());
            twitterSwitch.setChecked(notificationSwitchEntity.isTwitter());
            whatsappSwitch.setChecked(notificationSwitchEntity.isWhatapp());
            wechatSwitch.setChecked(notificationSwitchEntity.isWechat());
            facebookSwitch.setChecked(notificationSwitchEntity.isFaceBook());
            outlookSwitch.setChecked(notificationSwitchEntity.isMail());
            instagramSwitch.setChecked(notificationSwitchEntity.isInstagram());
            linkedInSwitch.setChecked(notificationSwitchEntity.isLinkedin());
            snapchatSwitch.setChecked(notificationSwitchEntity.isSnapchat());
            pinterestSwitch.setChecked(notificationSwitchEntity.isPinterest());
            lineSwitch.setChecked(notificationSwitchEntity.isLine());
            kakaoSwitch.setChecked(notificationSwitchEntity.isKakao());
            telegramSwitch.setChecked(notificationSwitchEntity.isTelegram());
            viberSwitch.setChecked(notificationSwitchEntity.isViber());
            messengerSwitch.setChecked(notificationSwitchEntity.isMessenger());
        }
        // Gmail's row is hidden in both branches; only the Outlook row depends on supportsOutlook.
        // Hidden switches stay in switchButtons, so close-all still changes their fields.
        if (AppContext.getInstance().getSdkImpl().supportsOutlook()) {
            gmailLayout.setVisibility(View.GONE);
            outlookLayout.setVisibility(View.VISIBLE);
        } else {
            gmailLayout.setVisibility(View.GONE);
            outlookLayout.setVisibility(View.GONE);
        }

        // Skype's row is hidden in both branches; the other five social rows are shown only when
        // the SDK reports supportsSocialApps.
        if (AppContext.getInstance().getSdkImpl().supportsSocialApps()) {
            twitterLayout.setVisibility(View.VISIBLE);
            skypeLayout.setVisibility(View.GONE);
            linkedInLayout.setVisibility(View.VISIBLE);
            instagramLayout.setVisibility(View.VISIBLE);
            snapchatLayout.setVisibility(View.VISIBLE);
            facebookLayout.setVisibility(View.VISIBLE);
        } else {
            twitterLayout.setVisibility(View.GONE);
            skypeLayout.setVisibility(View.GONE);
            linkedInLayout.setVisibility(View.GONE);
            instagramLayout.setVisibility(View.GONE);
            snapchatLayout.setVisibility(View.GONE);
            facebookLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the shared entity back into the manager's setting entity, persists it and syncs it to
     * the watch through BleController. Any exception is caught and printed, so a failing step
     * skips the steps after it (for example, no sync if persistence throws) and never reaches the
     * caller.
     */
    public final void saveSettings() {
        try {
            DeviceSettingEntity deviceSettingEntity =
                    DeviceSettingsManager.getInstance().getSettingEntity();
            deviceSettingEntity.setNotificationSwitchEntity(notificationSwitchEntity);
            // The entity is logged before persisting and again as JSON after syncing, so the two
            // log lines bracket the save.
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, TAG, notificationSwitchEntity.toString());
            DeviceSettingsManager.getInstance().setSettingEntity(deviceSettingEntity);
            DeviceSettingsManager.getInstance().saveSettings();
            BleController.getInstance().syncNotificationSettings(deviceSettingEntity);
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, TAG, "saveSetting: " + (new Gson().toJson(notificationSwitchEntity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On leaving, the stored settings are synced again only if a watch is connected; the success
     * toast is shown in either case, using the application context, which outlives this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BleController.getInstance().isConnected()) {
            DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
            BleController.getInstance().syncNotificationSettings(deviceSettingEntity);
        }
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
        HitFitApplication.getInstance().checkPermissionCallService();
    }

    @Override
    public void onClick(View v) {
        // Back just finishes, relying on the per-toggle saves already done. tv_save repeats
        // saveSettings' persist and sync steps without its logging or try/catch, so an exception
        // there propagates, then finishes.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                DeviceSettingEntity deviceSettingEntity =
                        DeviceSettingsManager.getInstance().getSettingEntity();
                deviceSettingEntity.setNotificationSwitchEntity(notificationSwitchEntity);
                DeviceSettingsManager.getInstance().setSettingEntity(deviceSettingEntity);
                DeviceSettingsManager.getInstance().saveSettings();
                BleController.getInstance().syncNotificationSettings(deviceSettingEntity);
                finish();
                break;
        }
    }

    /**
     * Static accessor read by the dialog click listeners, so they act on whatever dialog the field
     * holds at click time.
     */
    public static Dialog getNotificationDialog(MessagePushActivity messagePushActivity) {
        return messagePushActivity.notificationDialog;
    }

    /**
     * Dismisses any earlier access dialog before a new one is built;
     * showNotificationListenerDialog repeats the same check itself.
     */
    public final void showNotificationAccessDialog() {
        if (notificationDialog != null) notificationDialog.dismiss();
        showNotificationListenerDialog();
    }

    public static Dialog getPermissionDialog(MessagePushActivity messagePushActivity) {
        return messagePushActivity.permissionDialog;
    }

    /**
     * Closes only the SMS and call permission dialog, and is called when that permission is
     * present; the notification dialog is closed separately in checkNotificationAccess.
     */
    public void dismiss() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Builds a non-cancelable dialog from the shared common_dialog layout, so back presses and
     * outside taps do not close it; only its two buttons act.
     */
    public final void showNotificationListenerDialog() {
        if (notificationDialog != null) notificationDialog.dismiss();
        // 显示对话框
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog);
        builder.setViewText(R.id.tv_action, getString(R.string.dialog_action));
        builder.setViewBackground(R.id.tv_cancel, DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 22), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_text_color6)));
        builder.setViewBackground(R.id.tv_action, DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color4)));
        builder.setViewText(R.id.tv_cancel, getString(R.string.dialog_cancel));
        builder.setViewText(R.id.tv_tipMessageMain, getString(R.string.deviceFunc_msgPush_dialogContent));

        // 设置对话框点击监听器
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直接跳转到通知访问设置页面
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                // Opens the system notification-listener settings without dismissing the dialog;
                // once access is granted and the user returns, the check in onResume dismisses it.
                startActivity(intent);
            }
        });

        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the next onResume shows it again if access is
                // still missing.
                getNotificationDialog(MessagePushActivity.this).dismiss();
            }
        });

        // The field is replaced only after the old dialog was dismissed above, so this path leaves
        // at most one access dialog on screen.
        notificationDialog = builder.create();
        notificationDialog.show();
    }

    public final void showOtherPermissionDialog() {
        //在点击其他任何启动对话框的操作之前，
        //检查是否存在已显示的对话框(permissionDialog或其他相关对话框)
        //，如果存在则先关闭旧对话框：
        if (permissionDialog != null)
            permissionDialog.dismiss();
        // The old dialog was just dismissed, so this check normally passes and a fresh dialog is
        // built, replacing the field.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setThemeResId(R.style.Dialog);
            builder.setHeightDimen(R.dimen.common_dialog_height);
            builder.setWidthDimen(R.dimen.common_dialog_width);
            builder.setCancelable(false);
            builder.setLayout(R.layout.common_dialog);
            builder.setViewText(R.id.tv_action, getString(R.string.dialog_action));
            builder.setViewBackground(R.id.tv_cancel, DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 22), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_text_color6)));
            builder.setViewBackground(R.id.tv_action, DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color4)));
            builder.setViewText(R.id.tv_cancel, getString(R.string.dialog_cancel));
            builder.setViewText(R.id.tv_tipMessageMain, getString(R.string.deviceFunc_msgPush_otherPermission));

            builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the SMS and call permission request through PermissionHelper and
                    // closes this dialog; the outcome is checked again on the next onResume.
                    permissionChecker.requestSmsAndCallPermissions(MessagePushActivity.this);
                    getPermissionDialog(MessagePushActivity.this).dismiss();
                }
            });

            builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining only closes the dialog; it reappears on the next resume while SMS
                    // permission is still missing.
                    getPermissionDialog(MessagePushActivity.this).dismiss();
                }
            });

            // Stored in the field so dismiss and the click listeners can close this instance.
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }
}

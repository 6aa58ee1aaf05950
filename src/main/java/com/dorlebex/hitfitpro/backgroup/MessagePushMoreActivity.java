/*
 * Shows a screen where the user picks which notification sources are pushed to the watch. It has
 * 17 fixed switches bound to fields of a NotificationSwitchEntity, followed by one row per
 * installed non-system app; the chosen apps are kept as a JSON list in the entity's otherApp
 * string. onCreate wires the views and adapter to the entity taken from DeviceSettingsManager,
 * then scans installed packages on a worker thread and posts refreshItems back to the main
 * handler. Each toggle only changes the entity in memory; saveSettings in onDestroy stores it and
 * syncs it over BleController. onResume asks for SMS permissions once, then offers a dialog that
 * opens the notification-listener settings.
 */
package com.dorlebex.hitfitpro.backgroup;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.common.scan.SkinInitActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.NotificationSwitchEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.message.MessagePushHelpActivity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import app.background.ui.BackgroundItem;
import app.background.ui.LabelItem;
import app.background.ui.SwitchAdapter;
import app.dialog.CustomDialog;
import app.label.extra.Separator;
import app.skin.AutoSkinManager;
import app.skin.SkinStyleManager;
import app.skin.ThemeManager;
import app.http.ServerConfig;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.NotificationAccess;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;
import app.log.LogHelper;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class MessagePushMoreActivity extends BaseActivity {
    /**
     * Shared by reference with DeviceSettingsManager's setting entity; every switch writes here,
     * and nothing is stored until saveSettings runs from onDestroy.
     */
    public NotificationSwitchEntity switchEntity;
    public TextView switchTipView;
    public RecyclerView recyclerView;
    /**
     * Backing list of the adapter: indices 0 to 16 are the fixed rows from buildSwitchItems, and
     * later indices hold appItems in scan order.
     */
    public List<BackgroundItem> switchItems;
    public SwitchAdapter switchAdapter;
    public TextView titleView;
    public ImageView backButton;
    public TextView okButton;
    public View bottomLayout;
    public CustomSwitchButton closeAllSwitch;
    /**
     * Taken from the "from" extra (default 0); value 1 shows the bottom layout with the plain tip
     * text, and any other value hides it and shows the help link.
     */
    public int fromSource;
    /**
     * Set true in onCreate; ensureSmsPermission clears it after one request, so SMS permissions
     * are requested at most once per creation of this screen.
     */
    public boolean smsPermissionPending = false;
    /**
     * While true, taps on the help link are ignored; it is reset 800 ms after a help screen is
     * opened.
     */
    public boolean helpCooldown = false;

    /**
     * Filled by the worker thread in loadInstalledApps and appended to switchItems by refreshItems
     * on the main thread.
     */
    public List<BackgroundItem> appItems = new ArrayList<>();
    public Dialog permissionDialog;

    private void onBackClick(View view) {
        finishActivity();
    }

    /**
     * Routes an adapter toggle. For example, position 3 calls setWechat, while position 20 passes
     * that row's subtitle (the package name) and text (the app label) to updateOtherApp.
     */
    private void onItemCheckChanged(int position, boolean checked) {
        // The first 17 rows are the built-in switches, the rest are installed apps
        if (position < 17) {
            applySwitchState(position, checked);
        } else {
            updateOtherApp(checked, switchItems.get(position).getSubtitle(), switchItems.get(position).getText());
        }
    }

    private void onOkClick(View view) {
        // For these two app ids, the skins must be downloaded and the skin list loaded before
        // leaving; otherwise SkinInitActivity opens and this screen stays.
        if ((ServerConfig.getInstance().getAppId() == 14 || ServerConfig.getInstance().getAppId() == 286)
                && !(AutoSkinManager.getInstance().checkSkinsDownloaded() && AutoSkinManager.getInstance().isListLoaded())) {
            startActivity(new Intent(this, SkinInitActivity.class));
        } else {
            int originalThemeId;
            // Reads the saved theme config's other-theme id, or -1 when there is no saved config;
            // loadThemeConfig is called once for the check and again for the value.
            if (ThemeManager.getInstance().loadThemeConfig() != null){
                originalThemeId = ThemeManager.getInstance().loadThemeConfig().getOtherThemeId();
                Log.d("TAG_456", "connectSuccess: "+ originalThemeId);
            } else {
                originalThemeId = -1;
            }
            // When the FIRST_CHANGE_THEME flag is true (also the default when unset), the saved
            // theme config is cleared but the id read above is kept; when it is false, the id is
            // forced to -1 so no style refresh follows.
            if (PrefsHelper.getBoolean2(this, "FIRST_CHANGE_THEME", true)){
                ThemeManager.getInstance().saveThemeConfig(null);
            }else{
                originalThemeId = -1;
            }
            final int defaultId = new SkinStyleManager().getFirstStyleId();
            Log.d(TAG, "run: TAG_456 init: ** scan" + defaultId + " " +originalThemeId);
            // A refresh happens only if a real id was captured and it differs from the first style
            // id. For example, default 3 and original 5 refresh the style and post a Separator
            // event; an original of -1 skips this.
            if (defaultId != originalThemeId && originalThemeId != -1) {
                SkinStyleManager skinStyleManager = new SkinStyleManager();
                skinStyleManager.refreshFirstStyleId();
                EventBus.getDefault().post(new Separator());
            }

            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_ScanActivity", "go main ");
            startActivity(new Intent(this, MainActivity.class));
            // Finishing here means Back from MainActivity does not return to this screen, and it
            // triggers onDestroy, which saves the switches.
            finish();
        }
    }

    /**
     * The case order must match the row order in buildSwitchItems, because a position is both the
     * row index and the setter chosen here. Reordering one without the other writes a toggle to
     * the wrong field. Positions above 16 fall to default and change nothing.
     */
    public final void applySwitchState(int position, boolean checked) {
        switch (position) {
            case 0:
                this.switchEntity.setCall(checked);
                break;
            case 1:
                this.switchEntity.setSms(checked);
                break;
            case 2:
                this.switchEntity.setQq(checked);
                break;
            case 3:
                this.switchEntity.setWechat(checked);
                break;
            case 4:
                this.switchEntity.setFaceBook(checked);
                break;
            case 5:
                this.switchEntity.setMessenger(checked);
                break;
            case 6:
                this.switchEntity.setWhatapp(checked);
                break;
            case 7:
                this.switchEntity.setLine(checked);
                break;
            case 8:
                this.switchEntity.setKakao(checked);
                break;
            case 9:
                this.switchEntity.setLinkedin(checked);
                break;
            case 10:
                this.switchEntity.setTwitter(checked);
                break;
            case 11:
                this.switchEntity.setInstagram(checked);
                break;
            case 12:
                this.switchEntity.setSkype(checked);
                break;
            case 13:
                this.switchEntity.setSnapchat(checked);
                break;
            case 14:
                this.switchEntity.setTelegram(checked);
                break;
            case 15:
                this.switchEntity.setViber(checked);
                break;
            case 16:
                this.switchEntity.setMail(checked);
                break;
            default:
                break;
        }
    }

    /**
     * Called after returning from the notification-listener settings. It shows the push tip and
     * sets a listener whose proceed action closes every helper dialog.
     */
    public final void registerCallback() {
        DialogHelper.getInstance().showPushTip(this);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    public final void refreshPermissionDialog() {
        if (this.permissionDialog != null) {
            this.permissionDialog.dismiss();
        }
        showPermissionDialog();
    }

    /**
     * Dismisses any earlier instance so dialogs do not stack, then builds a dialog that cannot be
     * cancelled by touch. Only its two buttons close it: the action button opens the system
     * notification-listener settings, and the cancel button just closes it.
     */
    public final void showPermissionDialog() {
        if (this.permissionDialog != null) {
            this.permissionDialog.dismiss();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setThemeResId(R.style.Dialog).setHeightDimen(R.dimen.common_dialog_height).
                setWidthDimen(R.dimen.common_dialog_width)
                .setCancelable(false)
                .setLayout(R.layout.common_dialog).setText2(R.id.tv_action, getString(R.string.dialog_action))
                .setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createRoundDrawable(DensityUtils.dpToPx(this, 1.0f), DensityUtils.dpToPx(this, 22.0f), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_text_color6)))
                .setBackgroundUnused(R.id.tv_action, DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 22.0f), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color4)))
                .setText2(R.id.tv_cancel, getString(R.string.dialog_cancel))
                .setText2(R.id.tv_tipMessageMain, getString(R.string.deviceFunc_msgPush_dialogContent))
                .setClickListener(R.id.tv_action, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request code 1001 is what onActivityResult checks to show the push tip
                        // after the user comes back from settings.
                        MessagePushMoreActivity.this.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1001);
                        MessagePushMoreActivity.this.permissionDialog.dismiss();
                    }
                }).setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessagePushMoreActivity.this.permissionDialog.dismiss();
                    }
                });
        // Kept in the field so the button handlers and later calls can dismiss this same instance.
        this.permissionDialog = builder.create();
        this.permissionDialog.show();
    }

    /**
     * Does nothing until onCreate has made the adapter. Otherwise it rebuilds the rows in order,
     * fixed rows from the current entity and then the scanned apps, and locks editing while
     * closeAll is set.
     */
    public void refreshItems() {
        if (switchAdapter != null) {
            switchItems.clear();
            buildSwitchItems();
            switchItems.addAll(this.appItems);
            switchAdapter.setEditable(!switchEntity.isCloseAll());
        }
    }

    /**
     * Appends the 17 fixed rows with their current switch state, reading the entity's getters in
     * the same order that applySwitchState uses. It does not clear the list first, so callers must
     * clear it, as refreshItems does, or the rows repeat.
     */
    public final void buildSwitchItems() {

        BackgroundItem labelItem0 = new BackgroundItem(R.drawable.msg_calling_icon, "Call", switchEntity.isCall());
        BackgroundItem labelItem1 = new BackgroundItem(R.drawable.msg_smsapp_icon, "SMS", switchEntity.isSms());
        BackgroundItem labelItem2 = new BackgroundItem(R.drawable.msg_qq_icon, "QQ", switchEntity.isQq());
        BackgroundItem labelItem3 = new BackgroundItem(R.drawable.msg_wechat_icon, "WeChat", switchEntity.isWechat());
        BackgroundItem labelItem4 = new BackgroundItem(R.drawable.msg_facebook_icon, "Facebook", switchEntity.isFaceBook());
        BackgroundItem labelItem5 = new BackgroundItem(R.drawable.msg_messager_icon, "Messenger", switchEntity.isMessenger());
        BackgroundItem labelItem6 = new BackgroundItem(R.drawable.msg_whatsapp_icon, "WhatsApp", switchEntity.isWhatapp());
        BackgroundItem labelItem7 = new BackgroundItem(R.drawable.msg_line_icon, "Line", switchEntity.isLine());
        BackgroundItem labelItem8 = new BackgroundItem(R.drawable.msg_kakao_icon, "Kakao", switchEntity.isKakao());
        BackgroundItem labelItem9 = new BackgroundItem(R.drawable.msg_linkedln_icon, "Linkedin", switchEntity.isLinkedin());
        BackgroundItem labelItem10 = new BackgroundItem(R.drawable.msg_x_icon, "X", switchEntity.isTwitter());
        BackgroundItem labelItem11 = new BackgroundItem(R.drawable.msg_instagram_icon, "Instagram", switchEntity.isInstagram());
        BackgroundItem labelItem12 = new BackgroundItem(R.drawable.msg_skype_icon, "Skype", switchEntity.isSkype());
        BackgroundItem labelItem13 = new BackgroundItem(R.drawable.msg_snapchat_icon, "Snapchat", switchEntity.isSnapchat());
        BackgroundItem labelItem14 = new BackgroundItem(R.drawable.msg_telegram_icon, "Telegram", switchEntity.isTelegram());
        BackgroundItem labelItem15 = new BackgroundItem(R.drawable.msg_viber_icon, "Viber", switchEntity.isViber());
        BackgroundItem labelItem16 = new BackgroundItem(R.drawable.msg_mail_icon, "Mail", switchEntity.isMail());


        switchItems.add(labelItem0);
        switchItems.add(labelItem1);
        switchItems.add(labelItem2);
        switchItems.add(labelItem3);
        switchItems.add(labelItem4);
        switchItems.add(labelItem5);
        switchItems.add(labelItem6);
        switchItems.add(labelItem7);
        switchItems.add(labelItem8);
        switchItems.add(labelItem9);
        switchItems.add(labelItem10);
        switchItems.add(labelItem11);
        switchItems.add(labelItem12);
        switchItems.add(labelItem13);
        switchItems.add(labelItem14);
        switchItems.add(labelItem15);
        switchItems.add(labelItem16);
        switchAdapter.notifyDataSetChanged();
    }

    public final void finishActivity() {
        if (this.fromSource == 0) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * Lowercases the package name and matches it against a fixed list of substrings, so any
     * package containing, for example, ".mail" counts. loadInstalledApps drops matching packages
     * from the extra app rows.
     */
    public final boolean isMessagingApp(String packageName) {
        if (packageName.toLowerCase().contains("facebook") ||
                packageName.toLowerCase().contains("messaging") ||
                packageName.toLowerCase().contains("twitter") ||
                packageName.toLowerCase().contains("whatsapp") ||
                packageName.toLowerCase().contains("skype") ||
                packageName.toLowerCase().contains("com.tencent.mobileqq") ||
                packageName.toLowerCase().contains("com.tencent.qqlite") ||
                packageName.toLowerCase().contains("com.tencent.mm") ||
                packageName.toLowerCase().contains(".mail") ||
                packageName.toLowerCase().contains("qqmail") ||
                packageName.toLowerCase().contains("com.google.android.gm") ||
                packageName.toLowerCase().contains("com.microsoft.office.outlook") ||
                packageName.toLowerCase().contains("instagram") ||
                packageName.toLowerCase().contains("linkedin") ||
                packageName.toLowerCase().contains("snapchat") ||
                packageName.toLowerCase().contains("line.android") ||
                packageName.toLowerCase().contains("kakao") ||
                packageName.toLowerCase().contains("telegram") ||
                packageName.toLowerCase().contains("viber")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses the otherApp JSON on every call and compares each entry's label with the package
     * name; updateOtherApp stores the package name as the label. A blank string or a null parse
     * result gives false.
     */
    public final boolean isSelectedOtherApp(String packageName) {
        String str = this.switchEntity.getOtherApp();
        if (FormatUtils.isBlank(str)) {
            return false;
        }
        List<LabelItem> otherApps = (List) new Gson().fromJson(str, new TypeToken<List<LabelItem>>() {
        }.getType());
        if (otherApps != null) {
            for (LabelItem item : otherApps) {
                if (item.getLabel().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean ensureSmsPermission() {
        // Returns true when no request is pending or SEND_SMS is already granted (0 is
        // PERMISSION_GRANTED). Otherwise it requests the permissions, clears the flag and returns
        // false. On the first resume without the grant, the result is false and the listener
        // dialog waits; on the next resume the flag is already clear, so the result is true
        // whatever the user chose.
        if (!this.smsPermissionPending || ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), "android.permission.SEND_SMS") == 0) {
            return true;
        }
        requestSmsPermissions();
        this.smsPermissionPending = false;
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Matches the code used when the notification-listener settings were opened from the
        // permission dialog.
        if (requestCode == 1001) {
            registerCallback();
        }
    }

    @Override
    public void onBackPressed() {
        // Back key and back arrow both go through finishActivity, so both lead to onDestroy and
        // the save.
        finishActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_message_push_more);
        this.fromSource = getIntent().getIntExtra("from", 0);
        // Makes the first onResume request SMS permissions before checking listener access.
        this.smsPermissionPending = true;
        this.switchTipView = (TextView) findViewByIds(R.id.tv_switch_tip);
        this.recyclerView = (RecyclerView) findViewByIds(R.id.recycle_view);
        this.titleView = (TextView) findViewByIds(R.id.tv_title);
        this.backButton = (ImageView) findViewByIds(R.id.iv_back);
        this.okButton = (TextView) findViewByIds(R.id.btn_ok);
        this.bottomLayout = findViewByIds(R.id.layout_bottom);
        this.closeAllSwitch = (CustomSwitchButton) findViewByIds(R.id.close_all);
        // Tints the back icon with the current skin's text color so it follows theme changes.
        this.backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        this.okButton.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 22.0f), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        this.titleView.setText(getResources().getString(R.string.deviceFunc_msgPush_title));
        this.backButton.setOnClickListener(v -> {
            onBackClick(v);
        });
        if (this.fromSource == 1) {
            this.switchTipView.setText(getString(R.string.deviceFunc_msg_tip));
            this.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            this.bottomLayout.setVisibility(View.GONE);
            setupHelpLink();
        }
        // The entity is held, not copied here, so refreshItems and saveSettings see every toggle
        // made on this screen.
        this.switchEntity = DeviceSettingsManager.getInstance().getSettingEntity().getNotificationSwitchEntity();
        this.switchItems = new ArrayList();
        // The adapter keeps this same list, so later clear and add calls on switchItems change
        // what it shows once it is notified.
        this.switchAdapter = new SwitchAdapter((ArrayList<BackgroundItem>) this.switchItems, MessagePushMoreActivity.this, (position, checked) -> {
            onItemCheckChanged(position, checked);
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.switchAdapter);
        // The master switch shows "notifications on", which is the inverse of closeAll; row
        // editing is locked to match.
        this.closeAllSwitch.setChecked(!this.switchEntity.isCloseAll());
        this.switchAdapter.setEditable(!this.switchEntity.isCloseAll());
        this.closeAllSwitch.setOnCheckedChangeListener(new CustomSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CustomSwitchButton switchButton, final boolean checked) {
                // Turning the master switch off asks for confirmation first. Proceed sets closeAll
                // and refreshes the rows; cancel sets the switch back to checked and leaves the
                // entity unchanged.
                if (!checked) {
                    DialogHelper.getInstance().showCommonDialog(MessagePushMoreActivity.this, MessagePushMoreActivity.this.getString(R.string.deviceFunc_msg_closeAllTip), MessagePushMoreActivity.this.getString(R.string.dialog_cancel), MessagePushMoreActivity.this.getString(R.string.dialog_OK));
                    DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                        @Override
                        public void onProceed() {
                            DialogHelper.getInstance().dismissAll();
                            MessagePushMoreActivity.this.switchEntity.setCloseAll(!checked);
                            MessagePushMoreActivity.this.refreshItems();
                        }

                        @Override
                        public void onCancel() {
                            switchButton.setChecked(true);
                            DialogHelper.getInstance().dismissAll();
                        }
                    });
                    return;
                }
                // Turning the master switch on applies at once, with no dialog.
                MessagePushMoreActivity.this.switchEntity.setCloseAll(!checked);
                MessagePushMoreActivity.this.refreshItems();
            }
        });
        this.okButton.setOnClickListener(view -> {
            onOkClick(view);
        });
        // Started last, so the adapter and switchItems exist before the worker posts its refresh.
        loadInstalledApps();
    }

    @Override
    public void onDestroy() {
        // Saving here covers every exit path (back arrow, back key and OK) because each one
        // finishes the activity.
        super.onDestroy();
        dismissLoadDialog();
        saveSettings();
        HitFitApplication.getInstance().checkPermissionCallService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume whatever the value of fromSource, so the tip view ends up
        // showing the help link text even when onCreate set the plain tip.
        setupHelpLink();
        // The listener dialog appears only after the SMS step returns true and only while
        // notification-listener access is not enabled.
        if (ensureSmsPermission() && !NotificationAccess.isListenerEnabled(this)) {
            refreshPermissionDialog();
        }
    }

    /**
     * Lists installed packages on a new thread. For each package it keeps user apps, plus system
     * packages whose name contains ".calendar". Each kept package becomes a row with its icon,
     * label and package name, checked if otherApp already holds it. Packages that isMessagingApp
     * matches are then dropped.
     */
    public final void loadInstalledApps() {
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<BackgroundItem> labelItems = new ArrayList();
                PackageManager pm = MessagePushMoreActivity.this.getPackageManager();
                Iterator it = pm.getInstalledPackages(0).iterator();
                while (it.hasNext()) {
                    PackageInfo pInfo = (PackageInfo) it.next();
                    // Bit 1 of ApplicationInfo.flags is the platform's FLAG_SYSTEM, so the test
                    // passes for non-system apps, or for system apps whose package name contains
                    // ".calendar".
                    if ((pInfo.applicationInfo.flags & 1) <= 0 || pInfo.applicationInfo.packageName.contains(".calendar")) {
                        BackgroundItem labelItem = new BackgroundItem();
                        Drawable icon = pm.getApplicationIcon(pInfo.applicationInfo);
                        String appName = pm.getApplicationLabel(pInfo.applicationInfo).toString();
                        String packageName = pInfo.applicationInfo.packageName;
                        labelItem.setIcon(icon);
                        labelItem.setText(appName);
                        labelItem.setSubtitle(packageName);
                        labelItem.setChecked(MessagePushMoreActivity.this.isSelectedOtherApp(packageName));
                        if (!MessagePushMoreActivity.this.isMessagingApp(packageName)) {
                            labelItems.add(labelItem);
                        }
                    }
                }
                // appItems is replaced on the worker thread, but the visible list changes only in
                // the runnable posted to the main handler.
                MessagePushMoreActivity.this.appItems.clear();
                MessagePushMoreActivity.this.appItems.addAll(labelItems);
                MessagePushMoreActivity.this.handler.post(() -> {
                    // Skips the UI update if the activity is no longer running by the time the
                    // scan finishes.
                    if (MessagePushMoreActivity.this.activityRun) {
                        MessagePushMoreActivity.this.dismissLoadDialog();
                        MessagePushMoreActivity.this.refreshItems();
                    }
                });
            }
        }).start();
    }

    public final void setupHelpLink() {
        // The clickable range is found with indexOf on the help string. For example, a
        // 20-character tip, two spaces and "Help" give a span from 22 to 26, which also receives
        // the color and the underline.
        String fullText = getString(R.string.deviceFunc_msg_tip) + "  " + getString(R.string.scan_Help);
        String linkText = getString(R.string.scan_Help);
        SpannableString spannableString = new SpannableString(fullText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The 800 ms cooldown stops a fast double tap from opening two help screens.
                if (!MessagePushMoreActivity.this.helpCooldown) {
                    startActivity(new Intent(MessagePushMoreActivity.this, MessagePushHelpActivity.class));
                    MessagePushMoreActivity.this.helpCooldown = true;
                    MessagePushMoreActivity.this.handler.postDelayed(() -> MessagePushMoreActivity.this.helpCooldown = false, 800);
                }
            }
        };
        spannableString.setSpan(clickableSpan,
                fullText.indexOf(linkText),
                fullText.indexOf(linkText) + linkText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.theme_text_color4)),
                fullText.indexOf(linkText),
                fullText.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new UnderlineSpan(),
                fullText.indexOf(linkText),
                fullText.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the TextView to deliver taps to the ClickableSpan.
        switchTipView.setMovementMethod(LinkMovementMethod.getInstance());
        switchTipView.setText(spannableString);

    }

    /**
     * Rewrites the otherApp JSON list. When checked, it adds an entry (label set to the package
     * name, onLabelChange called with the app name) only if the package is absent; when unchecked,
     * it removes the first entry for that package. For example, a blank string with checked true
     * stores a one-element list, and unchecking it later stores "[]".
     */
    public final void updateOtherApp(boolean checked, String packageName, String appName) {
        List<LabelItem> items;
        boolean appChecked;
        String appStr = this.switchEntity.getOtherApp();
        if (FormatUtils.isBlank(appStr)) {
            items = null;
        } else {
            items = (List) new Gson().fromJson(appStr, new TypeToken<List<LabelItem>>() {
            }.getType());
        }
        if (items == null) {
            items = new ArrayList();
        }
        if (items != null) {
            appChecked = false;
            for (LabelItem item : items) {
                if (item.getLabel().equals(packageName)) {
                    appChecked = true;
                }
            }
        } else {
            appChecked = false;
        }
        if (checked) {
            if (!appChecked) {
                LabelItem labelItem = new LabelItem();
                labelItem.setLabel(packageName);
                labelItem.onLabelChange(appName);
                items.add(labelItem);
            }
        } else if (appChecked) {
            // The loop stops right after the removal, because advancing this iterator after
            // items.remove would throw ConcurrentModificationException.
            Iterator it = items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                LabelItem value = (LabelItem) it.next();
                if (value.getLabel().equals(packageName)) {
                    items.remove(value);
                    break;
                }
            }
        }
        // The list is serialized back even when nothing was added or removed.
        this.switchEntity.setOtherApp(new Gson().toJson(items));
    }

    public final void requestSmsPermissions() {
        // Requests READ_SMS and SEND_SMS together; both callbacks only log the result, so a grant
        // or denial changes no state on this screen.
        XXPermissions.with(this)
                .permission("android.permission.READ_SMS")
                .permission("android.permission.SEND_SMS")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> points, boolean allGranted) {
                        Log.d("ruken_test_permission", "onGranted: " + new Gson().toJson(points) + "  " + allGranted);
                    }

                    @Override
                    public void onDenied(List<String> points, boolean doNotAskAgain) {
                        Log.d("ruken_test_permission", "onDenied: " + new Gson().toJson(points) + "  " + doNotAskAgain);
                    }
                });
    }

    public final void saveSettings() {
        // Puts the edited entity into the setting entity, stores it, then syncs the notification
        // settings through BleController. Any exception is caught and printed so that leaving the
        // screen does not crash.
        try {
            DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
            settingEntity.setNotificationSwitchEntity(this.switchEntity);
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, TAG, this.switchEntity.toString());
            DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
            DeviceSettingsManager.getInstance().saveSettings();
            BleController.getInstance().syncNotificationSettings(settingEntity);
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, TAG, "saveSetting: " + new Gson().toJson(this.switchEntity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

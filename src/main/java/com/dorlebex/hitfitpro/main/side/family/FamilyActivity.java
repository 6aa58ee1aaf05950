/*
 * Shows the family members tied to the main account and lets the user switch to, edit, add or
 * delete a member. On create and on each resume, getFamilyList pulls the remote member list,
 * merges it into DataManager, and then refreshUserList rebuilds the shared users list and the
 * header from local data. The header shows currentUser, chosen from the stored
 * CURRENT_MEMBER_USER_ID, then the current user, then the main user. Switching members swaps
 * entries between users and currentUser, stores the new id, resets the watch session through
 * resetSession, and reconnects after a fixed delay.
 */
package com.dorlebex.hitfitpro.main.side.family;

import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.common.view.DeleteRecyclerView;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.FamilyList;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.dorlebex.mobosmart.R;

import androidx.lifecycle.Observer;

import app.core.AppContext;

import app.dial.shop.DialShopManager;
import app.dialog.CustomDialog;
import app.data.DataManager;
import app.family.FamilyListAdapter;
import app.home.component.ColorDialogHelper;
import app.home.component.HomeComponentBuilder;
import app.http2.ApiRequester;
import app.leader.game.GameConfigLoader;
import app.log.upload.LogHelper;
import app.model2.Size2;
import app.network.model.ApiResponse;
import app.onboarding.UserProfiles;
import app.util.AvatarHelper;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util2.DisplayUtils;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class FamilyActivity extends BaseActivity implements View.OnClickListener, FamilyListAdapter.FamilyActionListener {
    public DeleteRecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter in onCreate, so every change here must be
     * followed by adapter.notifyDataSetChanged to show up.
     */
    public List<User> users = new ArrayList<>();
    public ImageView backView;
    public ImageView addButton;
    public TextView titleView;
    public TextView iconTextView;
    public ImageView iconView;
    public ImageView connectStateView;
    public TextView nameView;
    public TextView editView;
    public TextView addFamilyView;
    public TextView deviceNameView;
    public TextView deviceMacView;
    public FamilyListAdapter adapter;
    /**
     * The member shown in the header; refreshUserList leaves it out of users when it is a
     * sub-member, and switchUserInternal swaps it with an entry of users.
     */
    public User currentUser;
    /**
     * Holds the most recent switch-user dialog so its button handlers can dismiss it.
     */
    public Dialog dialog;
    /**
     * Set when the edit screen is opened for the header member, so the next onResume reloads
     * currentUser before rebuilding the list.
     */
    public boolean refreshOnResume = false;

    /**
     * 删除
     */
    @Override
    public void delete(final User user) {
        // The request is ignored unless TimeUtils.isCheckDue(1000) returns true.
        if (TimeUtils.isCheckDue(1000)){
            if (user == null) {
                return;
            }
            // A blank member id marks the owning account (getFamilyList gives fetched members the
            // owner's user id as member id), so that user only gets a tip and is never deleted
            // here.
            if (FormatUtils.isBlank(user.getMemberId())) {
                DialogHelper.getInstance().showTipDialog(this, getString(R.string.family_main_mainNotDelete));
            } else {
                DialogHelper.getInstance().showCommonDialog(this, getString(R.string.theme_diy_deleteTip),
                        getString(R.string.dialog_cancel), getString(R.string.dialog_OK));
                // Proceed deletes through the server; cancel closes the item's open delete action
                // so the row goes back to normal.
                DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                    @Override
                    public void onProceed() {
                        DialogHelper.getInstance().dismissAll();
                        deleteFamily(user);
                    }

                    @Override
                    public void onCancel() {
                        recyclerView.closeCurrentItem();
                        DialogHelper.getInstance().dismissAll();
                    }
                });
            }
        }
    }

    /**
     * Deletes a member on the server by its web id and, on success, removes it locally through
     * deleteUser.
     */
    public void deleteFamily(User user) {
        // The web id must parse as an integer; Integer.parseInt throws on non-numeric text and
        // nothing here catches it.
        String webId = DataManager.getInstance().getWebIdByUserId(String.valueOf(user.getUserId()));
        if (!FormatUtils.isBlank(webId)) {
            showLoadingDialog();
            new UserUtils().deleteFamilyMember(Integer.parseInt(webId), new ApiRequester.ResultCallback() {
                @Override
                public <T> void onError(T t) {
                    try {
                        if (t != null && t instanceof ApiResponse) {
                            // A response code of 2002 also removes the local record; in every
                            // error case the failure tip is still shown and the loading dialog
                            // dismissed.
                            if (((ApiResponse) t).getCode() == 2002) {
                                deleteUser(user);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogHelper.logLevel3(TAG, "onFail: ");
                    DialogHelper.getInstance().showTipDialog(FamilyActivity.this, getString(R.string.family_main_deleteFail));
                    dismissLoadDialog();
                }

                @Override
                public <T> void onSuccess(T t) {
                    deleteUser(user);
                    dismissLoadDialog();
                }
            });
        } else {
            // Without a stored web id nothing is sent to the server and the member stays in the
            // local store.
            DialogHelper.getInstance().showTipDialog(this, getString(R.string.family_main_deleteFail));
            dismissLoadDialog();
        }
    }

    /**
     * Opens the edit screen for the tapped row, passing its user id under "user_id".
     */
    @Override
    public void editClick(User user) {
        Intent intent = new Intent(FamilyActivity.this, AddFamilyActivity.class);
        intent.putExtra("user_id", user.getUserId());
        startActivity(intent);
    }

    /**
     * Fetches the members of defaultUser from the server and merges each one into DataManager; a
     * null user or a blank web id skips the request and shows no loading dialog.
     */
    public void getFamilyList(User defaultUser) {
        if (defaultUser == null) {
            return;
        }
        String webId = DataManager.getInstance().getWebIdByUserId(String.valueOf(defaultUser.getUserId()));
        if (!FormatUtils.isBlank(webId)) {
            showLoadingDialog();
            new UserUtils().queryFamilyList(Integer.parseInt(webId), new ApiRequester.ResultCallback() {

                @Override
                public <T> void onError(T t) {
                    LogHelper.logLevel3(TAG, "onFail: ");
                    // The failure dialog and list rebuild run only while activityRun is true; the
                    // loading dialog is dismissed either way.
                    if (activityRun){
                        showRequestFailDialog(t);
                        refreshUserList();
                    }
                    dismissLoadDialog();
                }

                @Override
                public <T> void onSuccess(T t) {
                    FamilyList familyList = (FamilyList) t;
                    if (null != familyList) {
                        List<UserLoginData> list = familyList.getData2();
                        if (null != list) {
                            for (UserLoginData user : list) {
                                // Local users are keyed by the remote account value, so an account
                                // already stored is updated in place instead of duplicated.
                                User loadUser = DataManager.getInstance().loadUser( "" + user.getAccount());
                                if (null == loadUser) {
                                    loadUser = UserProfiles.createUser();
                                    loadUser.setUserId(String.valueOf(user.getAccount()));
                                    loadUser.setWebId(String.valueOf(user.getId()));
                                    // Linking the member to the owner's user id is what makes
                                    // refreshUserList and delete treat this user as a sub-member.
                                    loadUser.setMemberId(defaultUser.getUserId());
                                    loadUser.setMetricUnit(user.getMetric());
                                    // Weight and height arrive as strings. Blank values keep the
                                    // defaults from createUser; parseFloat throws on non-numeric
                                    // values, and the exception stops the whole loop.
                                    if (!FormatUtils.isBlank(user.getWeight())) {
                                        loadUser.setWeight(Float.parseFloat(user.getWeight()));
                                    }
                                    if (!FormatUtils.isBlank(user.getHeight())) {
                                        loadUser.setHeight(Float.parseFloat(user.getHeight()));
                                    }
                                    loadUser.setTempUnit(user.getTempUnit());
                                    loadUser.setAccount(user.getAccount());
                                    loadUser.setIconUrl(user.getHeadUrl());
                                    loadUser.setLastName(user.getLastName());
                                    // Gender is true only for the string "1"; "0", any other text
                                    // and null all give false, since equals is called on the
                                    // literal.
                                    loadUser.setGender("1".equals(user.getGender()));
                                    loadUser.setRelation(user.getRelation());
                                    // The birth value is passed to java.sql.Date(long), so it is
                                    // read as milliseconds since the epoch.
                                    loadUser.setBirthday(new java.sql.Date(user.getBirth()));
                                    loadUser.setEmail(user.getAccount());

                                    DataManager.getInstance().saveUser(loadUser);
                                } else {
                                    loadUser.setUserId(String.valueOf(user.getAccount()));
                                    loadUser.setWebId(String.valueOf(user.getId()));
                                    loadUser.setMemberId(defaultUser.getUserId());
                                    loadUser.setEmail(user.getAccount());
                                    DataManager.getInstance().saveUser(loadUser);
                                }
                            }
                        }
                    }
                    // Runs even when the response or its data list is null, so the screen still
                    // shows the local members.
                    refreshUserList();
                    dismissLoadDialog();
                }
            });
        }
    }

    /**
     * When the RESET_DEVICE2 flag is set and the current user has a bound device, resets the
     * session and connects to that device if no BLE link is up; exceptions are printed and
     * dropped.
     */
    public final void checkDeviceReset() {
        try {
            // This class only writes false to this flag, at the end of onCreate, so the check made
            // by the first onResume after creation finds false.
            boolean needReset = PrefsHelper.getBoolean(FamilyActivity.this, "RESET_DEVICE2", false);
            LogHelper.logLevel3("dev_test", "checkDeviceReset: " + needReset);
            if (needReset) {
                currentUser = DataManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    Device device = DataManager.getInstance().findBoundDevice(currentUser.getUserId());
                    LogHelper.logLevel3("dev_test", "checkDeviceReset: " + currentUser.getUserId());
                    if (device != null) {
                        resetSession();
                        if (!BleController.getInstance().isConnected()) {
                            AppContext.getInstance().getSdkImpl().connect(device.getDeviceId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the user from the local store, closes the open row and rebuilds the list; the server
     * call happens earlier in deleteFamily.
     */
    public final void deleteUser(final User user) {
        DataManager.getInstance().deleteUser(user);
        recyclerView.closeCurrentItem();
        refreshUserList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code passed by showScanDialog; a result code of 1 from that scan
        // screen shows the connect-failure tip.
        if (requestCode == 1002 && resultCode == 1) {
            DialogHelper.getInstance().showTipDialog(this, getString(R.string.family_main_connectFail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                Intent intent = new Intent(FamilyActivity.this, AddFamilyActivity.class);
                // currentUser must be non-null here; onCreate falls back to the main user, but all
                // three lookups could still return null.
                intent.putExtra("user_id", currentUser.getUserId());
                startActivity(intent);
                refreshOnResume = true;
                break;
            case R.id.tv_add_family:
                // The limit counts users as built by refreshUserList, so three entries block
                // adding; with two entries the add screen opens.
                if (users.size() >= 3) {
                    DialogHelper.getInstance().showTipDialog(this, getString(R.string.family_main_addMemberTip));
                    // Proceed does nothing; the tip is only dismissed.
                    DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                        @Override
                        public void onProceed() {
                        }
                    });
                } else {
                    startActivity(new Intent(FamilyActivity.this, AddFamilyActivity.class));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_family);

        recyclerView = (DeleteRecyclerView) findViewByIds(R.id.recycler_view);
        backView = (ImageView) findViewByIds(R.id.iv_back);
        backView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        findViewByIds(R.id.layout_top);
        titleView = (TextView) findViewByIds(R.id.tv_title);
        iconTextView = (TextView) findViewByIds(R.id.tv_icon);
        iconView = (ImageView) findViewByIds(R.id.iv_icon);
        connectStateView = (ImageView) findViewByIds(R.id.iv_connect_state);
        nameView = (TextView) findViewByIds(R.id.tv_name);
        editView = (TextView) findViewByIds(R.id.tv_edit);
        addFamilyView = (TextView) findViewByIds(R.id.tv_add_family);
        deviceNameView = (TextView) findViewByIds(R.id.tv_device_name);
        deviceMacView = (TextView) findViewByIds(R.id.tv_device_mac);
        findViewByIds(R.id.view_bg_top);

        addButton = (ImageView) findViewByIds(R.id.iv_right);
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageDrawable(SkinCompatResources.getDrawable(this, R.drawable.add_icon));
        addButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color4));

        // The top-right add icon forwards to the add-family view's click, so both go through the
        // same member-limit check in onClick.
        addButton.setOnClickListener(this::clickAddFamily);
        titleView.setText(getString(R.string.family_main_title));
        backView.setOnClickListener(this);
        editView.setOnClickListener(this);
        addFamilyView.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setViewIndexWidth(3);
        recyclerView.setItemSwipe(false);
        // Passing this as the action listener routes row taps to delete, editClick and
        // switchClick.
        adapter = new FamilyListAdapter(this, users, this);
        recyclerView.setAdapter(adapter);
        addFamilyView.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        // Same fallback order as reloadCurrentUser: stored member id, else the current user, else
        // the main user.
        if (FormatUtils.isBlank(PrefsHelper.getString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", ""))) {
            currentUser = DataManager.getInstance().getCurrentUser();
        } else {
            currentUser = DataManager.getInstance().loadUser(PrefsHelper.getString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", ""));
        }
        if (null == currentUser) {
            currentUser = DataManager.getInstance().getMainUser();
        }
        // The member list is always fetched for the main account, whichever member is currently
        // shown.
        getFamilyList(DataManager.getInstance().getMainUser());
        sendFirebase("family_page");
        // Each new integer value from the BLE data manager is forwarded to onElegant with an empty
        // payload.
        BleController.getInstance().getDataManager().getIntValues().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                onElegant(state, "");
            }
        });
        // Cleared after setup, so the onResume that follows creation does not trigger
        // checkDeviceReset's reconnect.
        PrefsHelper.putBoolean(this, "RESET_DEVICE2", false);
    }

    /**
     * Only the values 32 and 25 are handled, both the same way; other values are ignored.
     */
    public void onElegant(int what, Object obj) {
        if (what == 32) {
            // The update is posted to the handler and returns early once activityRun is false, so
            // views are not touched after the screen stops running.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!activityRun) return;
                    if (BleController.getInstance().isConnected()) {
                        connectStateView.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(FamilyActivity.this, 1),
                                DensityUtils.dpToPx(FamilyActivity.this, 15), 1, SkinCompatResources.getColor(FamilyActivity.this, R.color.theme_text_color5),
                                SkinCompatResources.getColor(FamilyActivity.this, R.color.theme_text_color6)));
                        connectStateView.setVisibility(View.GONE);
                    } else {
                        connectStateView.setVisibility(View.GONE);
                    }
                }
            });
        } else if (what == 25) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!activityRun) return;
                    if (BleController.getInstance().isConnected()) {
                        connectStateView.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(FamilyActivity.this, 1),
                                DensityUtils.dpToPx(FamilyActivity.this, 15), 1, SkinCompatResources.getColor(FamilyActivity.this, R.color.theme_text_color5),
                                SkinCompatResources.getColor(FamilyActivity.this, R.color.theme_text_color6)));
                        connectStateView.setVisibility(View.GONE);
                    } else {
                        connectStateView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Method-reference target for the add icon; does nothing if the add-family view was not found.
     */
    private void clickAddFamily(View view) {
        if (addFamilyView != null) {
            addFamilyView.performClick();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.logLevel3("dev_trace", "onResume: ");
        // The request is asynchronous, so the list is rebuilt twice: once below from local data
        // and again when the response arrives.
        getFamilyList(DataManager.getInstance().getMainUser());
        // Reloading before refreshUserList makes the rebuilt list and header use the member saved
        // by the edit screen.
        if (refreshOnResume) {
            reloadCurrentUser();
            refreshOnResume = false;
        }
        refreshUserList();
        // Runs last, after the header reflects the current member, so any reset acts on that
        // member's bound device.
        checkDeviceReset();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.logLevel3("dev_trace", "onStop: ");
    }




    /**
     * Rebuilds users around currentUser and refreshes the header; it reads only local data and may
     * run several times per resume.
     */
    public final void refreshUserList() {
        users.clear();
        // With no current member it loads one from DataManager and returns without building the
        // list; the next call fills it.
        if (currentUser == null) {
            currentUser = DataManager.getInstance().getCurrentUser();
            return;
        }
        // Main account: users are its members. Example: main M with members A and B, current M,
        // gives users = [A, B].
        if (FormatUtils.isBlank(currentUser.getMemberId())) {
            List<User> list = DataManager.getInstance().listMembers(currentUser.getUserId());
            users.addAll(list);
        } else {
            // Sub-member: the owner goes first, then the other members. Example: current A gives
            // users = [M, B]; if M is missing locally the list stays empty.
            User main = DataManager.getInstance().loadUser(currentUser.getMemberId());
            if (null != main) {
                users.add(0, main);
                List<User> subList = DataManager.getInstance().listMembers(main.getUserId());
                for (User sub : subList) {
                    // Compares by user id, so the current member is left out even when the stored
                    // object differs.
                    if (!sub.getUserId().equals(currentUser.getUserId())) {
                        users.add(sub);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateHeader(false);
    }

    /**
     * Fills the header from currentUser; showSub is true only when called from switchUserInternal,
     * and only then can a missing device open the scan prompt.
     */
    public final void updateHeader(boolean showSub) {
        if (currentUser == null) {
            currentUser = DataManager.getInstance().getCurrentUser();
            return;
        }
        boolean mainUser;
        if (FormatUtils.isBlank(currentUser.getMemberId())) {
            nameView.setText(currentUser.getLastName());
            editView.setVisibility(View.INVISIBLE);
            mainUser = true;
        } else {
            editView.setVisibility(View.VISIBLE);
            nameView.setText(currentUser.getLastName());
            mainUser = false;
        }
        // The device is looked up per member, so switching members changes the name and id shown
        // here.
        Device device = DataManager.getInstance().findBoundDevice(currentUser.getUserId());
        if (device != null) {
            deviceNameView.setText(device.getDeviceName());
            deviceMacView.setText(device.getDeviceId());
        } else {
            // Example: after switching to a sub-member with no bound device, showSub is true and
            // the scan dialog opens; the main account or a plain refresh only shows the unbound
            // text.
            if (!mainUser && showSub) {
                showScanDialog();
            }
            deviceNameView.setText(getString(R.string.family_main_unbound));
            deviceMacView.setText(getString(R.string.family_main_unbound));
        }
        if (BleController.getInstance().isConnected()) {
            connectStateView.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1),
                    DensityUtils.dpToPx(this, 15), 1, SkinCompatResources.getColor(this, R.color.theme_text_color5),
                    SkinCompatResources.getColor(this, R.color.theme_text_color6)));
            connectStateView.setVisibility(View.GONE);
            connectStateView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        } else {
            connectStateView.setVisibility(View.GONE);
        }
        // A blank icon URL uses the gender default avatar; otherwise a local icon file that exists
        // wins over the remote URL.
        if (!FormatUtils.isBlank(currentUser.getIconUrl())) {
            iconView.setVisibility(View.VISIBLE);
            iconTextView.setVisibility(View.INVISIBLE);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(35, HitFitApplication.getInstance())));
            String defImgPath = currentUser.getIconUrl();
            String headImage;
            // The local path is only checked when a remote URL is set, so a user with only a local
            // icon still gets the default avatar.
            if (currentUser.getLocalIconUrl() != null && new File(currentUser.getLocalIconUrl()).exists()) {
                headImage = currentUser.getLocalIconUrl();
            } else {
                headImage = defImgPath;
            }
            Glide.with(HitFitApplication.getInstance()).load(headImage).apply(options).into(iconView);
        } else {
            // getGender is the boolean set in getFamilyList, where true comes from the string "1".
            AvatarHelper.loadAvatar(currentUser.getGender(), this, iconView);
        }
    }

    @Override
    public void switchClick(User user) {
        showSwitchUserDialog(user);
    }

    /**
     * Clears and reloads watch-related state after the active member changes, so data from the
     * previous member is not shown under the new one.
     */
    public final void resetSession() {
        LogHelper.logLevel3("dev_trace", "switchUser: ** ");
        BleController.getInstance().flushWatchData();
        BleController.getInstance().stopWatchManager();
        ColorDialogHelper.getConfigManager().clear(HitFitApplication.getInstance(), "");
        BleController.getInstance().uploadDeviceInfo();
        DialShopManager.getInstance().refreshShopData(null);
        DialShopManager.getInstance().updateDiy(null);
        BleController.getInstance().clearFirmwareState();
        new HomeComponentBuilder().fetchMainLayout();
        new GameConfigLoader().loadGameConfig(null);

        // Hook called after the reloads and before the event is posted; empty here, so subclasses
        // can add their own reset.
        onSwitchReset();

        // Posts a Size2 event through the default EventBus once the reset steps have been started.
        EventBus.getDefault().post(new Size2());
    }

    /**
     * Empty by default; resetSession calls it on every switch.
     */
    public void onSwitchReset() {
    }

    /**
     * Re-reads currentUser with the same stored id, current user and main user fallback as
     * onCreate.
     */
    public final void reloadCurrentUser() {
        if (FormatUtils.isBlank(PrefsHelper.getString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", ""))) {
            currentUser = DataManager.getInstance().getCurrentUser();
        } else {
            currentUser = DataManager.getInstance().loadUser(PrefsHelper.getString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", ""));
        }
        if (null == currentUser) {
            currentUser = DataManager.getInstance().getMainUser();
        }
    }

    /**
     * Offers to bind a device to the member just switched to; any open helper dialogs are
     * dismissed first so this prompt replaces them.
     */
    public final void showScanDialog() {
        DialogHelper.getInstance().dismissAll();
        DialogHelper.getInstance().showCommonDialog(this, getString(R.string.family_main_completeTip),
                getString(R.string.family_later), getString(R.string.family_yes));

        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                Intent intent = new Intent(FamilyActivity.this, ScanActivity.class);
                intent.putExtra("from", "family");
                // The member id sent to the scan screen is read from currentUser when proceed is
                // tapped, not when the dialog opens.
                intent.putExtra("member", currentUser.getUserId());
                startActivityForResult(intent, 1002);
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Asks to confirm switching to the given member; the dialog cannot be cancelled by back or
     * outside taps, only by its cancel and close buttons.
     */
    public final void showSwitchUserDialog(final User user) {
        String message = getString(R.string.family_main_chooseUser, user.getLastName());
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog);
        builder.setText2(R.id.tv_tipMessageMain, message);
        builder.setText2(R.id.tv_action, getString(R.string.dialog_OK));
        builder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 22), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.common_text_color_white)));
        builder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color4)));

        builder.setText2(R.id.tv_cancel, getString(R.string.dialog_cancel));
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before the switch so the loading dialog is shown on its
                // own.
                if (dialog != null) {
                    dialog.dismiss();
                }
                showLoadingDialog();
                // Both outcomes of this lookup run the same steps: switch now, then after 2500 ms
                // post Size2, connect the current device if any and dismiss the loading dialog.
                Device device = DataManager.getInstance().findBoundDevice(user.getUserId());
                if (device != null) {
                    switchUserInternal(user);
                    // The delayed task returns early if activityRun is false, and then the loading
                    // dialog is not dismissed by it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!activityRun) return;
                            EventBus.getDefault().post(new Size2());
                            Device device = DataManager.getInstance().getCurrentDevice();
                            if (device != null) {
                                // The device is read again after the switch, so it belongs to the
                                // new member rather than the one found above.
                                AppContext.getInstance().getSdkImpl().connect(device.getDeviceId());
                            }
                            dismissLoadDialog();
                        }
                    }, 2500L);
                } else {
                    switchUserInternal(user);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!activityRun) return;
                            EventBus.getDefault().post(new Size2());
                            Device device = DataManager.getInstance().getCurrentDevice();
                            if (device != null) {
                                AppContext.getInstance().getSdkImpl().connect(device.getDeviceId());
                            }
                            dismissLoadDialog();
                        }
                    }, 2500L);
                }
            }
        });
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Stored in the field so the click handlers above dismiss this instance.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Makes user the current member: swaps it with currentUser in the list, stores its id, resets
     * the session and redraws the header.
     */
    public final void switchUserInternal(User user) {
        for (int i = 0; i < users.size(); i++) {
            User iUser = users.get(i);
            // Matches by user id; the loop breaks right after removing, so the index is never used
            // on the changed list.
            if (user.getUserId().equals(iUser.getUserId())) {
                users.remove(iUser);
                adapter.notifyDataSetChanged();
                // The old current member takes index 0. Example: users = [M, B], current A, switch
                // to B gives users = [A, M] and currentUser B.
                users.add(0, currentUser);
                currentUser = iUser;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // HEAD_IMG is cleared to an empty string on every switch.
        PrefsHelper.putString(HitFitApplication.getInstance(), "HEAD_IMG", "");
        // The id is stored even when user was not found in users; then currentUser is unchanged
        // but the next reloadCurrentUser picks up the new id.
        PrefsHelper.putString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", (user.getUserId() != null) ? user.getUserId() : "");
        resetSession();
        // Passing true lets updateHeader offer device binding when the new member has no bound
        // device.
        updateHeader(true);
    }
}

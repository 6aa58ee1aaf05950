/*
 * Hosts the app's main screen: it swaps page fragments inside the content container, builds a
 * skin-driven bottom bar and turns watch connection problems into dialogs. onCreate registers two
 * broadcast receivers, creates the default page and shows it, then observes the controller's
 * connection-state values; each change goes through onElegant, then showError, then
 * ErrorChecker.checkError. That check either starts the location, Bluetooth or GPS checks through
 * checkSyncState or shows one of two connect dialogs. onResume runs the guide check, the location
 * check, firmware forwarding, weather, the notification listener and the bottom bar. Each dialog
 * is shown through the shared DialogHelper and then given its callbacks with setListener.
 */
package com.dorlebex.hitfitpro.main;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.common.scan.ConnectHelpActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.entity.StyleType;
import com.dorlebex.hitfitpro.main.side.SideActivity;
import com.dorlebex.hitfitpro.main.side.notice.NoticeWebActivity;
import com.dorlebex.hitfitpro.operationguide.OperationGuideMainActivity;
import com.dorlebex.hitfitpro.skin.layout.BottomConfig;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import app.core.main.ble.error.ErrorCallback;
import app.core.main.ble.error.ErrorChecker;
import app.core.main.dial.DialFragment;
import app.core.main.dial.ExtraFragment;
import app.dial.shop.DialShopManager;
import app.dial.stats.Placeholder;
import watchface.callback.SyncStatus;
import app.home.component.HomeComponentBuilder;
import app.home.component.PermissionHelper;
import app.ui.base.BaseSimpleFragment;
import app.core.main.home.bottom.BottomFourHolder;
import app.core.main.home.bottom.BottomGifHolder;
import app.ui.bottomnav.BottomNavHolder;
import app.core.main.home.bottom.BottomNineHolder;
import app.core.main.home.bottom.BottomOneHolder;
import app.core.main.home.bottom.BottomSixHolder;
import app.core.main.home.bottom.BottomTeenTwoHolder;
import app.core.main.home.bottom.BottomThreeHolder;
import app.core.main.home.bottom.BottomTwoHolder;
import app.core.main.home.bottom.BottomXmasHolder;
import app.ui.bottomnav.ViewWrapper;
import app.share.MainShareHelper;
import app.notice.survey.SurveyCallback;
import app.notice.survey.SurveyNoticeLoader;
import app.skin.style.StyleListFragment;
import app.main.all.MainAllFragment;
import app.label.IndexHolder;
import app.label.extra.Separator;
import app.label.extra.StyleChangeEvent;
import app.log.upload.LogHelper;
import app.log.upload.ReportScheduler;
import app.core.main.push.DialPushFragment;
import app.devicesetting.DeviceSettingFragment;
import app.devicesetting.PersonalFragment;
import skin.theme.SkinManager;
import app.util2.PrefsHelper;
import app.track.TrackEvents;
import app.util.DialogHelper;
import app.util.NotificationAccess;
import app.util.TimeUtils;
import app.skin3.ConnectStateManager;
import app.weather.WeatherUpdater;
import app.format.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import skin.support.content.res.SkinCompatResources;

/**
 * Relies on BaseActivity for activityRun, activityResume, handler, TAG, addContentView and
 * findViewByIds; most dialog methods return early when activityRun is false.
 */
public class MainActivity extends BaseActivity {

    /**
     * Holds R.id.content_main, the container that every page fragment is added to, and its
     * background follows the current skin colour.
     */
    public LinearLayout contentLayout;
    /**
     * Holds the bottom bar view built by initBottomUi, which empties it before adding one.
     */
    public LinearLayout bottomLayout;

    /**
     * The numbered pages are created by showPage the first time their number is requested and kept
     * for reuse afterwards.
     */
    public DeviceSettingFragment fifthPage;
    public PersonalFragment fourthPage;
    public DialFragment thirdPage;
    /**
     * Nothing in this class creates this page; showPage only hides it when it is set.
     */
    public ExtraFragment extraPage;
    public DialPushFragment secondPage;
    public StyleListFragment firstPage;


    /**
     * The page last passed to addPage. showPage hides it and shows it again only for a number that
     * has no branch of its own.
     */
    public BaseSimpleFragment currentPage;
    /**
     * Created in onCreate with DFU enabled and switched off in onDestroy; it receives SyncStatus
     * events and firmware notices.
     */
    public MainShareHelper bleManager;

    public BluetoothStateBroadcastReceive bluetoothStateReceiver;
    /**
     * Last of the two codes that onElegant reacts to; showError uses it to choose between the fail
     * dialog (8196) and the retry dialog (8194).
     */
    public int lastErrorCode = 0;
    /**
     * Set by showError when the error check reports 0. checkSyncState clears it only after both
     * error sources read 0, so a later call checks again.
     */
    public boolean syncPending;
    public boolean errorPending;
    /**
     * Posted 1000 ms after onElegant's first showError. If the watch is still not connected by
     * then, it runs the check a second time and touches the report time.
     */
    public Runnable errorCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!BleController.getInstance().isConnected()) {
                showError();
                MainActivity.this.errorPending = false;
                LogHelper.logLevel3("mainlog1", "run: **** 111 ");
                ReportScheduler.getInstance().touchReportTime();
            }
        }
    };


    /**
     * Set by onResume once the location check passes; the Placeholder event forwards firmware only
     * while it is true.
     */
    public boolean pendingSync;

    /**
     * Built once by initBottomUi. When both this and bottomBar are set, later calls return early,
     * so the bar is not rebuilt on each resume.
     */
    public BottomConfig bottomConfig = null;
    public ViewWrapper bottomBar = null;

    public PermissionHelper notificationHelper;

    /**
     * Every page ever passed to addPage, each kept once; addPage hides all of them and
     * changeThemeBack calls onReady on each.
     */
    public List<BaseSimpleFragment> pageFragments = new ArrayList<>();
    /**
     * Keyed by StyleType value; createDefaultStylePage fills only the DEFAULT key, which
     * selectDefaultPage reads.
     */
    public HashMap<Integer, BaseSimpleFragment> stylePages = new HashMap<>();

    /**
     * Guard that lets checkNotificationListener toggle the notification receiver at most once per
     * activity instance.
     */
    public boolean canRestartListener = true;
    public BroadcastReceiver localeReceiver;

    /**
     * Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 when the
     * name is not found, and the method then returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Hides every known page and currentPage in one transaction, then shows the page for the
     * requested number. Example: the first showPage(3) finds thirdPage null, adds a new
     * DialFragment to content_main and shows it; a second showPage(3) only shows it.
     */
    public void showPage(int value) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tr = fragmentManager.beginTransaction();
        if (currentPage != null) {
            tr.hide(currentPage);
        }
        if (secondPage != null) {
            tr.hide(secondPage);
        }
        if (thirdPage != null) {
            tr.hide(thirdPage);
        }
        if (extraPage != null) {
            tr.hide(extraPage);
        }
        if (firstPage != null) {
            tr.hide(firstPage);
        }

        if (fourthPage != null) {
            tr.hide(fourthPage);
        }

        if (fifthPage != null) {
            tr.hide(fifthPage);
        }
        if (value == 1) {
            // The field is null only before first use, so add runs once per page. The show below
            // then always runs because the field was just assigned.
            if (firstPage == null) {
                firstPage = new StyleListFragment();
                tr.add(R.id.content_main, firstPage);
            }

            if (firstPage != null) {
                tr.show(firstPage);
            }
        } else if (value == 2) {
            if (secondPage == null) {
                secondPage = new DialPushFragment();
                tr.add(R.id.content_main, secondPage);
            }

            if (secondPage != null) {
                tr.show(secondPage);
            }
        } else if (value == 3) {
            if (thirdPage == null) {
                thirdPage = new DialFragment();
                tr.add(R.id.content_main, thirdPage);
            }

            if (thirdPage != null) {
                tr.show(thirdPage);
            }
        } else if (value == 4) {
            if (fourthPage == null) {
                fourthPage = new PersonalFragment();
                tr.add(R.id.content_main, fourthPage);
            }

            if (fourthPage != null) {
                tr.show(fourthPage);
            }
        } else if (value == 99) {

        } else if (value == 5) {
            if (fifthPage == null) {
                fifthPage = new DeviceSettingFragment();
                tr.add(R.id.content_main, fifthPage);
            }

            if (fifthPage != null) {
                tr.show(fifthPage);
            }
        } else {
            if (currentPage != null) {
                tr.show(currentPage);
            }
        }
        // Commits the hides and the show as one transaction.
        tr.commit();
    }


    /**
     * Does nothing when the activity is not running. On proceed it dismisses the dialogs and, on
     * Android 12 and later, stops if BLUETOOTH_CONNECT is missing, because the enable request
     * needs that permission there.
     */
    public final void showBluetoothOffDialog() {
        if (!activityRun) {
            return;
        }
        DialogHelper.getInstance().showCommonDialog(this, "you need to turn on the system bluetooth switch,do you want to turn it on new? ",
                getString(R.string.dialog_cancel), getString(R.string.dialog_OK));

        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // Asks the system to enable Bluetooth only when an adapter exists and is off. A
                // failure to start that screen is swallowed.
                if (BluetoothAdapter.getDefaultAdapter() != null && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    try {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Shown at most once a day once the user has ticked the dialog's box. Any of cancel, help or
     * confirm with the box ticked stores today's date under CONNECT_ERROR_TIME. Example: tick and
     * cancel today, and the stored date matches todayDateString, so later calls return before
     * showing. Tomorrow the dates differ and the dialog appears again.
     */
    public final void showConnectFailDialog() {
        if (!activityRun) {
            return;
        }
        try {
            LogHelper.logLevel3(TAG, "HTWatchParser: 111 ");
            String connectTime = PrefsHelper.getString2(this, "CONNECT_ERROR_TIME", "");
            if (connectTime.equals(TimeUtils.todayDateString())) {
                return;
            }
            DialogHelper.getInstance().showConnectFailDialog2(this, getString(R.string.dialog_connectFailTitle),
                    getString(R.string.dialog_connectFailTips2),
                    getString(R.string.scan_Help), getString(R.string.dialog_cancel), R.dimen.common_dialog_height2);


            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                @Override
                public void onSelectCancelled(boolean b) {
                    if (b) {
                        LogHelper.logLevel3(TAG, "HTWatchParser: 222");
                        PrefsHelper.putString2(MainActivity.this, "CONNECT_ERROR_TIME", TimeUtils.todayDateString());
                    }
                }

                @Override
                public void onSelectNegative(boolean b) {
                    // The help screen opens whether or not the box is ticked; the flag only
                    // decides if today's date is stored.
                    Intent mIntent = new Intent(MainActivity.this, ConnectHelpActivity.class);
                    mIntent.putExtra("flag", 0);
                    startActivity(mIntent);
                    if (b) {
                        PrefsHelper.putString2(MainActivity.this, "CONNECT_ERROR_TIME", TimeUtils.todayDateString());
                    }
                }

                @Override
                public void onConfirm(boolean isCheck) {
                    if (isCheck) {
                        PrefsHelper.putString2(MainActivity.this, "CONNECT_ERROR_TIME", TimeUtils.todayDateString());
                    }
                }

                @Override
                public void onRestart(int code) {
                    if (code == 0) {
                        requestBluetoothEnable();
                    } else if (code == 1) {
                        ErrorChecker.getInstance().retryConnect(HitFitApplication.getInstance());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow and same CONNECT_ERROR_TIME key as showConnectFailDialog, differing only in the
     * DialogHelper call used. A tick in either dialog therefore silences both for the rest of the
     * day.
     */
    public final void showConnectRetryDialog() {
        if (!activityRun) {
            return;
        }
        try {
            LogHelper.logLevel3(TAG, "HTWatchParser: 111 ");
            String connectTime = PrefsHelper.getString2(this, "CONNECT_ERROR_TIME", "");
            if (connectTime.equals(TimeUtils.todayDateString())) {
                return;
            }
            DialogHelper.getInstance().showConnectFailDialog(this, getString(R.string.dialog_connectFailTitle),
                    getString(R.string.dialog_connectFailTips2),
                    getString(R.string.scan_Help), getString(R.string.dialog_cancel), R.dimen.common_dialog_height2);


            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                @Override
                public void onSelectCancelled(boolean b) {
                    if (b) {
                        LogHelper.logLevel3(TAG, "HTWatchParser: 222");
                        PrefsHelper.putString2(MainActivity.this, "CONNECT_ERROR_TIME", TimeUtils.todayDateString());
                    }
                }

                @Override
                public void onSelectNegative(boolean b) {
                    Intent mIntent = new Intent(MainActivity.this, ConnectHelpActivity.class);
                    mIntent.putExtra("flag", 0);
                    startActivity(mIntent);
                    if (b) {
                        PrefsHelper.putString2(MainActivity.this, "CONNECT_ERROR_TIME", TimeUtils.todayDateString());
                    }
                }

                @Override
                public void onConfirm(boolean isCheck) {
                    if (isCheck) {
                        PrefsHelper.putString2(MainActivity.this, "CONNECT_ERROR_TIME", TimeUtils.todayDateString());
                    }
                }

                @Override
                public void onRestart(int code) {
                    if (code == 0) {
                        requestBluetoothEnable();
                    } else if (code == 1) {
                        ErrorChecker.getInstance().retryConnect(HitFitApplication.getInstance());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a tip about GPS being off; proceeding opens the system location-source settings.
     */
    public final void showGpsOffDialog() {
        if (!activityRun) {
            return;
        }
        DialogHelper.getInstance().showTipDialog(this, getString(R.string.scan_gpsOffTip));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * FIRST_INTO_NOTIFICATION defaults to true, so the push dialog appears on the first call. The
     * flag is cleared straight after showing, so later calls never show it again, whatever the
     * user chose.
     */
    public final void showFirstNotificationTip() {
        if (PrefsHelper.getBoolean2(this, "FIRST_INTO_NOTIFICATION", true)) {
            notificationHelper.showPushDialog(this);
            PrefsHelper.putBoolean2(this, "FIRST_INTO_NOTIFICATION", false);
        }
    }

    /**
     * On a locale change it reloads the dial shop data, passing null. onDestroy unregisters the
     * receiver.
     */
    public final void registerLocaleReceiver() {
        localeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                    DialShopManager.getInstance().refreshShopData(null);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeReceiver, filter);
    }

    /**
     * Calls onReady on every page added so far, repaints the content background from the current
     * skin, then shows the default page again through addPage.
     */
    public void changeThemeBack() {
        LogHelper.logLevel3("devlog_test", "changeThemeBack:** ");
        if (pageFragments != null) {
            for (BaseSimpleFragment fragment : pageFragments) {
                fragment.onReady();
            }
        }
        contentLayout.setBackgroundColor(SkinCompatResources.getColor(this, R.color.theme_bg_color));
        selectDefaultPage();
    }


    /**
     * Reads the sync error code and the last stored error and returns quietly when both are 0.
     * Otherwise it dismisses open dialogs and takes one path by priority: sync code 1, then any
     * nonzero last error, then sync code 2, then the location check for the rest. Example: sync 2
     * with last error 5 shows the Bluetooth dialog, since the last error is checked before sync
     * code 2.
     */
    public void checkErrorBySync() {
        int syncError = ErrorChecker.getInstance().checkErrorCode(HitFitApplication.getInstance());
        int intError = ErrorChecker.getInstance().getLastError();
        if (syncError == 0 && intError == 0) {
            return;
        }
        DialogHelper.getInstance().dismissAll();
        if (syncError == 1) {
            checkLocationPermission();
        } else if (intError != 0) {
            showBluetoothOffDialog();
        } else if (syncError == 2) {
            showGpsOffDialog();
        } else {
            checkLocationPermission();
        }
    }


    @Override
    public void clickPage(int pos) {
        showPage(pos);
    }

    public void clickBottomPage(int pos) {

    }

    /**
     * The content container is replaced, which drops earlier fragments from it. The loop hides
     * every page in the list, and the new page is then shown.
     */
    public final void addPage(BaseSimpleFragment page) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tr = fragmentManager.beginTransaction();

        tr.replace(R.id.content_main, page);
        // currentPage is set before the loop, so a page already in the list is hidden with the
        // rest; the show after the loop makes it visible again.
        currentPage = page;
        for (Fragment f : pageFragments) {
            tr.hide(f);
        }
        tr.show(currentPage);

        // The contains check keeps the list free of repeats, so changeThemeBack calls onReady once
        // per page.
        if (!pageFragments.contains(page)) {
            pageFragments.add(page);
        }
        tr.commit();
    }

    /**
     * Returns true without checking anything when the activity is not running. setResult is 0 when
     * all is well, 1 when location permission is missing and 2 when the GPS provider is off. A
     * value of 2 overwrites 1 when both apply.
     */
    public final boolean checkLocationPermission() {
        if (!activityRun) {
            return true;
        }
        int setResult = 0;
        if (ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            setResult = 1;
        }
        List<String> requirePermission = new ArrayList<>();
        requirePermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        requirePermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Example: with the permission missing and GPS off, setResult goes 1 then 2, so cancelling
        // the dialog opens the location settings rather than asking for the permission.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanActivity", " gps no open ");
            setResult = 2;
        }
        if (setResult != 0) {
            DialogHelper.getInstance().showLocalPermissionDialog(this,
                    getString(R.string.dialog_localPermissionTip), getString(R.string.runBackground_setting),
                    getString(R.string.dialog_dontRemind));
            // setResult is reassigned above, so a copy that is never reassigned is needed for the
            // anonymous listener to capture it.
            int reason = setResult;
            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                @Override
                public void onProceed() {
                    SettingsStore.putBoolean(MainActivity.this, "LOCAL_PERMISSION3", false);

                }

                @Override
                public void onCancel() {
                    // LOCAL_PERMISSION_REJECT2 is set by onRequestPermissionsResult after a
                    // denial. After one refusal the user is sent to this app's details page in
                    // system settings instead of getting a new runtime request.
                    if (reason == 1) {
                        boolean authorReject = SettingsStore.getBoolean(MainActivity.this, "LOCAL_PERMISSION_REJECT2", false);
                        if (authorReject) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            // Android 12 and later ask for coarse location with request code 2002,
                            // older versions for fine location with 1002.
                            // onRequestPermissionsResult checks the same permission for each code.
                            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2002);
                            } else {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1002);
                            }
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }

                }
            });
            // False whenever the dialog was shown, so onResume skips the sync steps until a later
            // resume passes.
            return false;
        }
        return true;
    }

    /**
     * Acts only while syncPending is set, with the same priority order as checkErrorBySync but
     * without dismissing dialogs first. syncPending is cleared only when both codes read 0.
     */
    public final void checkSyncState() {
        if (syncPending) {
            int syncResult = ErrorChecker.getInstance().checkErrorCode(HitFitApplication.getInstance());
            int dfuResult = ErrorChecker.getInstance().getLastError();
            if (syncResult == 0 && dfuResult == 0) {
                syncPending = false;
                return;
            }
            if (syncResult == 1) {
                checkLocationPermission();
            } else if (dfuResult != 0) {
                showBluetoothOffDialog();
            } else if (syncResult == 2) {
                showGpsOffDialog();
            } else {
                checkLocationPermission();
            }
        }
    }

    /**
     * Forwards the controller's pending firmware to bleManager only while a firmware update is in
     * progress; otherwise it does nothing.
     */
    public final void syncDeviceIfConnected() {
        if (BleController.getInstance().isFirmwareUpdating()) {
            bleManager.notifyFirmwareAvailable(BleController.getInstance().getPendingFirmware());
        }
    }

    /**
     * super is not called, so back never finishes this activity. When the time check is false it
     * sends the user to the home screen and the activity stays alive.
     */
    @Override
    public void onBackPressed() {
        if (!TimeUtils.isCalendarTickDue() && !TimeUtils.isCalendarTickDue()) {
            try {
                Intent intent0 = new Intent(Intent.ACTION_MAIN);
                intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent0.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent0);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewByIds can resolve the two containers below.
        addContentView(R.layout.activity_main);

        LogHelper.logLevel3("mainlog", "onCreate:  *****");
        // The Bluetooth receiver is registered first, and onDestroy unregisters it. The locale
        // receiver registered below is also unregistered there.
        registerBluetoothReceiver();
        contentLayout = (LinearLayout) findViewByIds(R.id.content_main);
        bottomLayout = (LinearLayout) findViewByIds(R.id.content_main_bottom);

        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setBackgroundColor(SkinCompatResources.getColor(this, R.color.theme_bg_color));


        notificationHelper = new PermissionHelper();

        bleManager = new MainShareHelper(this);
        bleManager.setDfuEnabled(true);
        // Must run before selectDefaultPage, which reads the DEFAULT entry from stylePages and
        // would otherwise pass null to addPage.
        createDefaultStylePage();

        selectDefaultPage();
        showNoticeSurvey();
        // Reads the launching intent once; the extra set on it decides whether an IndexHolder
        // event is posted.
        handleJumpWatchIntent();

        registerLocaleReceiver();
        // Every change in connection state resets the bottom bar, whatever the state value is,
        // and goes on to onElegant, which acts on the connection error codes.
        BleController.getInstance().getDataManager().getIntValues().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer connect) {
                stopBottomBar();
                onElegant(connect, "");
            }
        });

    }


    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, so each
     * is checked for null first. These receivers are registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bluetoothStateReceiver != null) {
            unregisterReceiver(bluetoothStateReceiver);
        }
        if (localeReceiver != null) {
            unregisterReceiver(localeReceiver);
        }

        if (bleManager != null) {
            bleManager.setDfuEnabled(false);
        }
        if (notificationHelper != null) {
            notificationHelper.dismissDialogs();
        }

    }

    // 传递错误码
    public void onElegant(int eventCode, Object eventData) {

        // Only 8194 and 8196 lead to any action; other codes are ignored. The code is stored even
        // when the activity is not resumed, but the check and the delayed second check run only
        // while it is resumed.
        if (eventCode == 8194 || eventCode == 8196) {

            lastErrorCode = eventCode;
            if (activityResume) {
                showError();
                handler.postDelayed(errorCheckTask, 1000L);
            }
        }
    }


    /**
     * A Separator event closes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Separator type) {
        finish();
    }


    /**
     * Forwards the pending firmware only during an update and after onResume has passed the
     * location check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Placeholder event) {
        if (BleController.getInstance().isFirmwareUpdating() && pendingSync) {
            bleManager.notifyFirmwareAvailable(BleController.getInstance().getPendingFirmware());
        }
    }

    /**
     * Passes sync status to bleManager only while the activity is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SyncStatus type) {
        if (activityRun) {
            bleManager.onEventMessage(type);
        }
    }

    /**
     * Runs on a background thread. Type 0 logs a dial download with dial_id, type 2 logs a DIY
     * click with no parameters, and any other type logs a sport type. Example: type 1 with value 3
     * sends syncSportType with sport_type 3.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(StyleChangeEvent event) {

        if (event.getType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("dial_id", event.getValue());
            sendFirebase(TrackEvents.dialDownloadSuccess, bundle);
        } else if (event.getType() == 2) {
            Bundle bundle = new Bundle();
            sendFirebase(TrackEvents.dialDiyClick, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("sport_type", event.getValue());
            sendFirebase(TrackEvents.syncSportType, bundle);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the current permission state rather than grantResults. A denial sets
        // LOCAL_PERMISSION_REJECT2, which this class never clears.
        if (requestCode == 1002) {
            if (ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                SettingsStore.putBoolean(this, "LOCAL_PERMISSION_REJECT2", true);
            }
        }

        if (requestCode == 2002) {
            if (ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                SettingsStore.putBoolean(this, "LOCAL_PERMISSION_REJECT2", true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ReportScheduler.getInstance().checkReportConfig();
        BleController.getInstance().refreshDeviceTime();
        // When the guide screen is launched, this block is skipped; the bottom bar and Bluetooth
        // calls below still run on every resume.
        boolean operationGuide = needsOperationGuide();
        if (!operationGuide) {
            new HomeComponentBuilder().openPendingPkBalance(this);
            // pendingSync is set only when the location check passes, so firmware forwarding waits
            // for that permission and GPS.
            if (checkLocationPermission()) {
                pendingSync = true;
                syncDeviceIfConnected();
            }
            WeatherUpdater.getInstance().fetchWeather();
            checkNotificationListener();
        }

        initBottomUi();
        BleController.getInstance().checkBluetoothConnection();
        BleController.getInstance().sendCallNotice(getString(R.string.deviceFunc_messagePush_missCall));
    }

    /**
     * Launches the guide for result with request code 10003 when the config version is not 10 and
     * OPERATION_GUIDE_MAIN2 is still 0, its default. Returning true makes onResume defer its
     * prompts.
     */
    public final boolean needsOperationGuide() {
        if (ConnectStateManager.getInstance().getConfigVersion() != 10
                && PrefsHelper.getInt2(this, "OPERATION_GUIDE_MAIN2", 0) == 0) {
            Intent mIntent = new Intent(this, OperationGuideMainActivity.class);
            startActivityForResult(mIntent, 10003);
            return true;
        }
        return false;
    }

    public final void showNoticeSurvey() {
        // The result arrives through a callback, so activityRun is checked inside it; only result
        // code 1 shows the survey dialog.
        new SurveyNoticeLoader().loadSurveys(new SurveyCallback() {
            @Override
            public void onResult(int code, String url) {
                if (code == 1) {
                    if (!activityRun) {
                        return;
                    }
                    DialogHelper.getInstance().showSurveyDialog(MainActivity.this,
                            getString(R.string.notice_survey_content));
                    DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                        @Override
                        public void onProceed() {
                            // Proceeding clears FIRST_NOTICE_SURVEY and opens the returned url in
                            // the notice web screen.
                            PrefsHelper.putBoolean2(HitFitApplication.getInstance(), "FIRST_NOTICE_SURVEY", false);

                            Intent intent = new Intent(MainActivity.this, NoticeWebActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    });
                }
            }
        });

    }

    /**
     * Called on every connection-state change so the bar's state is reset; it does nothing before
     * initBottomUi has built a bar.
     */
    public final void stopBottomBar() {
        if (bottomBar != null) {
            bottomBar.reset();
        }
    }

    public void showError() {

        // Runs the error check through the activity's handler. Code 0 marks a sync as pending and
        // checks its state. A nonzero code leads to a connect dialog unless the stored dfu_time is
        // close.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ErrorChecker.getInstance().checkError(HitFitApplication.getInstance(), new ErrorCallback() {
                    @Override
                    public void onResult(int errorCode, String errorString) {
                        if (errorCode == 0) {
                            syncPending = true;
                            checkSyncState();
                        } else {
                            long dfuTime = SettingsStore.getLong(HitFitApplication.getInstance(), "dfu_time", 0L);
                            // The absolute difference allows dfu_time on either side of now.
                            // Example: a value two minutes old gives 120000 ms, under the 300000
                            // ms limit, so no dialog appears.
                            long dfuLong = Math.abs(dfuTime - System.currentTimeMillis());
                            // 不弹出弹窗 dfu期间
                            if (dfuLong < 1000 * 60 * 5) {
                                return;
                            }
                            if (lastErrorCode == 8196) {
                                showConnectFailDialog();

                            } else {
                                showConnectRetryDialog();
                            }
                        }
                    }
                });
            }
        });
    }

    public void sideShow() {
        Intent intent = new Intent(this, SideActivity.class);
        startActivity(intent);
    }


    public final void initBottomUi() {
        // skin theme metadata used to build the dynamic bottom navigation bar.

        String deviceName = BleController.getInstance().getDeviceName();
        // The project id is derived from the connected device's name, and it picks the skin entity
        // whose bottom settings are used.
        int projectId = BleController.getInstance().loadProjectId(deviceName);
        final SkinEntity themeMeta = SkinManager.getInstance().getEntityByProjectId(projectId);
        // Returns when a bar is already built or no skin entity matches. An unmatched config id
        // leaves bottomBar null, so the next call rebuilds.
        if ((bottomConfig != null && bottomBar != null) || themeMeta == null) {
            return;
        }

        if (themeMeta.getBottom() != null && !themeMeta.getBottom().isEmpty()) {
            // Only the first bottom entry is used, and it is given the entity's local path.
            bottomConfig = themeMeta.getBottom().get(0);
            bottomConfig.setLocalPath(themeMeta.getLocalPath());
        }

        if (bottomConfig != null) {
            LogHelper.logLevel3(TAG, "initBottomUi: " + bottomConfig.getId());
            // Each config id maps to one holder and layout. An id with no case, such as 7, leaves
            // bottomBar null.
            switch (bottomConfig.getId()) {
                case 1:
                    bottomBar = new BottomOneHolder(LayoutInflater.from(this).inflate(R.layout.layout_main_bottom_one, null, false), this, bottomConfig);
                    break;
                case 2:
                    bottomBar = new BottomTwoHolder(LayoutInflater.from(this).inflate(R.layout.layout_main_bottom_two, null, false), this, bottomConfig);
                    break;
                case 3:
                    bottomBar = new BottomThreeHolder(LayoutInflater.from(this).inflate(R.layout.layout_main_bottom_three, null, false), this, bottomConfig);
                    break;
                case 4:
                    bottomBar = new BottomFourHolder(LayoutInflater.from(this).inflate(R.layout.layout_main_bottom_four, null, false), this, bottomConfig);
                    break;
                case 5:
                    bottomBar = new BottomGifHolder(LayoutInflater.from(this).inflate(R.layout.layout_main_bottom_gif, null, false), this, bottomConfig);
                    break;
                case 6:
                    bottomBar = new BottomSixHolder(LayoutInflater.from(this).inflate(R.layout.layout_main_bottom_six, null, false), this, bottomConfig);
                    break;
                case 8:
                    bottomBar = new BottomNavHolder(LayoutInflater.from(this).inflate(R.layout.layout_main_bottom_eight, null, false), this, bottomConfig);
                    break;
                case 9:
                    bottomBar = new BottomNineHolder(LayoutInflater.from(this).inflate(R.layout.layout_main_bottom_nine, null, false), this, bottomConfig);
                    break;
                case 10:
                    bottomBar = new BottomTeenTwoHolder(LayoutInflater.from(this).inflate(R.layout.layout_main_bottom_teen_two, null, false), this, bottomConfig);
                    break;

                case 1210:
                    bottomBar = new BottomXmasHolder(LayoutInflater.from(this).inflate(R.layout.layout_main_bottom_xmas, null, false), this, bottomConfig);
                    break;
            }
        }

        // The bottom area is emptied even when no holder matched, which leaves it blank.
        bottomLayout.removeAllViews();
        if (bottomBar != null) {
            bottomLayout.addView(bottomBar.getView());
        }
    }


    /**
     * Depends on createDefaultStylePage having filled the DEFAULT key.
     */
    public final void selectDefaultPage() {
        addPage(stylePages.get(StyleType.DEFAULT.value()));
    }


    public final void handleJumpWatchIntent() {
        if (getIntent().getBooleanExtra("JUMP_WATCH", false)) {
            // Posts an IndexHolder with a fixed value on the default EventBus.
            EventBus.getDefault().post(new IndexHolder(1048833));
        }
    }


    public final void checkNotificationListener() {
        // With the listener off and a device bound, the tip is shown only if the device supports
        // sidebar alerts. Otherwise the receiver is toggled once per instance.
        if (!NotificationAccess.isListenerEnabled(this) && BleController.getInstance().hasBoundDevice()) {
            if (BleController.getInstance().hasAppAlertSidebar()) {
                showFirstNotificationTip();
            }
        } else {
            if (canRestartListener) {
                app.log.LogHelper.getInstance().logAsync(LogDataType.NOTIFICATION, TAG, "openNotificationListener restart");
                canRestartListener = false;
                new NotificationAccess().toggleNotificationReceiver(this);
            }

        }
    }


    /**
     * Keeps an existing receiver object. It listens for three actions, but its onReceive acts only
     * on ACL disconnects.
     */
    public final void registerBluetoothReceiver() {
        if (bluetoothStateReceiver == null) {
            bluetoothStateReceiver = new BluetoothStateBroadcastReceive();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(bluetoothStateReceiver, filter);
    }

    /**
     * On Android 13 and later it only shows a tip dialog. Earlier versions wait 3 s, check the
     * permission again and request enabling if the adapter is off. All exceptions are swallowed.
     */
    public final void requestBluetoothEnable() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                DialogHelper.getInstance().showTipDialog(this, getString(R.string.dialog_closeBLETip));
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                        try {
                            if (BluetoothAdapter.getDefaultAdapter() != null && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivity(intent);
                            }
                        } catch (Exception e) {

                        }

                    }
                }, 3000L);
            }
        } catch (Exception e) {

        }


    }

    /**
     * Acts only on ACL disconnects from the bound watch: major class WEARABLE, the same name and
     * the same address ignoring case. For SDK4 devices that the controller still reports as
     * connected, it offers a dialog while the activity runs.
     */
    public class BluetoothStateBroadcastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    LogHelper.logLevel3("devlog_111", "onReceive: " + action + "   ----------    " + device.getBluetoothClass().getMajorDeviceClass() + "   " + device.getName() + "  " + device.getAddress());
                    if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.WEARABLE
                            && device.getName().equals(BleController.getInstance().getDeviceName())
                            && device.getAddress().toLowerCase().equals(BleController.getInstance().getDeviceIdentifier().toLowerCase())) {
                        LogHelper.logLevel3("devlog_111", "onReceive: ******************** dfd ");
                        if (BleController.getInstance().isSdk4Device()) {
                            if (BleController.getInstance().isConnected() && activityRun) {
                                DialogHelper.getInstance().dismissAll();
                                DialogHelper.getInstance().showCommonDialog(MainActivity.this, getString(R.string.connect_fail_unbind),
                                        getString(R.string.dialog_cancel), getString(R.string.dialog_action));
                                DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                                    @Override
                                    public void onProceed() {
                                        DialogHelper.getInstance().dismissAll();
                                        BleController.getInstance().flushWatchData();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                BleController.getInstance().reconnectDevice();
                                            }
                                        }, 2500L);

                                    }

                                    @Override
                                    public void onCancel() {
                                        DialogHelper.getInstance().dismissAll();
                                    }
                                });
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Fills only the DEFAULT key of stylePages with a new MainAllFragment.
     */
    public void createDefaultStylePage() {
        MainAllFragment allFragment = new MainAllFragment();
        stylePages.put(StyleType.DEFAULT.value(), allFragment);
    }

}

package com.dorlebex.hitfitpro.main.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.dorlebex.hitfitpro.common.db.GreenDaoUpGradeHelper;
import com.dorlebex.hitfitpro.main.service.MainService;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.http.ApiClient;
import app.share.ShareFlags;
import app.skin.AutoSkinManager;
import app.skin3.ConnectStateManager;
import app.util.ActivityLifecycleTracker;
import app.util2.PrefsHelper;

/**
 * The app's Application: the one instance that the code reaches through getInstance(). It sets the
 * app going (server hosts, the watch SDK, the activity tracker, the main service) and keeps the
 * flags of the first connection and of a watch that has just been bound.
 */
public class HitFitApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null to anything that runs before Application.onCreate.
     */
    private static HitFitApplication instance;

    /** True until the first connection after start or binding has been made. */
    private boolean firstConnect = true;
    /** True right after a watch was bound in the scan screen, until its settings are pushed. */
    private boolean bandDevice;
    /** Activities of the sign-in and binding flow, finished together by Clear(). */
    private final List<Activity> activities = new ArrayList<>();
    /** Open helper of the local database "dorlebex.db"; a schema change migrates the rows. */
    private GreenDaoUpGradeHelper helper;
    private Database db;

    public static HitFitApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that the setup calls below, and anything they reach through getInstance,
        // find the instance.
        instance = this;
        // Opening the database here runs any schema upgrade at start, before a screen reads a
        // table.
        getDb();
        // the server hosts, before the first request builds the cached Retrofit clients
        ConnectStateManager.getInstance().init(this);
        ApiClient.getInstance().setContext(this);
        // the watch SDK, and the phone's calls shown on the watch
        AppContext.getInstance().init(this);
        AppContext.getInstance().start();
        // foreground and background of the app's screens
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        // the skins packed with the app
        AutoSkinManager.getInstance().setContext(this);
        AutoSkinManager.getInstance().checkSkinByConfig();
        // the ad rows are shown in this run until closed; the brand ads from the server
        ShareFlags.getInstance().enableAll();
        AutoSkinManager.getInstance().fetchBrandConfig();
        startMainService();
    }

    /**
     * Starts the main service (the watch link, its events, the status notification) unless the
     * notification-bar switch (SERVICE_START_STATE) is off.
     */
    public void startMainService() {
        // The switch defaults to true, so a fresh install starts the service.
        if (!PrefsHelper.getBoolean2(this, "SERVICE_START_STATE", true)) {
            return;
        }
        Intent intent = new Intent(this, MainService.class);
        try {
            // From API 26 a background start of a plain service is refused. A service started this
            // way must call startForeground soon after.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops the main service and starts it again, as the notification-bar switch now says. */
    public void reStartMainService() {
        // Stopping first means that, with the switch now off, startMainService returns and the
        // service stays stopped.
        stopService(new Intent(this, MainService.class));
        startMainService();
    }

    public GreenDaoUpGradeHelper getHelper() {
        if (helper == null) {
            // The file name is fixed. Another name would open a new, empty database. Null picks
            // the default cursor factory.
            helper = new GreenDaoUpGradeHelper(this, "dorlebex.db", null);
        }
        return helper;
    }

    /** Opens the database on first use, creating or upgrading its tables. */
    public Database getDb() {
        if (db == null) {
            db = getHelper().getWritableDb();
        }
        return db;
    }

    /**
     * Run when the message-push settings are left: once the phone permission is granted, the
     * watch SDK listens for calls, so that the watch hears of them.
     */
    public void checkPermissionCallService() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            AppContext.getInstance().registerPhoneListener();
        }
    }

    public void setFirstConnect(boolean firstConnect) {
        this.firstConnect = firstConnect;
    }

    public boolean firstHTConnect() {
        return firstConnect;
    }

    public void setBandDevice(boolean bandDevice) {
        this.bandDevice = bandDevice;
    }

    public boolean isBandDevice() {
        return bandDevice;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void addActivity2(Activity activity) {
        // An activity added twice is kept once, so Clear finishes it once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes the activities added with addActivity2, before a new flow starts. */
    public void Clear() {
        for (Activity activity : activities) {
            // Activities already finishing are skipped. Finishing them again is not needed.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied after the loop, so the next flow starts with no old entries and the references
        // are dropped.
        activities.clear();
    }

    /** Tags the analytics of this install with the kind of watch that was just bound. */
    public void setFirebaseTopic() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("topic", "band");
            // The topic is always "band". The kind of watch is not read here.
            FirebaseAnalytics.getInstance(this).logEvent("set_topic", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

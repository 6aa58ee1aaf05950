/*
 * Welcome screen shown before login. It builds a one-page banner from a brand advert image (or a
 * default drawable), styles the buttons from skin settings, and offers sign-in, guest and policy
 * actions. The guest path starts in startTouristLogin, which picks one of three flows:
 * createTouristAccount, ensureTouristAccount or loginExistingTourist. Each flow saves the user
 * through DataManager, writes CURRENT_USER_ID to prefs, and then opens either profile setup or the
 * main screen. The asynchronous callbacks share the currentUser and progress fields, and the
 * banner click reads adLink, which resolveAdImage sets while initView builds the banner.
 */
package com.dorlebex.hitfitpro.guide;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.AuthorizationAct;
import com.dorlebex.hitfitpro.skin.layout.ADConfig;
import com.dorlebex.hitfitpro.skin.layout.BrandElement;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.hitfitpro.start.view.IndicatorView;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.DayDataInfo;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import app.data.DataManager;
import app.util2.BrowserOpener;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import app.dial.shop.WatchFaceCache;
import app.onboarding.UserProfiles;
import app.onboarding.WelcomeBannerAdapter;
import app.onboarding.banner.BannerItem;
import app.log.upload.LogHelper;
import skin.theme.SkinManager;
import app.util.AppInfo2;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.skin3.ThirdConfigManager;
import app.http.ApiClient;
import app.network.model.ApiResponse;
import app.http2.ApiRequester;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 启动页
 */
public class LoginChoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds a single banner page built in initView: either the advert image chosen by
     * resolveAdImage or the login_1 drawable.
     */
    public BannerViewPager bannerPager;
    public TextView signInButton;
    public TextView guestButton;
    public TextView contentText;
    public TextView titleText;
    public LinearLayout policyLayout;
    public TextView dataPolicyLink;
    public TextView dataPolicyLink2;
    public TextView privacyLink;
    public TextView privacyLink2;
    public TextView termsLink;
    public TextView termsLink2;
    public IndicatorView indicatorView;
    public ConstraintLayout policyLayout2;
    /**
     * Copied from the server login data in loginExistingTourist before saveUserFromLogin runs,
     * because that method stores this field as the user's progress rather than reading the
     * response again.
     */
    public int progress = 0;
    /**
     * Set only by resolveAdImage when the chosen advert config has a non-blank link. While it
     * stays null or blank, a tap on the banner does nothing.
     */
    public String adLink;
    /**
     * Tourist user shared between startTouristLogin and the network callbacks.
     * ensureTouristAccount and loginExistingTourist read it, so it must be assigned before either
     * is called.
     */
    public User currentUser;

    /**
     * Opens MainActivity with the boolean extra "flag" and sets the application's first-connect
     * flag. This activity is not finished here.
     */
    public void goToMain() {
        Intent intent = new Intent(LoginChoiceActivity.this, MainActivity.class);
        intent.putExtra("flag",true);
        startActivity(intent);
        HitFitApplication.getInstance().setFirstConnect(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.layout_login_home_page);

        bannerPager = findViewByIds(R.id.bvp_picture);

        signInButton = findViewByIds(R.id.tv_signIn);
        guestButton = findViewByIds(R.id.tv_signUp);
        contentText = findViewByIds(R.id.tv_content);
        titleText = findViewByIds(R.id.tv_title);

        policyLayout = findViewByIds(R.id.layout_policy);
        policyLayout2 = findViewByIds(R.id.layout_policy2);

        termsLink = findViewByIds(R.id.tv_terms);
        termsLink2 = findViewByIds(R.id.tv_terms2);

        dataPolicyLink = findViewByIds(R.id.tv_data_policy);
        dataPolicyLink2 = findViewByIds(R.id.tv_data_policy2);

        privacyLink = findViewByIds(R.id.tv_privacy);
        privacyLink2 = findViewByIds(R.id.tv_privacy2);

        indicatorView = findViewByIds(R.id.view_indicator);
        // The page indicator takes the skin's theme_color, so it follows the active skin rather
        // than a fixed layout colour.
        indicatorView.setMainColor(SkinCompatResources.getColor(this, R.color.theme_color));
        signInButton.setOnClickListener(this);
        guestButton.setOnClickListener(this);
        contentText.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        policyLayout2.setOnClickListener(this);
        // Runs only after every view above has been looked up, because it styles the policy links
        // and buttons and builds the banner.
        initView();
        // The indicator starts at position 0; after that, only the banner's page-change callback
        // in initView moves it.
        indicatorView.setCurrent(0);
        indicatorView.setCount(3);
        String termsService = getString(R.string.login_choice_termsOfService);
        String dataUsePolicy = getString(R.string.login_choice_dataUsePolicy);
        String privacyAgreement = getString(R.string.login_choice_privacyAgreement);
        // The three localized titles are joined with " / ", so the first terms view shows all
        // three policy names in one underlined line.
        termsLink.setText(termsService + " / " + dataUsePolicy + " / "
                + privacyAgreement);
        // The welcome tip is upper-cased with the default locale before it is shown as the title.
        String toUpperCase = getString(R.string.login_choice_welcomeTip).toUpperCase();
        titleText.setText(toUpperCase);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public final void initView() {
        // setFlags replaces every paint flag with the underline flag, which clears anti-aliasing;
        // that is why each link turns anti-aliasing back on right after.
        termsLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsLink2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsLink.getPaint().setAntiAlias(true);
        termsLink2.getPaint().setAntiAlias(true);
        privacyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyLink2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyLink.getPaint().setAntiAlias(true);
        privacyLink2.getPaint().setAntiAlias(true);
        dataPolicyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dataPolicyLink2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dataPolicyLink.getPaint().setAntiAlias(true);
        dataPolicyLink2.getPaint().setAntiAlias(true);
        // Every skin key is optional. The guest background falls back to theme_color and the
        // sign-in background to theme_text_color5, while a missing text colour leaves the layout's
        // own colour. If Color.parseColor rejects a value, the exception is swallowed and the
        // remaining setters in this block are skipped.
        try {
            HashMap<String, String> colors = SkinManager.getInstance().getOtherParams();
            if (colors.get("LoginGuestBtnBg") != null) {
                // Both branches build the same rounded shape with a 22dp value converted to
                // pixels; they differ only in where the colour comes from.
                guestButton.setBackground(DrawableUtils.solidRoundRect(0,
                        DensityUtils.dpToPx(this, 22), 0,
                        0, Color.parseColor(colors.get("LoginGuestBtnBg"))));
            } else {
                guestButton.setBackground(DrawableUtils.solidRoundRect(0,
                        DensityUtils.dpToPx(this, 22), 0,
                        0, SkinCompatResources.getColor(this, R.color.theme_color)));
            }

            if (colors.get("LoginGuestBtnText") != null) {
                guestButton.setTextColor(Color.parseColor(colors.get("LoginGuestBtnText")));
            }

            if (colors.get("LoginSignInBtnText") != null) {
                signInButton.setTextColor(Color.parseColor(colors.get("LoginSignInBtnText")));
            }

            if (colors.get("LoginSignInBtnBg") != null) {
                signInButton.setBackground(DrawableUtils.solidRoundRect(0,
                        DensityUtils.dpToPx(this, 22), 0,
                        0, Color.parseColor(colors.get("LoginSignInBtnBg"))));
            } else {
                signInButton.setBackground(DrawableUtils.solidRoundRect(0,
                        DensityUtils.dpToPx(this, 22), 0,
                        0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            }
        } catch (Exception e) {
        }
        // The banner always gets exactly one item: the resolved advert image if it is non-blank,
        // otherwise the bundled drawable.
        List<BannerItem> mDatas = new ArrayList<>();
        // Besides returning the image path, resolveAdImage may set adLink, which the page-click
        // listener below reads.
        String imagePath = resolveAdImage();
        if (!FormatUtils.isBlank(imagePath)) {
            mDatas.add(new BannerItem(imagePath));
        } else {
            mDatas.add(new BannerItem(R.drawable.login_1));
        }
        WelcomeBannerAdapter adapter = new WelcomeBannerAdapter(LoginChoiceActivity.this);
        // The library's own indicator is given fully transparent colours (alpha 00), so only the
        // separate IndicatorView shows position. Auto-play uses a 10000 ms interval, which is 10
        // seconds.
        bannerPager.setIndicatorSlideMode(4)
                .setLifecycleRegistry(getLifecycle())
                .setIndicatorSliderColor(Color.parseColor("#00FFFFFF"), Color.parseColor("#00FFFFFF"))
                .setPageMargin(0)
                .setIndicatorSliderRadius(BannerUtils.dp2px(4f))
                .setRevealWidth(BannerUtils.dp2px(0))
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickView, int position) {
                        // A banner tap opens a browser only when resolveAdImage found a non-blank
                        // link.
                        if(!FormatUtils.isBlank(adLink)){
                            BrowserOpener browserOpener = new BrowserOpener();
                            browserOpener.openBrowser(LoginChoiceActivity.this,adLink);
                        }
                    }
                })
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        LogHelper.logLevel3(TAG, "onPageSelected: " + position);
                        // Keeps the separate IndicatorView on the same position as the banner
                        // page.
                        indicatorView.setCurrent(position);
                    }
                })
                .setPageMargin(0)
                .setRevealWidth(0, getResources().getDimensionPixelOffset(R.dimen.theme_component_space_0))
                .setAdapter(adapter)
                .setInterval(10000)
                .create(mDatas);
    }

    @Override
    public void onClick(View view) {
        // Sign-in, guest and policy taps each log an asynchronous CONNECT event whose id is
        // "action_" plus the local class name, and then navigate.
        if (view.getId() == R.id.tv_signIn) {
            String eventId = "action_" + getLocalClassName();
            app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, eventId, " sign in ");
            startActivity(new Intent(this, LoginActivity.class));
        } else if (view.getId() == R.id.tv_signUp) {
            String eventId = "action_" + getLocalClassName();
            app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, eventId, " tourist ");
            // The guest flow starts first; the "tourist_click" analytics event is sent afterwards,
            // whatever the outcome of the asynchronous login.
            startTouristLogin();
            sendFirebase("tourist_click");
        } else if (view.getId() == R.id.layout_policy || view.getId() == R.id.layout_policy2) {
            // 节流
            if(TimeUtils.isCheckDue(800)){
                // Both policy layouts lead to AuthorizationAct, but only when
                // TimeUtils.isCheckDue(800) returns true for this tap.
                String eventId = "action_" + getLocalClassName();
                app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, eventId, " policy ");
                startActivity(new Intent(this, AuthorizationAct.class));
            }
        }
    }

    /**
     * Chooses the guest flow from the stored tourist. With no tourist, a new server account is
     * created. A tourist whose webId is blank has never been registered on the server, so it is
     * registered now and its local record is kept. A tourist with a webId logs in again with its
     * stored account.
     */
    public final void startTouristLogin() {
        currentUser = DataManager.getInstance().findTouristUser();
        if (currentUser == null) {
            createTouristAccount();
            LogHelper.logLevel3(TAG, "tourist : null ");
        } else if (currentUser != null && FormatUtils.isBlank(currentUser.getWebId())) {
            ensureTouristAccount();
        } else if (currentUser != null) {
            LogHelper.logLevel3(TAG, "tourist : has ");
            loginExistingTourist();
        }
    }

    /**
     * Logs the stored tourist in on the server. On success, the local user and the daily data are
     * refreshed from the response. On failure, error code 2002 leads to re-registration, and any
     * other failure continues with the locally stored progress.
     */
    public final void loginExistingTourist() {
        if (currentUser != null) {
            showLoadingDialog();
            UserUtils user = new UserUtils();
            // The stored account is sent together with an empty string as the second argument;
            // HitFitApplication serves as the context.
            user.getPostTourist(currentUser.getAccount(), "",
                    HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
                        @Override
                        public <T> void onSuccess(T result) {
                            dismissLoadDialog();
                            LogHelper.logLevel3(TAG, "getPostTourist : onSuccess ");
                            UserLoginEntity loginEntity = (UserLoginEntity) result;
                            // A null response only dismisses the dialog: nothing is saved and no
                            // screen opens.
                            if (loginEntity != null) {
                                final UserLoginData loginData = loginEntity.getData2();
                                // This assignment must come before saveUserFromLogin, which writes
                                // the progress field into the saved user.
                                LoginChoiceActivity.this.progress = loginData.getProgress();
                                LoginChoiceActivity.this.saveUserFromLogin(loginEntity);
                                LoginChoiceActivity.this.syncDailyData(loginEntity);
                                // Overwrites the CURRENT_USER_ID that saveUserFromLogin just
                                // wrote, so the tourist's local userId is the one that stays.
                                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID",
                                        currentUser.getUserId());
                                openNextPage(loginData.getProgress(), true);
                            }
                        }

                        @Override
                        public <T> void onError(T result) {
                            dismissLoadDialog();
                            ApiResponse errorEntity = (ApiResponse) result;
                            // When the result is null or carries any code other than 2002, the
                            // user continues offline with the progress already stored locally.
                            if (result != null && errorEntity.getCode() == 2002) {
                                // 如果游客登录失败,则需要重新注册一个
                                ensureTouristAccount();
                            } else {
                                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", currentUser.getUserId());
                                openNextPage(currentUser.getProgress(), true);
                            }
                            LogHelper.logLevel3(TAG, "getPostTourist : onFail ");
                        }
                    });
        }
    }

    /**
     * Routes by profile progress. Any value below 7 opens LoginSetUserInfoActivity, while 7 and
     * above both call goToMain; for example, progress 3 opens profile setup and progress 9 opens
     * the main screen.
     */
    public final void openNextPage(int type, boolean isCurrentUser) {
        if (type < 7) {
            // profile not complete yet
            startActivity(new Intent(this, LoginSetUserInfoActivity.class));
        } else if (type == 7) {
            goToMain();
        } else {
            // open main page
            goToMain();
        }
    }

    /**
     * Creates a brand-new tourist on the server. Both outcomes open profile setup directly,
     * without checking progress.
     */
    public final void createTouristAccount() {
        showLoadingDialog();
        UserUtils user = new UserUtils();
        user.postTourist(HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                dismissLoadDialog();
                LogHelper.logLevel3(TAG, "postTourist : onSuccess ");
                UserLoginEntity loginEntity = (UserLoginEntity) result;
                // The account returned by the server is used as email, account and local userId,
                // and the server's numeric id becomes the webId string.
                currentUser = UserProfiles.createUser();
                UserLoginData loginData = loginEntity.getData2();
                currentUser.setEmail(loginData.getAccount());
                currentUser.setAccount(loginData.getAccount());
                currentUser.setUserId(loginData.getAccount());
                currentUser.setWebId(String.valueOf(loginData.getId()));
                DataManager.getInstance().saveUser(currentUser);
                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", currentUser.getUserId());
                Intent intent = new Intent(LoginChoiceActivity.this, LoginSetUserInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public <T> void onError(T result) {
                dismissLoadDialog();
                LogHelper.logLevel3(TAG, "postTourist : onFail ");
                // The offline fallback builds ids from "tourist:" plus the millisecond clock and
                // sets no webId. If findTouristUser later returns this user, startTouristLogin
                // sends it to ensureTouristAccount.
                currentUser = UserProfiles.createUser();
                currentUser.setEmail("tourist:" + System.currentTimeMillis());
                currentUser.setAccount("tourist:" + System.currentTimeMillis());
                currentUser.setUserId("tourist:" + System.currentTimeMillis());
                DataManager.getInstance().saveUser(currentUser);
                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", currentUser.getUserId());
                Intent intent = new Intent(LoginChoiceActivity.this, LoginSetUserInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Registers an existing local tourist on the server while keeping its local userId. On
     * success, only email, account and webId are replaced, so local records keyed by userId remain
     * valid. The user then navigates by the locally stored progress.
     */
    public final void ensureTouristAccount() {
        showLoadingDialog();
        UserUtils user = new UserUtils();
        user.postTourist(HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                dismissLoadDialog();
                LogHelper.logLevel3(TAG, "postTourist : onSuccess ");
                UserLoginEntity loginEntity = (UserLoginEntity) result;
                UserLoginData loginData = loginEntity.getData2();
                currentUser.setEmail(loginData.getAccount());
                currentUser.setAccount(loginData.getAccount());
                currentUser.setWebId(String.valueOf(loginData.getId()));
                DataManager.getInstance().saveUser(currentUser);
                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", currentUser.getUserId());
                // Navigation happens before the profile upload below and does not wait for it.
                openNextPage(currentUser.getProgress(), true);
                UserUtils userUtils = new UserUtils();
                // Sends last name, the webId parsed as an integer, progress and the country code
                // to the server. Both callbacks are empty, so the outcome has no effect here.
                userUtils.updateUserInfo(currentUser.getLastName(), Integer.parseInt(currentUser.getWebId()),
                        currentUser.getProgress(),
                        FormatUtils.getCountryCode(HitFitApplication.getInstance()),
                        HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
                            @Override
                            public <T> void onSuccess(T result) {

                            }

                            @Override
                            public <T> void onError(T result) {

                            }
                        });
            }

            @Override
            public <T> void onError(T result) {
                dismissLoadDialog();
                LogHelper.logLevel3(TAG, "postTourist : onFail ");

                // Fills in an account only if it is blank. For example, a blank account with
                // userId "abc" becomes account "abc" and email "tourist:<millis>". If userId is
                // also blank, the generated id is used for account, userId and email.
                String anId = "tourist:" + System.currentTimeMillis();
                if (FormatUtils.isBlank(currentUser.getAccount())) {
                    if (!FormatUtils.isBlank(currentUser.getUserId())) {
                        currentUser.setAccount(currentUser.getUserId());
                    } else {
                        currentUser.setAccount(anId);
                        currentUser.setUserId(anId);
                    }
                    currentUser.setEmail(anId);
                }
                DataManager.getInstance().saveUser(currentUser);
                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", currentUser.getUserId());
                openNextPage(currentUser.getProgress(), true);
            }
        });
    }

    /**
     * Merges the server profile into the local user with the same account, or into a new user
     * whose userId is that account. It then saves the user, makes it current in prefs, and clears
     * the watch-face cache's login devices.
     */
    public final void saveUserFromLogin(UserLoginEntity loginData) {

        UserLoginData userData = loginData.getData2();
        // String concatenation turns a null account into the lookup key "null".
        User user = DataManager.getInstance().findUserByAccount("" + userData.getAccount());
        if (user == null) {
            user = UserProfiles.createUser();
            user.setUserId(String.valueOf(userData.getAccount()));
        }
        user.setWebId(String.valueOf(userData.getId()));
        if (FormatUtils.isBlank(userData.getLastName())) {
            // A blank server last name is stored as an empty string.
            user.setLastName("");
        } else {
            user.setLastName(userData.getLastName());
        }
        // Only "1" maps to true. A missing height or weight keeps the user's current value.
        if ("1".equals(userData.getGender())) {
            user.setGender(true);
        } else {
            user.setGender(false);
        }
        if (!FormatUtils.isBlank(userData.getHeight())) {
            // Height and weight are parsed as floats only when present, so a malformed number
            // would throw here and stop the save.
            user.setHeight(Float.parseFloat(userData.getHeight()));
        }
        if (!FormatUtils.isBlank(userData.getWeight())) {
            user.setWeight(Float.parseFloat(userData.getWeight()));
        }
        // The birth value is treated as epoch milliseconds and stored as a java.sql.Date.
        Date birthdate = new Date(userData.getBirth());
        user.setBirthday(birthdate);
        user.setEmail(userData.getAccount());
        user.setAccount(userData.getAccount());
        user.setMetricUnit(userData.getMetric());
        user.setTempUnit(userData.getTempUnit());
        user.setIconUrl(userData.getHeadUrl());
        // Uses the progress field, so callers must assign it before calling this method.
        user.setProgress(progress);
        DataManager.getInstance().saveUser(user);
        PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", user.getUserId());
        WatchFaceCache.getInstance().clearLoginDevices();
    }

    /**
     * Copies the server's per-day history into local storage only for days that lack real local
     * data, so non-empty local rows always win. Afterwards the API client is given the current
     * user's webId and the app version, even when the response held no data.
     */
    public final void syncDailyData(UserLoginEntity loginData) {
        if (loginData != null) {
            UserLoginData userData = loginData.getData2();
            if (userData != null) {
                List<DayDataInfo> dayData = userData.getDayDataList();
                if (dayData != null) {
                    Calendar calendar = Calendar.getInstance();
                    // The user id and device id are read once, before the loop, and every saved
                    // row is tagged with them.
                    String userId = DataManager.getInstance().getCurrentUserId();
                    String deviceId = BleController.getInstance().getDeviceIdentifier();
                    for (DayDataInfo data : dayData) {
                        // The day's millisecond timestamp becomes a "yyyy-MM-dd" key, and the
                        // calendar is reset to that day. Calendar.MONTH is zero-based, so January
                        // is stored as 1.
                        String dateOfString = TimeUtils.formatMillis(data.getDate(), "yyyy-MM-dd");
                        //steps
                        DailySteps steps = DataManager.getInstance()
                                .findDailySteps(userId, dateOfString);
                        calendar.setTimeInMillis(TimeUtils.parseDateToMillis(dateOfString));
                        // A step row is replaced only when none exists or when its distance,
                        // calories and steps are all zero.
                        if (steps == null || (steps.getTotalDistance() == 0
                                && steps.getTotalCalorie() == 0 && steps.getTotalSteps() == 0)) {
                            DailySteps dailySteps = new DailySteps(userId, deviceId
                                    , dateOfString, calendar.get(Calendar.YEAR)
                                    , calendar.get(Calendar.MONTH) + 1
                                    , calendar.get(Calendar.DAY_OF_MONTH)
                                    , data.getSteps(), data.getCalorie(), data.getDistance(), data.getSportTime() / 60);
                            DataManager.getInstance().saveDailySteps(dailySteps);
                        }

                        // sleep
                        Sleep sleepData = DataManager.getInstance().findSleepOfDate(dateOfString);
                        if (sleepData == null || sleepData.getTotalTime() == 0) {
                            Sleep sleep = new Sleep(userId, deviceId
                                    , data.getStartTime(), data.getEndTime()
                                    , data.getTotalTime(), data.getDeepSleepTime()
                                    , data.getLightSleepTime(), data.getAwakeSleepTime()
                                    , dateOfString, calendar.get(Calendar.YEAR)
                                    , calendar.get(Calendar.MONTH) + 1
                                    , calendar.get(Calendar.DAY_OF_MONTH));
                            DataManager.getInstance().saveSleep(sleep);
                        }

                    }
                }
            }
        }
        // The webId of the current user id is looked up after the loop and handed to the API
        // client together with the version name.
        ApiClient.getInstance().setUserId(DataManager.getInstance().getWebIdByUserId(DataManager.getInstance().getCurrentUserId()),
                AppInfo2.getVersionName());
    }


    /**
     * Finds the welcome advert image in priority order: first the current device's brand config
     * from ThirdConfigManager, otherwise the config of the project id saved under
     * LAST_PROJECT_ID_SKIN_AD (default 0), otherwise the locally installed skin. A source that
     * exists but has no usable advert ends the search with "", without trying the next source. The
     * link is recorded even when the image is blank.
     */
    public final String resolveAdImage() {
        String deviceName = BleController.getInstance().getDeviceName();
        int pId = BleController.getInstance().loadProjectId(deviceName);
        BrandElement element = ThirdConfigManager.getInstance().getBrandElement(String.valueOf(pId));
        int lastProjectId = PrefsHelper.getInt2(HitFitApplication.getInstance(), "LAST_PROJECT_ID_SKIN_AD", 0);
        BrandElement lastElement = ThirdConfigManager.getInstance().getBrandElement(String.valueOf(lastProjectId));
        if (element != null) {
            if (element != null && element.getAd() != null) {
                ADConfig config = null;
                // An advert qualifies when funcId is 1 and inUse is 0. Because the loop never
                // breaks, the last qualifying entry wins.
                for (ADConfig sConfig : element.getAd()) {
                    if (sConfig.getFuncId() == 1 && sConfig.getInUse() == 0) {
                        config = sConfig;
                    }
                }
                if (config != null) {
                    if (!FormatUtils.isBlank(config.getLink())) {
                        adLink = config.getLink();
                    }
                    if (!FormatUtils.isBlank(config.getImage())) {
                        return config.getImage();
                    }
                }
            }
        } else if (lastElement != null) {
            if (lastElement != null && lastElement.getAd() != null) {
                ADConfig config = null;
                for (ADConfig sConfig : lastElement.getAd()) {
                    if (sConfig.getFuncId() == 1 && sConfig.getInUse() == 0) {
                        config = sConfig;
                    }
                }
                if (config != null) {
                    if (!FormatUtils.isBlank(config.getLink())) {
                        adLink = config.getLink();
                    }
                    if (!FormatUtils.isBlank(config.getImage())) {
                        return config.getImage();
                    }
                }
            }
        } else {
            // Local skin images are relative paths, so the skin's local path is prepended with
            // "/". For example, "/skins/a" and "ad.png" give "/skins/a/ad.png".
            SkinEntity localEntity = SkinManager.getInstance().getEntityByProjectId(pId);
            if (localEntity != null) {
                BrandElement brandElement = localEntity.getBrandElement();
                if (brandElement != null && brandElement.getAd() != null) {
                    ADConfig config = null;
                    for (ADConfig sConfig : brandElement.getAd()) {
                        if (sConfig.getFuncId() == 1 && sConfig.getInUse() == 0) {
                            config = sConfig;
                        }
                    }
                    if (config != null) {
                        if (!FormatUtils.isBlank(config.getLink())) {
                            adLink = config.getLink();
                        }
                        if (!FormatUtils.isBlank(config.getImage())) {
                            return localEntity.getLocalPath() + "/" + config.getImage();
                        }
                    }
                }
            }
        }
        // An empty string tells initView to fall back to the bundled login_1 drawable.
        return "";
    }

    @Override
    public void onBackPressed() {
        // 按back相当于按home
        Intent backHome = new Intent(Intent.ACTION_MAIN);
        // super is not called, so this activity is not finished. The HOME intent started in a new
        // task shows the launcher and leaves this screen in place.
        backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backHome.addCategory(Intent.CATEGORY_HOME);
        startActivity(backHome);
    }
}

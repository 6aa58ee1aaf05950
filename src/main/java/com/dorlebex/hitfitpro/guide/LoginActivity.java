/*
 * Runs one screen that signs users in by email, creates new accounts, or enters a guest
 * ("tourist") session. The mode field switches the same fields and button between login and
 * register, and onClick sends each tap to the matching flow. Every flow ends the same way: the
 * user is saved through DataManager, its id is written to the CURRENT_USER_ID preference, and the
 * screen opens either profile setup or MainActivity. The fields progress, failCount and
 * mCurrentUser are shared across the asynchronous UserUtils callbacks, so the order in which they
 * are set matters.
 */
package com.dorlebex.hitfitpro.guide;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.DayDataInfo;
import com.dorlebex.http.utils.user.entity.UserExistEntity;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;

import app.log.upload.LogHelper;
import app.track.TrackEvents;
import app.data.DataManager;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import app.dial.shop.WatchFaceCache;
import app.onboarding.UserProfiles;
import app.util.AppInfo2;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.http.ApiClient;
import app.network.model.ApiResponse;
import app.http2.ApiRequester;

import java.sql.Date;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts true, which masks the password. showPassWord reads it after each toggle of the eye
     * icon.
     */
    public boolean showPwd = true;
    public EditText et_password;
    public EditText et_emailAddress;
    public TextView tv_title;
    public TextView tv_textNewUser;
    public TextView tv_forgetPasswrodTip;
    public ImageView img_eye;
    public TextView tv_tourist;
    public TextView tv_signIn;
    /**
     * Counts retries after an error with a null payload. Login and registration retries both use
     * this counter.
     */
    public int failCount;
    /**
     * Holds the guest user between resumeTouristSession and the guest network callbacks, which
     * read and change it.
     */
    public User mCurrentUser;
    public TextView tv_emailTip;
    public ImageView iv_back;
    public TextView tv_create_account;
    /**
     * Progress chosen during login. saveServerUser copies it into the stored user, so it must be
     * set before that call.
     */
    public int progress;
    /**
     * 0 selects sign-in and any other value selects registration. It drives both onClick and
     * updateModeUi.
     */
    public int mode = 0; // 0 login, 1 register

    public final void onFieldFocused(int field) {
    }

    /**
     * Sets the sign-in button background from the skin's theme color and adds touch listeners to
     * the email and password fields.
     */
    public final void initView() {
        tv_signIn.setBackground(
                DrawableUtils.createDrawable(0, DensityUtils.dp2px(this, 22.0F),
                        0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));

        // Each listener keeps its own counter, so touches on the email field and touches on the
        // password field are counted separately.
        et_emailAddress.setOnTouchListener(new View.OnTouchListener() {
            private int clickCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event is counted, not only taps. On the second event the counter
                // goes back to 0 and the cursor moves to this field.
                clickCount++;
                if (clickCount == 2) {
                    // reset counter
                    clickCount = 0;

                    et_emailAddress.setCursorVisible(true);
                    et_password.setCursorVisible(false);

                    // notify that email field was focused
                    onFieldFocused(0);
                }
                // Returning false lets the EditText handle the touch as usual, so focus and the
                // keyboard still work.
                return false; // don't consume event
            }
        });

        et_password.setOnTouchListener(new View.OnTouchListener() {
            private int clickCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clickCount++;
                if (clickCount == 2) {
                    // reset counter
                    clickCount = 0;

                    et_emailAddress.setCursorVisible(false);
                    et_password.setCursorVisible(true);

                    // notify that password field was focused
                    onFieldFocused(1);
                }
                return false; // don't consume event
            }
        });
    }

    /**
     * Shows the double-click-exit toast when TimeUtils reports the tick is due. Otherwise it opens
     * the home screen instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {

        if (TimeUtils.isCalendarTickDue()) {
            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.home_doubleClickExit), Toast.LENGTH_SHORT).show();
        } else {
            if (TimeUtils.isCalendarTickDue()) {
                Toast.makeText(HitFitApplication.getInstance(), getString(R.string.home_doubleClickExit), Toast.LENGTH_SHORT).show();
            } else {
                // A MAIN/HOME intent with NEW_TASK moves the app to the background and leaves this
                // screen on its stack.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        }
    }

    /**
     * One listener handles every clickable view, matched by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_signIn) {
            // In register mode the same button runs sendProceed instead of the login request.
            if (mode == 0) {
                validateAndSignIn();
                sendFirebase(TrackEvents.loginClick);
                app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + getLocalClassName(), " sign in ");
            } else {
                sendProceed();
            }
        } else if (v.getId() == R.id.tv_forgetPasswrodTip) {
            Intent intent = new Intent(LoginActivity.this, GuideForgotPasswordActivity.class);
            startActivity(intent);
            app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + getLocalClassName(), " forget pwd ");
        } else if (v.getId() == R.id.tv_tourist) {
            app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + getLocalClassName(), " tourist ");
            resumeTouristSession();
            sendFirebase("tourist_click");
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.img_eye) {
            // Flips the flag first, then reapplies the transformation. Example: the first tap sets
            // showPwd to false, which shows the password as plain text.
            showPwd = !showPwd;
            showPassWord();
        } else if (v.getId() == R.id.tv_create_account) {
            // Toggles between 0 and 1, then relabels the screen to match.
            if (mode == 0) mode = 1;
            else mode = 0;
            updateModeUi();
        }
    }

    /**
     * Binds the views and sets click listeners, starts with the password masked, and pre-fills the
     * last email used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_signin);
        iv_back = findViewByIds(R.id.iv_back);
        tv_signIn = findViewByIds(R.id.tv_signIn);
        tv_forgetPasswrodTip = findViewByIds(R.id.tv_forgetPasswrodTip);
        tv_tourist = findViewByIds(R.id.tv_tourist);
        tv_create_account = findViewByIds(R.id.tv_create_account);
        tv_title = findViewByIds(R.id.tv_title);
        tv_textNewUser = findViewByIds(R.id.tv_text_new_user);
        tv_emailTip = findViewByIds(R.id.tv_emailTip);
        ConstraintLayout ly_passwordTip = findViewByIds(R.id.ly_passwordTip);
        et_password = findViewByIds(R.id.et_password);
        et_emailAddress = findViewByIds(R.id.et_email_address);
        img_eye = findViewByIds(R.id.img_eye);
        tv_signIn.setOnClickListener(this);
        tv_forgetPasswrodTip.setOnClickListener(this);
        tv_tourist.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        et_emailAddress.setOnClickListener(this);
        et_password.setOnClickListener(this);
        img_eye.setOnClickListener(this);
        tv_create_account.setOnClickListener(this);

        iv_back.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        et_password.setTypeface(Typeface.DEFAULT);
        // showPwd is true here, so the field starts masked and the eye icon unselected.
        showPassWord();

        // Pressing Done on the keyboard clicks the sign-in button, so it follows the same mode
        // branch as a tap.
        et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                switch (actionId) {

                    case EditorInfo.IME_ACTION_DONE:
                        if (tv_signIn != null) {
                            tv_signIn.performClick();
                        }
                        break;
                }

                // Returning false leaves the IME's default handling of the action in place.
                return false;
            }
        });

        // 恢复上次登录的邮箱地址（防止重复输入）
        String lastAccount = PrefsHelper.getString2(this, "LAST_LOGIN_ACCOUNT", "");
        // An empty default leaves the field blank on first use. Both login paths refresh this key
        // when they succeed.
        et_emailAddress.setText(lastAccount);
        initView();
    }


    /**
     * Mode 0 shows sign-in texts with the guest and forgot-password links. Any other mode shows
     * account-creation texts.
     */
    public final void updateModeUi() {
        if (mode == 0) {
            // login
            tv_title.setText(getString(R.string.login_signIn_tip));
            tv_textNewUser.setText(getString(R.string.login_newUser));
            tv_create_account.setText(getString(R.string.login_createAccount));
            tv_tourist.setVisibility(View.VISIBLE);
            tv_emailTip.setText(getString(R.string.login_signIn_emailAddressTip));
            tv_forgetPasswrodTip.setVisibility(View.VISIBLE);
            tv_signIn.setText(R.string.login_signIn_login);
        } else {
            // register
            tv_title.setText(getString(R.string.login_createAccount));
            tv_textNewUser.setText(getString(R.string.login_hasAccount));
            tv_create_account.setText(getString(R.string.login_signIn_login));
            // INVISIBLE, not GONE, so the hidden links keep their layout space and the other views
            // do not move.
            tv_tourist.setVisibility(View.INVISIBLE);
            tv_emailTip.setText(getString(R.string.login_forgetPassword_emailAddress));
            tv_forgetPasswrodTip.setVisibility(View.INVISIBLE);
            tv_signIn.setText(getString(R.string.common_confirm));
        }
    }

    /**
     * With showPwd false the text is plain and the eye is selected. With showPwd true the text is
     * masked and the eye is unselected.
     */
    public final void showPassWord() {

        if (!showPwd) {
            img_eye.setSelected(true);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            Editable etable = et_password.getText();
            // Puts the cursor at the end of the text after the transformation is swapped, so
            // typing continues after the last character.
            Selection.setSelection(etable, etable.toString().length());
        } else {
            img_eye.setSelected(false);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            Editable etable = et_password.getText();
            Selection.setSelection(etable, etable.toString().length());
        }

    }

    /**
     * Requires an email and a non-blank password, then sends the trimmed email and the MD5 hex of
     * the password to the login endpoint.
     */
    public final void validateAndSignIn() {
        if (FormatUtils.hasText(et_emailAddress)) {

            if (!FormatUtils.isBlank(et_password.getText().toString())) {
                final String password = et_password.getText().toString();
                if (FormatUtils.isBlank(password)) {
                    Toast.makeText(HitFitApplication.getInstance(), getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
                    return;
                }

                // 不需要先 checkAccountThenLogin，直接登录
                showLoadingDialog();
                // The password is hashed here and never sent as plain text. Email whitespace is
                // trimmed, but the password is hashed untrimmed.
                new UserUtils().login(et_emailAddress.getText().toString().trim(), FormatUtils.md5Hex(password), HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
                    @Override
                    public <T> void onError(T t) {
                        dismissLoadDialog();

                        // A non-null error is read as an ApiResponse. Codes 2003 and 2002 show
                        // their matching server_error strings. Any other code shows the server
                        // message only when it is not blank.
                        if (t != null) {
                            ApiResponse response = (ApiResponse) t;
                            if (response != null && response.getCode() == 2003) {
                                DialogHelper.getInstance().showTipDialog(LoginActivity.this, getString(R.string.server_error_2003));
                            } else if (response != null && response.getCode() == 2002) {
                                DialogHelper.getInstance().showTipDialog(LoginActivity.this, getString(R.string.server_error_2002));
                            } else {
                                if (!FormatUtils.isBlank(response.getMsg())) {
                                    DialogHelper.getInstance().showTipDialog(LoginActivity.this, response.getMsg());
                                }
                            }
                        } else {
                            // A null error payload retries the whole method, which reads the
                            // fields again. Starting from 0, attempts 2 to 4 follow, and the
                            // fourth null failure shows the request-fail dialog.
                            if (failCount < 3) {
                                failCount++;
                                validateAndSignIn();
                            } else {
                                showRequestFailDialog(t);
                            }
                        }
                        LogHelper.log(TAG, "saveData : onFail ");
                    }

                    @Override
                    public <T> void onSuccess(T t) {
                        dismissLoadDialog();
                        LogHelper.log(TAG, "saveData : onSuccess ");
                        // Works out progress before saving. Example: server progress 8 with verify
                        // 1 gives 10. Server progress 5 with a local record at 7 gives 7, because
                        // the larger value wins.
                        UserLoginEntity entity = (UserLoginEntity) t;
                        if (entity != null) {
                            UserLoginData data = entity.getData2();
                            if (data.getProgress() == 8) {
                                if (data.getVerify() == 1) {
                                    progress = 10;
                                } else {
                                    progress = 9;
                                }
                            } else {
                                // The local record is found by the server account, so progress
                                // saved on this device is not lowered by a smaller server value.
                                User user = DataManager.getInstance().findUserByAccount("" + data.getAccount());
                                if (user != null) {
                                    if (user.getProgress() > data.getProgress()) {
                                        progress = user.getProgress();
                                    } else {
                                        progress = data.getProgress();
                                    }
                                } else {
                                    progress = data.getProgress();
                                }
                            }

                            // Order matters: saveServerUser stores this.progress and
                            // CURRENT_USER_ID first, then day data is merged, then navigation uses
                            // the same progress.
                            saveServerUser(entity);
                            syncDayData(entity);
                            routeByProgress(progress, false);

                            // 记录本次登录的邮箱地址（防止退出后重新输入）
                            PrefsHelper.putString2(LoginActivity.this, "LAST_LOGIN_ACCOUNT", data.getAccount());
                        }
                    }
                });
            } else {
                Toast.makeText(HitFitApplication.getInstance(), getString(R.string.dialog_passwordCannotEmpty), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.login_tip_enterEmail), Toast.LENGTH_SHORT).show();
        }
    }

    // save Data
    public final void saveServerUser(UserLoginEntity entity) {
        // Reuses the local user with the same account, or creates one whose userId is the account.
        // An existing user keeps its userId.
        UserLoginData data = entity.getData2();
        User user = DataManager.getInstance().findUserByAccount("" + data.getAccount());
        if (user == null) {
            user = UserProfiles.createUser();
            user.setUserId(String.valueOf(data.getAccount()));
        }
        user.setWebId(String.valueOf(data.getId()));
        if (FormatUtils.isBlank(data.getLastName())) {
            user.setLastName("");
        } else {
            user.setLastName(data.getLastName());
        }
        // Only the string "1" maps to true. Any other value, including null, maps to false.
        if ("1".equals(data.getGender())) {
            user.setGender(true);
        } else {
            user.setGender(false);
        }
        // Height and weight change only when the server sends a non-blank value. Otherwise the
        // existing local values stay.
        if (!FormatUtils.isBlank(data.getHeight())) {
            user.setHeight(Float.parseFloat(data.getHeight()));
        }
        if (!FormatUtils.isBlank(data.getWeight())) {
            user.setWeight(Float.parseFloat(data.getWeight()));
        }
        // The server birth value is used as epoch milliseconds.
        user.setBirthday(new java.sql.Date(data.getBirth()));
        user.setEmail(data.getAccount());
        user.setAccount(data.getAccount());
        user.setMetricUnit(data.getMetric());
        user.setTempUnit(data.getTempUnit());
        user.setIconUrl(data.getHeadUrl());
        // Depends on the progress field set by the caller, not on data.getProgress().
        user.setProgress(progress);
        // 保存用户信息到本地
        DataManager.getInstance().saveUser(user);
        PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", user.getUserId());
        // Clears WatchFaceCache's login device list after each save.
        WatchFaceCache.getInstance().clearLoginDevices();
    }

    /**
     * Merges per-day steps and sleep from the login response into local storage. Local data is
     * kept whenever it has non-zero totals.
     */
    public final void syncDayData(UserLoginEntity entity) {
        // 保存当天的登录的数据
        if (entity != null) {
            UserLoginData data = entity.getData2();
            if (data != null) {
                List<DayDataInfo> dayDataList = data.getDayDataList();
                if (dayDataList != null) {
                    Calendar myCalendar = Calendar.getInstance();
                    String id = DataManager.getInstance().getCurrentUserId();
                    String mac = BleController.getInstance().getDeviceIdentifier();
                    for (DayDataInfo dayData : dayDataList) {
                        // Reduces the server timestamp to a yyyy-MM-dd day key. That key is used
                        // for lookups and for the year, month and day fields.
                        String date = TimeUtils.formatMillis(dayData.getDate(), "yyyy-MM-dd");
                        DailySteps localData = DataManager.getInstance().findDailySteps(id, date);
                        // Parses the day key back so the Calendar points at that date. MONTH is
                        // zero-based, so March reads 2 and is stored as 3.
                        myCalendar.setTimeInMillis(TimeUtils.parseDateToMillis(date));
                        // Server steps are written only when there is no local record, or when
                        // distance, calorie and step totals are all 0.
                        if (localData == null ||
                                localData.getTotalDistance() == 0 && localData.getTotalCalorie() == 0 && localData.getTotalSteps() == 0) {
                            // Sport time is divided by 60 before storing. Example: 3600 becomes
                            // 60.
                            DailySteps dailySteps = new DailySteps(id, mac, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH) + 1, myCalendar.get(Calendar.DAY_OF_MONTH), dayData.getSteps(), dayData.getCalorie(), dayData.getDistance(), dayData.getSportTime() / 60);
                            DataManager.getInstance().saveDailySteps(dailySteps);
                        }
                        // Sleep is looked up by date alone, and the server value is written only
                        // when that record is missing or its total time is 0.
                        Sleep localSleep = DataManager.getInstance().findSleepOfDate(date);
                        if (localSleep == null || localSleep.getTotalTime() == 0) {
                            Sleep sleep = new Sleep(id, mac, dayData.getStartTime(), dayData.getEndTime(), dayData.getTotalTime(), dayData.getDeepSleepTime(),
                                    dayData.getLightSleepTime(), dayData.getAwakeSleepTime(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH) + 1, myCalendar.get(Calendar.DAY_OF_MONTH));
                            DataManager.getInstance().saveSleep(sleep);
                        }
                    }
                }
            }
        }
        // Runs even when the entity is null. It gives ApiClient the web id of the current user and
        // the app version.
        ApiClient.getInstance().setUserId(DataManager.getInstance().getWebIdByUserId(DataManager.getInstance().getCurrentUserId()), AppInfo2.getVersionName());
    }

    /**
     * Three paths: no stored guest creates one, a guest without a web id registers online, and a
     * guest with a web id logs in.
     */
    public final void resumeTouristSession() {
        mCurrentUser = DataManager.getInstance().findTouristUser();
        if (mCurrentUser == null) {
            createLocalTourist();
            LogHelper.log(TAG, "tourist : null ");
        } else {
            // A blank web id means the guest never reached the server, so it is registered instead
            // of logged in.
            if (mCurrentUser != null && FormatUtils.isBlank(mCurrentUser.getWebId())) {
                registerTouristOnline();
            } else {
                LogHelper.log(TAG, "tourist : has ");
                loginExistingTourist();
            }
        }
    }

    public final void loginExistingTourist() {
        if (mCurrentUser == null) return;
        showLoadingDialog();
        // Logs in with the stored guest account and an empty password.
        new UserUtils().login(mCurrentUser.getAccount(), "", HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onError(T t) {
                dismissLoadDialog();
                // Code 2002 registers the guest again. Any other failure, including a null
                // payload, continues offline with the stored guest and its saved progress.
                if (t != null && ((ApiResponse) t).getCode() == 2002) {
                    // 需要重新注册
                    registerTouristOnline();
                } else {
                    PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", mCurrentUser.getUserId());
                    routeByProgress(mCurrentUser.getProgress(), true);
                }
                LogHelper.log(TAG, "getPostTourist : onFail ");
            }

            @Override
            public <T> void onSuccess(T t) {
                dismissLoadDialog();
                LogHelper.log(TAG, "getPostTourist : onSuccess ");
                UserLoginEntity entity = (UserLoginEntity) t;
                if (entity != null) {
                    UserLoginData data = entity.getData2();
                    // Sets the field before saveServerUser, because that method stores
                    // this.progress.
                    progress = data.getProgress();
                    saveServerUser(entity);
                    syncDayData(entity);
                    PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", mCurrentUser.getUserId());
                    routeByProgress(data.getProgress(), true);
                }
            }
        });
    }

    /**
     * Gives an existing guest a server identity. If the request fails, the guest still continues
     * with a local identity.
     */
    public final void registerTouristOnline() {
        showLoadingDialog();
        new UserUtils().registerTourist(HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onError(T t) {
                dismissLoadDialog();
                LogHelper.log(TAG, "postTourist : onFail ");
                // 本地生成临时身份
                String account = "tourist:" + System.currentTimeMillis();
                // Fills in an account only when it is blank. It reuses the userId when there is
                // one, otherwise a "tourist:" plus time string is used as both account and userId.
                if (FormatUtils.isBlank(mCurrentUser.getAccount())) {
                    if (!FormatUtils.isBlank(mCurrentUser.getUserId())) {
                        mCurrentUser.setAccount(mCurrentUser.getUserId());
                    } else {
                        mCurrentUser.setAccount(account);
                        mCurrentUser.setUserId(account);
                    }
                    // When the userId was reused, the email still gets the new "tourist:" string,
                    // not the account.
                    mCurrentUser.setEmail(account);
                }

                // 保存用户信息到本地
                DataManager.getInstance().saveUser(mCurrentUser);
                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", mCurrentUser.getUserId());
                routeByProgress(mCurrentUser.getProgress(), true);
            }

            @Override
            public <T> void onSuccess(T t) {
                dismissLoadDialog();
                LogHelper.log(TAG, "postTourist : onSuccess ");
                UserLoginEntity entity = (UserLoginEntity) t;
                // Takes the server account and web id but keeps the existing userId, so local
                // records tied to it stay linked.
                UserLoginData data = entity.getData2();
                mCurrentUser.setEmail(data.getAccount());
                mCurrentUser.setAccount(data.getAccount());
                mCurrentUser.setWebId(String.valueOf(data.getId()));
                // 保存用户信息到本地
                DataManager.getInstance().saveUser(mCurrentUser);
                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", mCurrentUser.getUserId());
                // Navigation starts before the profile update is sent. The update's callbacks do
                // nothing, so its result does not affect this screen.
                routeByProgress(mCurrentUser.getProgress(), true);
                // Parses the web id that was just stored from the numeric server id.
                new UserUtils().updateUserInfo(mCurrentUser.getLastName(), Integer.parseInt(mCurrentUser.getWebId()), mCurrentUser.getProgress(), FormatUtils.getCountryCode(HitFitApplication.getInstance()), HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
                    @Override
                    public <T> void onError(T t) {
                    }

                    @Override
                    public <T> void onSuccess(T t) {
                    }
                });
            }
        });
    }

    /**
     * Creates a brand-new guest, registered online when possible. Both outcomes open profile setup
     * and do not check progress.
     */
    public final void createLocalTourist() {
        showLoadingDialog();
        new UserUtils().registerTourist(HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onError(T t) {
                dismissLoadDialog();
                LogHelper.log(TAG, "postTourist : onFail ");
                // 本地生成临时身份
                mCurrentUser = UserProfiles.createUser();
                // Each of the three calls reads the clock on its own, so email, account and userId
                // need not be equal.
                mCurrentUser.setEmail("tourist:" + System.currentTimeMillis());
                mCurrentUser.setAccount("tourist:" + System.currentTimeMillis());
                mCurrentUser.setUserId("tourist:" + System.currentTimeMillis());
                // 保存用户信息到本地
                DataManager.getInstance().saveUser(mCurrentUser);
                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", mCurrentUser.getUserId());
                // Both callbacks save the user and CURRENT_USER_ID before opening profile setup.
                Intent intent = new Intent(LoginActivity.this, LoginSetUserInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public <T> void onSuccess(T t) {
                dismissLoadDialog();
                LogHelper.log(TAG, "postTourist : onSuccess ");
                UserLoginEntity entity = (UserLoginEntity) t;
                mCurrentUser = UserProfiles.createUser();
                UserLoginData data = entity.getData2();
                mCurrentUser.setEmail(data.getAccount());
                mCurrentUser.setAccount(data.getAccount());
                mCurrentUser.setUserId(data.getAccount());
                mCurrentUser.setWebId(String.valueOf(data.getId()));
                // 保存用户信息到本地
                DataManager.getInstance().saveUser(mCurrentUser);
                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", mCurrentUser.getUserId());
                Intent intent = new Intent(LoginActivity.this, LoginSetUserInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The "flag" extra is set to true for MainActivity, and the application is marked
     * first-connect after the launch.
     */
    public void goToMain() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra("flag", true);
        startActivity(intent);
        HitFitApplication.getInstance().setFirstConnect(true);
    }

    /**
     * Progress below 7 opens profile setup and 7 or more opens the main screen. Example: 6 goes to
     * setup and 10 goes to main.
     */
    public final void routeByProgress(int progress, boolean isTourist) {
        if (progress < 7) {
            Intent intent = new Intent(LoginActivity.this, LoginSetUserInfoActivity.class);
            startActivity(intent);
        } else {
            goToMain();
        }
    }

    /**
     * Checks the registration input in order: email present, password present, trimmed password of
     * 6 or more characters, then a valid email format. The first failure shows a toast and stops.
     */
    public void sendProceed() {
        if (FormatUtils.isBlank(et_emailAddress.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.login_createEmail_title), Toast.LENGTH_SHORT).show();
            return;
        }
        if (FormatUtils.isBlank(et_password.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.dialog_passwordCannotEmpty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is counted after trimming. Example: "abc12 " trims to 5 characters and is
        // rejected.
        if (et_password.getText().toString().trim().length() < 6) {
            Toast.makeText(this, getString(R.string.dialog_passwordLessThan6), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!FormatUtils.isValidEmail(et_emailAddress.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.login_tip_enterEmail), Toast.LENGTH_SHORT).show();
            return;
        }
        String account = et_emailAddress.getText().toString().trim();
        // The password is passed untrimmed, and only later hashed.
        String password = et_password.getText().toString();
        showLoadingDialog();
        // The loading dialog stays open through the existence check and is closed by whichever
        // callback finishes the flow.
        checkAccountThenLogin(account, password);
    }

    // 先判断用户是否存在
    public final void checkAccountThenLogin(String account, final String password) {
        // Checks whether the account exists before registering. An existing account shows the
        // server_error_2000 dialog.
        new UserUtils().checkUserExists(account, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onError(T t) {
                showNetWorkErrorDialog();
                dismissLoadDialog();
            }

            @Override
            public <T> void onSuccess(T t) {
                UserExistEntity entity = (UserExistEntity) t;
                if (entity != null && entity.isData()) {
                    dismissLoadDialog();
                    DialogHelper.getInstance().showTipDialog(LoginActivity.this, getString(R.string.server_error_2000));
                } else {
                    // The loading dialog stays open here. signInWithCredentials closes it.
                    signInWithCredentials(account, password);
                }
            }
        });
    }

    /**
     * Registers the account with the MD5 hex of the password, saves a new local user, and opens
     * profile setup once the user confirms.
     */
    public final void signInWithCredentials(String account, final String password) {
        new UserUtils().register(account, FormatUtils.md5Hex(password), HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onError(T t) {
                dismissLoadDialog();
                if (t != null) {
                    ApiResponse response = (ApiResponse) t;
                    if (!FormatUtils.isBlank(response.getMsg())) {
                        DialogHelper.getInstance().showTipDialogWithCancel(LoginActivity.this, response.getMsg(), getString(R.string.dialog_OK));
                    }
                } else {
                    // Retries after a null error payload, sharing failCount with the login
                    // retries. A count already at 3 shows the request-fail dialog.
                    if (failCount < 3) {
                        failCount++;
                        signInWithCredentials(account, password);
                    } else {
                        showRequestFailDialog(t);
                    }
                }
            }

            @Override
            public <T> void onSuccess(T t) {
                dismissLoadDialog();
                sendFirebase(TrackEvents.registerSuccess);
                UserLoginEntity entity = (UserLoginEntity) t;
                // Builds a fresh local user and does not look for an existing one. The server
                // account becomes both the userId and the email.
                User user = UserProfiles.createUser();
                UserLoginData data = entity.getData2();
                user.setAccount(data.getAccount());
                user.setUserId("" + data.getAccount());
                user.setWebId(String.valueOf(data.getId()));
                user.setAccount(data.getAccount());
                user.setEmail(data.getAccount());
                // Gender is set only when the server sends a value, and only "1" maps to true.
                if (data.getGender() != null) {
                    user.setGender(data.getGender().equals("1"));
                }
                DataManager.getInstance().saveUser(user);
                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", user.getUserId());
                // 临时用户不记录上次登录邮箱
                if (!user.getAccount().equals("tourist")) {
                    // Skipped only when the account is exactly "tourist".
                    PrefsHelper.putString2(HitFitApplication.getInstance(), "LAST_LOGIN_ACCOUNT", user.getAccount());
                }
                DialogHelper.getInstance().showTipDialogWithCancel(LoginActivity.this, getString(R.string.signIn_completeRegister_success), getString(R.string.dialog_OK));
                // The listener closes this screen and opens profile setup only after the success
                // dialog is confirmed.
                DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                    @Override
                    public void onProceed() {
                        finish();
                        Intent intent = new Intent(LoginActivity.this, LoginSetUserInfoActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

}

/*
 * Lets a newly signed-in user fill in a profile and daily goals, then either go on to device
 * scanning or sign out. The profile covers name, gender, birthday, units, height, weight and
 * avatar; the goals are steps, calories and distance. onCreate loads the current User and the
 * stored Goal into fields. Each click handler opens a DialogHelper picker whose Callback2 keeps a
 * pending row or value and writes it to the User or a goal field only on proceed or confirm.
 * Height and weight stay stored in centimetres and kilograms, and isMetric only changes how
 * pickers and labels show them. Next checks name, age and network, uploads the profile through
 * UserUtils, saves user and goal and opens ScanActivity; the back button saves, uploads quietly
 * and clears the session instead.
 */
package com.dorlebex.hitfitpro.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.common.cropimage.CustomCropImgActivity;
import com.dorlebex.hitfitpro.common.entity.Goal;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.guide.config.ThirdConfig;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.util.RoundType;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.mobosmart.R;

import app.notification.ContactNameResolver;
import app.util.AvatarHelper;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;
import app.skin3.ThirdConfigManager;
import app.util2.DisplayUtils;
import app.util2.PrefsHelper;
import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.gif.loader.AutoSkinManager;
import app.home.component.PermissionHelper;
import app.http2.ApiRequester;
import app.image.compress.BitmapCompressor;
import app.label.extra.Separator;
import app.log.upload.CosUploader;
import app.log.upload.LogHelper;
import app.log.upload.UploadCallback;
import app.onboarding.UserProfiles;
import app.track.TrackEvents;
import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/** 登录后设置用户信息 
*/
public class LoginSetUserInfoActivity extends BaseActivity{
    /**
     * Views bound in onCreate; nameValue is typed into directly, while the other value views only
     * show what the pickers or dialogs choose.
     */
    public ImageView iconView;
    public ImageView cameraView;
    public TextView genderValue;
    public TextView proceedButton;
    public TextView nameValue;
    public TextView ageValue;
    public TextView unitValue;
    public TextView heightValue;
    public TextView weightValue;
    public TextView distanceGoalValue;
    public TextView calGoalValue;
    public TextView stepGoalValue;
    public TextView titleView;
    public ImageView backButton;

    /**
     * The profile being edited. Pickers write to it directly, and it is persisted with
     * DataManager.saveUser on Next, on sign-out and after an avatar upload.
     */
    public User user;
    /**
     * Labels for the single-column weight picker, rebuilt by buildWeightOptions whenever the unit
     * changes; showMetricWeightPicker maps a row back to a weight with the same formula that built
     * it.
     */
    public List<String> weightOptions = new ArrayList<>();
    /**
     * Goals in fixed units: steps, kcal and kilometres. These start values are replaced by
     * loadGoal in onCreate, and saveGoalSettings scales them back into the stored Goal.
     */
    public int stepGoal = 8000;
    public int calGoal = 250;
    public double distanceGoal = 5.0;
    /**
     * True unless the user's metricUnit is 1, so both 0 and 2 count as metric.
     */
    public boolean isMetric;
    /**
     * Set once the under-14 notice has been accepted; clickNext shows the notice only while this
     * is false.
     */
    public boolean under14Confirmed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_set_user_info);

        iconView = (ImageView) findViewByIds(R.id.iv_personal_icon);
        cameraView = (ImageView) findViewByIds(R.id.iv_camera);
        genderValue = (TextView) findViewByIds(R.id.tv_gender_value);
        proceedButton = (TextView) findViewByIds(R.id.tv_proceed);
        nameValue = (TextView) findViewByIds(R.id.tv_name_value);
        ageValue = (TextView) findViewByIds(R.id.tv_age_value);
        unitValue = (TextView) findViewByIds(R.id.tv_unit_value);
        heightValue = (TextView) findViewByIds(R.id.tv_height_value);
        weightValue = (TextView) findViewByIds(R.id.tv_weight_value);
        distanceGoalValue = (TextView) findViewByIds(R.id.tv_dis_goal_value);
        calGoalValue = (TextView) findViewByIds(R.id.tv_cal_goal_value);
        stepGoalValue = (TextView) findViewByIds(R.id.tv_step_goal_value);
        titleView = (TextView) findViewByIds(R.id.tv_title);
        backButton = (ImageView) findViewByIds(R.id.iv_back);
        // The back arrow and the button backgrounds below take their colours from
        // SkinCompatResources, so they follow the active skin's theme colours.
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        findViewByIds(R.id.layout_top);

        proceedButton.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(LoginSetUserInfoActivity.this, 22),0,0,SkinCompatResources.getColor(this,R.color.theme_color)) );

        cameraView.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(LoginSetUserInfoActivity.this, 15),1,0,SkinCompatResources.getColor(this,R.color.theme_color)) );

        titleView.setText(R.string.userInit_title);

        backButton.setOnClickListener(view -> onBackClick(view));

        // One capture file per activity instance; refreshImage hands its path to the camera and
        // the REQUEST_IMAGE_SHOT result crops this same file, so repeated shots overwrite it.
        photoFile = new File(getCacheDir().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg");

        //初始化记载页面上的信息
        backButton.setVisibility(View.VISIBLE);
        // Falls back to a new profile from UserProfiles when no current user is stored, so user is
        // non-null from here on.
        user = DataManager.getInstance().getCurrentUser();
        if (user == null) {
            user = UserProfiles.createUser();
        }

        // metricUnit 1 means imperial; clickUnit writes 2 for metric, and the uploads send the
        // same codes.
        isMetric = user.getMetricUnit() != 1;

        // Defaults come from the third-party config when one loads, otherwise 170 cm, 70 kg and 1
        // January 2000. In both branches only fields still at zero or null are filled, so saved
        // values are kept.
        ThirdConfig config = ThirdConfigManager.getInstance().loadThirdConfig(this);
        if (null != config) {
            if (user.getHeight() == 0) user.setHeight(config.getOther().getHeight());
            if (user.getWeight() == 0) user.setWeight(config.getOther().getWeight());
            if (user.getBirthday() == null) {
                Calendar birthdayCalendar = Calendar.getInstance();
                birthdayCalendar.setTimeInMillis(config.getOther().getBirth());
                user.setBirthday(birthdayCalendar.getTime());
            }
        } else {
            if (user.getHeight() == 0) user.setHeight(170);
            if (user.getWeight() == 0) user.setWeight(70);
            if (user.getBirthday() == null) {
                Calendar birthdayCalendar = Calendar.getInstance();
                birthdayCalendar.setTimeInMillis(TimeUtils.parseDateToMillis("2000-01-01"));
                user.setBirthday(birthdayCalendar.getTime());
            }
        }

        // buildWeightOptions depends on isMetric, which must already be set above.
        buildWeightOptions();
        loadGoal();
        bindUserToViews();


        // The tinted cursor drawable is built on every version, but setTextCursorDrawable only
        // exists from API 29 (Q), hence the check.
        Drawable mDrawable = SkinCompatResources.getDrawable(this, R.drawable.bg_edittext_textcursor);
        mDrawable.setColorFilter(SkinCompatResources.getColor(this,R.color.theme_color), PorterDuff.Mode.SRC_IN);
        if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.Q) {
            nameValue.setTextCursorDrawable(mDrawable);
        }
    }

    /**
     * Hardware back is swallowed by the empty onBackPressed, so this button and Next are the ways
     * off the screen; it posts a Separator event and then signs the user out.
     */
    private void onBackClick(View view) {

        EventBus.getDefault().post(new Separator());
        signOut();
    }

    /**
     * Rows that single-column pickers are on: seeded when the picker opens, updated by
     * onSingleChanged and read in onProceed.
     */
    public int weightPickerIndex;
    public int heightPickerIndex;
    public float previousWeight = 0.0F;
    public int weightDefaultIndex = 0;
    public File photoFile;
    public Uri cropUri;

    /**
     * Metric gives 191 whole-kilogram labels, 10 through 200, so row = kg - 10. Imperial gives
     * 1,673 half-pound labels, 22 through 858, so row = (lb - 22) / 0.5; for example 154 lb is row
     * 264.
     */
    public final void buildWeightOptions() {
        weightOptions.clear();
        if (isMetric) {
            for (float kg = 0; kg <= 190; kg++) {
                int kgInt = (int) FormatUtils.roundOrDefault(kg + 10, 1, 0.0);
                weightOptions.add(String.valueOf(kgInt));
            }
        } else {
            for (float lb = 0f; lb <= 836f; lb += 0.5f) {
                weightOptions.add(String.valueOf(FormatUtils.roundOrDefault(lb + 22.0F, 1, 0.0)));
            }
        }
    }

    /**
     * Shows the loading dialog, takes the trimmed name if it is not blank, and sends the profile
     * only when the user has a web id. Without one it goes straight to scanning. On error the
     * dialog closes and a tip is shown, leaving the user here to try again.
     */
    public final void uploadUserInfo() {
        showLoadingDialog();
        if (nameValue.getText() != null) {
            String nameString = nameValue.getText().toString();
            // A blank or whitespace-only name leaves the previous lastName in place.
            if (nameString != null && !FormatUtils.isBlank(nameString.trim())) {
                user.setLastName(nameValue.getText().toString().trim());
            }
        }

        String webId = DataManager.getInstance().getWebIdByUserId(String.valueOf(user.getUserId()));
        if (!FormatUtils.isBlank(webId)) {
            // Birthday is non-null here because onCreate, bindUserToViews and the birthday picker
            // all set it; only the date part is sent, as yyyy-MM-dd.
            String birdhdayString = TimeUtils.formatMillis(user.getBirthday().getTime(), "yyyy-MM-dd");
            String nickName = user.getLastName();
            // The server nickname falls back to the web id when no name is set;
            // uploadUserInfoSilently uses an empty string instead.
            nickName = FormatUtils.isBlank(nickName)? webId: nickName;

            // Gender goes as "1" for male and "2" for female; height is truncated to whole
            // centimetres, while weight is sent unrounded.
            new UserUtils().setUser(this, Integer.parseInt(webId)
                    , birdhdayString, "" + user.getIconUrl(), user.getGender() ? "1" : "2"
                    , (int) user.getHeight(), user.getWeight(), nickName,
                    user.getRelation(),
                    isMetric ? "2" : "1",   //metric - 2 , us - 1
                    FormatUtils.getCountryCode(this), new ApiRequester.ResultCallback() {
                        @Override
                        public <T> void onError(T bean) {
                            // Error path: the loading dialog is closed and the user stays on this
                            // screen, so Next can be tapped again.
                            LogHelper.setLevel3(TAG, "setUser onFail: ");
                            dismissLoadDialog();
                            DialogHelper.getInstance().showTipDialog(LoginSetUserInfoActivity.this, getString(R.string.signIn_setErrorTip));

                            if (bean != null) {
                                LogHelper.setLevel3("DEV_TEST", "bean = " + bean.toString());
                            }
                        }

                        @Override
                        public <T> void onSuccess(T bean) {
                            LogHelper.setLevel3(TAG, "setUser onSuccess: ");
                            dismissLoadDialog();
                            goToScanActivity();
                        }
                    });

        } else {
            goToScanActivity();
        }
    }

    /**
     * Marks onboarding progress as 10 and persists the user and goals before starting
     * ScanActivity, so the next screen reads saved values. This activity is not finished here; it
     * is handed to the application with addActivity2.
     */
    public final void goToScanActivity() {
        user.setProgress(10);
        DataManager.getInstance().saveUser(user);
        saveGoalSettings();
        Intent intent = new Intent(this, ScanActivity.class);
        intent.putExtra("flag",true);
        startActivity(intent);
        HitFitApplication.getInstance().addActivity2(this);
    }

    /**
     * Writes the chosen goals into the stored Goal, creating one with the same constructor values
     * as loadGoal if none exists.
     */
    public final void saveGoalSettings() {
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (null == goal) {
            goal = new Goal(DataManager.getInstance().getCurrentUserId(), null, 1, 8000, 1260, 540, 0, 0, 0f, 0, 500000, 250000, 480);
        }
        goal.setDayStep(stepGoal);
        // The inverse of loadGoal: kilometres times 100,000, so 5.0 km is stored as 500000; the
        // cast truncates any fraction.
        int i = (int) (distanceGoal * 1000 * 100);
        goal.setDayDistance(i);
        // kcal times 1,000, so 250 is stored as 250000.
        goal.setDayKcals(calGoal * 1000);
        DataManager.getInstance().saveGoal(goal);
    }

    /**
     * Pre-selects the current birthday. Calendar months run 0 to 11, so the dialog gets month + 1
     * and the callback subtracts 1. beginYear 0 and endYear 1900 are passed to showDateDialog as
     * they stand.
     */
    public final void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(user.getBirthday().getTime());
        int defaultYear = calendar.get(Calendar.YEAR);
        int defaultMonth = calendar.get(Calendar.MONTH) + 1;
        int defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
        int endYear = 1900;
        int beginYear = 0;

        DialogHelper.getInstance().showDateDialog(this, defaultYear, defaultMonth, defaultDay, beginYear, endYear, false);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // set(year, month, day) keeps the hour, minute and second from getInstance, so the
                // stored birthday carries the current time of day; only the date is shown and
                // uploaded.
                calendar.set(year, month - 1, day);
                user.setBirthday(calendar.getTime());
                ageValue.setText(FormatUtils.formatDate(LoginSetUserInfoActivity.this, user.getBirthday().getTime()));
            }
        });
    }

    /**
     * Row chosen in the calorie picker; it reaches calGoal only on proceed, so cancel leaves the
     * goal as it was.
     */
    public int pendingCalGoal;

    /**
     * Offers 291 values, 100 to 3,000 kcal in steps of 10. The start row is (calGoal - 100) / 10,
     * so 250 kcal opens on row 15, and a goal that is not a multiple of 10 opens on the row just
     * below it.
     */
    public final void showCalGoalPicker() {
        pendingCalGoal = calGoal;
        List<String> options = new ArrayList<>();
        int start = 100;
        int step = 10;
        for (int i = 0; i < 291; i++) {
            int calValue = start + i * step;
            options.add(FormatUtils.addThousandSeparators(calValue));
        }
        DialogHelper.getInstance().showBottomSingleAlt(
                this,
                options,
                (calGoal - start) / step
        );
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                calGoal = pendingCalGoal;
                calGoalValue.setText(String.valueOf(calGoal) + " " + getString(R.string.unit_kcal));
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onSingleChanged(int index) {
                int start = 100;
                int step = 10;
                pendingCalGoal = start + index * step;
            }
        });
    }
    /**
     * Distance picker value in the unit being shown: kilometres in metric, miles in imperial.
     */
    public double pendingDistanceGoal;

    /**
     * distanceGoal is always kept in kilometres; in imperial the picker works in miles, converting
     * on entry and back with kmPerMile on proceed. Metric rows are 3.0 to 10.0 km (15 rows) and
     * imperial rows are 2.0 to 6.0 mi (9 rows), both in 0.5 steps.
     */
    public final void showDistanceGoalPicker() {
        double temp = distanceGoal;
        if (!isMetric) {
            temp = FormatUtils.roundOrDefault(temp * UnitUtils.milesPerKm, 3, 0.0);
        }
        pendingDistanceGoal = temp;
        List<String> options = new ArrayList<>();
        if (isMetric) {  //M
            for (int i = 0; i < 15; i++) {
                double distance = 3 + i * 0.5f;
                // A double's text such as "3.5" gets "0" appended, so each label shows two
                // decimals, e.g. "3.50".
                options.add(distance + "0");
            }
        } else {
            for (int i = 0; i < 9; i++) {
                double distance = 2 + i * 0.5f;
                options.add(distance + "0");
            }
        }

        int index = 0;
        if (isMetric) {
            // The +0.01 absorbs conversion error so a value such as 4.999 km still lands on the
            // 5.0 row: (4.999 + 0.01 - 3) / 0.5 = 4.018, truncated to row 4.
            index = (int) (((pendingDistanceGoal + 0.01f) - 3) / 0.5f);
        } else {
            index = (int) (((pendingDistanceGoal + 0.01f) - 2) / 0.5f);
        }
        if (index < 0) index = 0;

        DialogHelper.getInstance().showBottomSingleAlt(this, options, index);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                // Converts miles back to kilometres, since distanceGoal and saveGoalSettings work
                // in kilometres.
                distanceGoal = isMetric ? pendingDistanceGoal : pendingDistanceGoal * UnitUtils.kmPerMile;
                // getDistanceGoal turns kilometres into the display unit and snaps to the nearest
                // half before the one-decimal, round-down format.
                distanceGoalValue.setText(FormatUtils.formatRounded(1,
                        getDistanceGoal(distanceGoal),
                        RoundType.ROUND_DOWN, "#,##0.0")
                        + " "
                        + UnitUtils.getDistanceUnit());
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onSingleChanged(int index) {
                if (isMetric) {
                    pendingDistanceGoal = 3 + index * 0.5f;
                } else {
                    pendingDistanceGoal = 2 + index * 0.5f;
                }
            }
        });
    }

    public int pendingStepGoal;

    /**
     * Offers 160 rows from 500 to 80,000 steps in 500s; a goal of 8,000 opens on row (8000 - 500)
     * / 500 = 15.
     */
    public final void showStepGoalPicker() {
        pendingStepGoal = stepGoal;
        List<String> options = new ArrayList<>();
        for (int i = 0; i < 160; i++) {
            int step = 500 + i * 500;
            options.add(String.valueOf(step));
        }
        DialogHelper.getInstance().showBottomSingleAlt(this, options, (stepGoal - 500) / 500);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                stepGoal = pendingStepGoal;
                stepGoalValue.setText(String.valueOf(stepGoal) + " " + getString(R.string.unit_steps));
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onSingleChanged(int index) {
                pendingStepGoal = 500 + index * 500;
            }
        });
    }

    /**
     * Two columns: feet 1 to 8 and inches 0 to 11. Because the feet column starts at 1, the feet
     * row is feet - 1. The stored centimetres are converted to total inches and split by 12: 66 in
     * gives feet row 66 / 12 - 1 = 4 (5 ft) and inch row 6. clampIndex keeps heights outside the
     * table on its first or last row.
     */
    public final void showImperialHeightPicker() {
        List<String> feetList = new ArrayList<>();
        List<String> inchList = new ArrayList<>();
        float heightCm = user.getHeight();

        //in
        for (int feet = 1; feet <= 8; feet++) {
            feetList.add(String.valueOf(feet));
        }

        for (int inch = 0; inch <= 11; inch++) {
            inchList.add(String.valueOf(inch));
        }

        int totalInches = (int) UnitUtils.convertToImperialRounded(heightCm, 3);
        int feetValue = totalInches / 12 - 1;
        int inchesValue = totalInches % 12;
        int feetIndex = clampIndex(feetList, feetValue);
        int inchIndex = clampIndex(inchList, inchesValue);
        heightPickerIndex = feetIndex;

        DialogHelper.getInstance().showDoublePickerUnitDialog(
                this,
                feetList,
                inchList,
                feetIndex,
                inchIndex,
                getString(R.string.unit_ft),
                getString(R.string.unit_in)
        );

        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int firstIndex, int secondIndex) {
                // Reverses the split: rows 4 and 6 give (4 + 1) × 12 + 6 = 66 inches, which are
                // converted back to centimetres; 0.001 is added before conversion, and the result
                // is parsed from its text into a float.
                int totalInches = (firstIndex + 1) * 12 + secondIndex;
                user.setHeight(Float.parseFloat("" + UnitUtils.convertFromImperial(totalInches + 0.001f, 9)));
                updateHeightWeightLabels();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Single-column height picker. In metric it lists 30 to 230 cm, so 170 cm opens on row 140 and
     * proceed stores row + 30; a fractional height is truncated first, so 170.9 also opens on row
     * 140. The other branch lists 15 to 94 inches with row = inches - 15; clickHeight sends
     * imperial users to showImperialHeightPicker.
     */
    public final void showMetricHeightPicker() {
        List<String> cmList = new ArrayList<>();
        float heightCm = user.getHeight();
        int defaultIndex;

        if (isMetric) {
            //cm
            for (int cm = 30; cm <= 230; cm++) {
                cmList.add(String.valueOf(cm));
            }
            defaultIndex = (int) heightCm - 30;
        } else {
            //in
            for (int inch = 15; inch <= 94; inch++) {
                cmList.add(String.valueOf(inch));
            }
            int totalInches = (int) UnitUtils.convertToImperialRounded(heightCm, 3);
            defaultIndex = totalInches - 15;
        }
        // Heights outside the list open on the nearest end row instead of an index past either
        // end.
        if (defaultIndex < 0) defaultIndex = 0;
        if (defaultIndex >= cmList.size()) defaultIndex = cmList.size() - 1;

        // Seeded with the start row so that proceeding before any onSingleChanged call saves the
        // row that was shown.
        heightPickerIndex = defaultIndex;
        DialogHelper.getInstance().showBottomSingleUnit(this, cmList, defaultIndex, UnitUtils.getLengthUnit());
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                if (isMetric) {
                    user.setHeight(heightPickerIndex + 30);
                } else {
                    user.setHeight(Float.parseFloat("" + UnitUtils.convertFromImperial(heightPickerIndex + 15 + 0.001f, 9)));
                }
                updateHeightWeightLabels();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onSingleChanged(int index) {
                heightPickerIndex = index;
            }
        });
    }

    /**
     * Shows the album and camera choices. onConfirm with true opens the album and with false the
     * camera; onSelectCancelled with true opens the camera and with false the album. refreshImage
     * then asks for the matching permission.
     */
    public final void showPhotoPicker() {
        DialogHelper.getInstance().showTopBottomSelect(
                this,
                getString(R.string.user_edit_album),
                getString(R.string.user_edit_takePhoto),
                true,
                true
        );
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onConfirm(boolean isTrue) {
                DialogHelper.getInstance().dismissAll();
                // The tap and its flag are logged through the app's async logger before anything
                // opens.
                app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_clickGallery", "showImageSelect " + isTrue);
                refreshImage(isTrue ? REQUEST_IMAGE_PICTURE : REQUEST_IMAGE_SHOT);
            }

            @Override
            public void onSelectCancelled(boolean isTrue) {
                refreshImage(isTrue ? REQUEST_IMAGE_SHOT : REQUEST_IMAGE_PICTURE);
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Two columns: stones 1 to 61 and pounds 0 to 13; as with feet, the stone row is stones - 1.
     * For example, 154 lb is 11 st 0 lb, which opens on stone row 10 and pound row 0.
     */
    public final void showImperialWeightPicker() {
        List<String> stoneList = new ArrayList<>();
        List<String> lbList = new ArrayList<>();
        //st
        for (int st = 1; st <= 61; st++) {
            stoneList.add(String.valueOf(st));
        }
        //lb
        for (int lb = 0; lb <= 13; lb++) {
            lbList.add(String.valueOf(lb));
        }

        float weightValue = user.getWeight();
        // The +0.011 lifts a converted weight that falls just short of a whole pound before the
        // cast truncates it, so 153.995 becomes 154 rather than 153.
        int totalLb = (int) (UnitUtils.convertToImperialRounded(weightValue, 4) + 0.011f);
        int stoneValue = totalLb / 14 - 1;
        int lbValue = totalLb % 14;
        int stoneIndex = clampIndex(stoneList, stoneValue);
        int lbIndex = clampIndex(stoneList, lbValue);

        DialogHelper.getInstance().showDoublePickerUnitDialog(
                this,
                stoneList,
                lbList,
                stoneIndex,
                lbIndex,
                getString(R.string.unit_st),
                getString(R.string.unit_lb)
        );

        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int stoneIndex, int lbIndex) {
                // Reverses the split: rows 10 and 0 give (10 + 1) × 14 + 0 = 154 lb, which is
                // converted back to kilograms.
                int totalLb = (stoneIndex + 1) * 14 + lbIndex;
                user.setWeight(Float.parseFloat("" + UnitUtils.convertFromImperial(totalLb, 10)));
                updateHeightWeightLabels();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Serves both unit systems from weightOptions, although clickWeight calls it only in metric.
     * Metric: row = kg - 10, so 70 kg opens on row 60. Imperial: row = (kg × lbPerKg - 22) / 0.5.
     * The row is clamped to the list, seeded into weightPickerIndex, and onProceed reverses the
     * same formula, so the weight is stored in kilograms either way.
     */
    public final void showMetricWeightPicker() {
        float weightKg = user.getWeight();
        previousWeight = weightKg;

        if (isMetric) {
            //kg
            weightDefaultIndex = (int) (weightKg - 10.0F);
        } else {
            //lb
            weightDefaultIndex = (int) ((weightKg * UnitUtils.lbPerKg - 22.0F) / 0.5f);
        }
        if (weightDefaultIndex < 0) weightDefaultIndex = 0;
        if (weightDefaultIndex >= weightOptions.size()) weightDefaultIndex = weightOptions.size() - 1;
        weightPickerIndex = weightDefaultIndex;

        DialogHelper.getInstance().showBottomSingleUnit(this, weightOptions, weightDefaultIndex, UnitUtils.getWeightUnit());
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                if (isMetric) {
                    user.setWeight(weightPickerIndex + 10);
                } else {
                    // An imperial row back to pounds: row 264 gives 264 × 0.5 + 22 = 154 lb, which
                    // is then converted to kilograms.
                    float weightLb = weightPickerIndex * 0.5f + 22.0F;
                    user.setWeight(Float.parseFloat("" + UnitUtils.convertFromImperial(weightLb + 0.001f, 10)));
                }
                updateHeightWeightLabels();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onSingleChanged(int index) {
                weightPickerIndex = index;
            }
        });
    }

    /**
     * Keeps an index within 0 to size - 1; for an empty list the result is -1.
     */
    public final int clampIndex(List<String> list, int index) {
        if (index < 0) index = 0;
        if (index >= list.size()) index = list.size() - 1;
        return index;
    }

    /**
     * Refreshes every label from user and the goal fields; called from onCreate, after a unit
     * change and after an avatar upload.
     */
    public final void bindUserToViews() {
        if (user != null) {
            // A tourist account with no last name gets TOURIST as its first name; the name field
            // shows only the last name, so it stays empty unless lastName is set.
            if (TextUtils.isEmpty(user.getLastName()) && user.getUserId().equals(PreferenceKeys.TOURIST)) {
                user.setFirstName(PreferenceKeys.TOURIST);
            }
            if (!FormatUtils.isBlank(user.getLastName())) {
                nameValue.setText(user.getLastName());
            }
            genderValue.setText(getString(user.getGender() ? R.string.user_male : R.string.user_female));

            // Same fallback as in onCreate, so formatDate never gets a null birthday.
            if (user.getBirthday() == null) {
                Calendar birthdayCalendar = Calendar.getInstance();
                birthdayCalendar.setTimeInMillis(TimeUtils.parseDateToMillis("2000-01-01"));
                user.setBirthday(birthdayCalendar.getTime());
            }

            String ageString = FormatUtils.formatDate(this, user.getBirthday().getTime());
            ageValue.setText(ageString);
            unitValue.setText(getString(isMetric ? R.string.login_unit_metric : R.string.login_unit_imperial));
            updateHeightWeightLabels();
            // The goal is loaded from storage once in onCreate, so the goal text set below shows
            // stored values or the user's current choices, not the field defaults.
            loadIcon();
            stepGoalValue.setText(String.valueOf(stepGoal) + " " + getString(R.string.unit_steps));
            calGoalValue.setText(String.valueOf(calGoal) + " " + getString(R.string.unit_kcal));
            // Shows the distance goal in the display unit, snapped to the nearest half and printed
            // with one decimal, e.g. 5.0 km shows as 5.0 in metric.
            distanceGoalValue.setText(FormatUtils.formatRounded(1,
                    getDistanceGoal(distanceGoal),
                    RoundType.ROUND_DOWN, "#,##0.0")
                    + " "
                    + UnitUtils.getDistanceUnit());
        }
    }

    /**
     * Reads the stored Goal into the fields, first creating and saving a default Goal with upload
     * time 0 if none exists.
     */
    public final void loadGoal() {
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (null == goal) {
            goal = new Goal(DataManager.getInstance().getCurrentUserId(), null, 1, 8000, 1260, 540, 0, 0, 0f, 0, 500000, 250000, 480);
            goal.setUploadTime(0L);
            DataManager.getInstance().saveGoal(goal);
        }
        stepGoal = goal.getDayStep();
        // Integer division undoes saveGoalSettings: a stored 250000 gives 250 kcal, and any
        // remainder below 1,000 is dropped.
        calGoal = goal.getDayKcals() / 1000;
        // A stored 500000 gives 500000 / 1000 / 100 = 5.0 km, rounded to three places.
        distanceGoal = FormatUtils.roundOrDefault(goal.getDayDistance() / 1000.0 / 100, 3, 0.0);
    }

    /**
     * Prefers the local copy of the avatar when its file still exists, otherwise the network URL,
     * then circle-crops it and lets AutoSkinManager decorate the request. Without an icon URL a
     * default avatar for the gender is loaded, which is why clickGander calls this after a gender
     * change.
     */
    public final void loadIcon() {
        if (!TextUtils.isEmpty(user.getIconUrl())) {
            String networkPath = user.getIconUrl();
            String localPath = user.getLocalIconUrl();
            String imagePath = networkPath;

            if (null != localPath) {
                File iconFile = new File(user.getLocalIconUrl());
                if (iconFile.exists()) imagePath = localPath;
            }

            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());

            RequestBuilder<Drawable> builder =  Glide.with(this).load(imagePath);
             builder = new AutoSkinManager().decorate(LoginSetUserInfoActivity.this,builder );

            // Both listener methods return false, so Glide carries on with its normal handling: it
            // sets the image on success and does its usual failure handling otherwise.
            builder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).apply(options).into(iconView);
        } else {
            AvatarHelper.loadAvatar(user.getGender(), this, iconView);
        }
    }

    /**
     * Labels are always derived from the stored centimetres and kilograms. Metric shows truncated
     * cm and kg rounded to one place, then truncated. Imperial splits total inches into feet and
     * inches (66 gives 5 ft 6 in), and total pounds, with the same +0.011 lift as the picker, into
     * stone and pounds (154 gives 11 st 0 lb). No -1 is applied here, since these are values, not
     * picker rows.
     */
    public final void updateHeightWeightLabels() {
        String lengthUnit;
        String weightUnit;
        if (!isMetric) {
            lengthUnit = getString(R.string.unit_in);
            weightUnit = getString(R.string.unit_lb);
        } else {
            lengthUnit = getString(R.string.unit_cm);
            weightUnit = getString(R.string.unit_kg);
        }
        if (isMetric) {
            heightValue.setText((int) user.getHeight() + " " + lengthUnit);
            weightValue.setText((int) FormatUtils.roundOrDefault(user.getWeight(), 1, 0.0) + " " + weightUnit);
        } else {
            int totalInches = (int) UnitUtils.convertToImperialRounded(user.getHeight(), 3);
            int feet = totalInches / 12;
            int inches = totalInches % 12;
            heightValue.setText(feet + " " + getString(R.string.unit_ft) + " " + inches + " " + getString(R.string.unit_in));

            int totalLb = (int) (UnitUtils.convertToImperialRounded(user.getWeight(), 4) + 0.011f);
            int stone = totalLb / 14;
            int pounds = totalLb % 14;
            weightValue.setText(stone + " " + getString(R.string.unit_st) + " " + pounds + " " + getString(R.string.unit_lb));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gender result: updates the label and saves the gender onto the User loaded for the id in
        // preferences; the user field itself is not changed by this branch.
        if (requestCode == REQUEST_CODE_GENDER) {   //the respone of gender
            if (data != null) {
                boolean male = data.getBooleanExtra("data", true);
                genderValue.setText(getString(male ? R.string.user_male : R.string.user_female));
                User user = DataManager.getInstance().loadUser(DataManager.getInstance().getCurrentUserIdFromPrefs());
                if (null != user) {
                    user.setGender(male);
                    DataManager.getInstance().saveUser(user);
                }
            }
        } else if (requestCode == REQUEST_IMAGE_PICTURE) {  //相册
            try {
                // Album result: creates an img folder in the cache and returns if no data came
                // back. It then resolves the picked Uri to a file path and opens the crop screen
                // with width and height both set to the display width, so the crop is square. Any
                // exception is printed and the pick is dropped.
                File file = new File(getCacheDir(), "img");
                if (!file.exists()) {
                    file.mkdir();
                }

                if(data == null) return;

                Uri photoUri = data.getData();
                String path = BitmapUtils.getPathFromUri(this, photoUri);
                File cropFile = new File(Uri.parse(path).getPath());
                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                goToCrop(cropFile, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getWidth(), REQUEST_IMAGE_CROP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_IMAGE_SHOT) { //拍照
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getWidth();
            // Camera result: only a RESULT_OK shot is cropped, read from photoFile, whose path
            // refreshImage gave to the camera.
            if (resultCode == Activity.RESULT_OK) {
                goToCrop(photoFile, width, height, REQUEST_IMAGE_CROP);
            }
        } else if (requestCode == REQUEST_IMAGE_CROP) { //裁剪
            if (data != null) {
                // Crop result: the cropped file's path comes back under CROP_PATH. The upload
                // starts, and the image is shown at once with 40 dp rounded corners, loaded with
                // the application context; after a successful upload, bindUserToViews reloads it
                // through loadIcon with a circle crop.
                String cropPath = data.getStringExtra("CROP_PATH");
                uploadIcon(cropPath);

                RequestOptions options =  RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(40, HitFitApplication.getInstance())));
                Glide.with(HitFitApplication.getInstance()).load(cropPath).apply(options).into(iconView);
            }
        }
    }

    /**
     * Compresses the file at the given path and uploads it under its file name. A non-blank URL
     * gives the user both the network URL and the local path (so loadIcon can prefer the local
     * file), saves the user, sends the avatar tracking event and refreshes the views through
     * handler, but only while activityRun is set. A blank URL or a failure only closes the loading
     * dialog.
     */
    public void uploadIcon(String randomFileName) {
        showLoadingDialog();
        File file = new File(randomFileName);
        BitmapCompressor bitmapCompressor = new BitmapCompressor();
        bitmapCompressor.compressImageFile(file, randomFileName);

        CosUploader cosUploader = new CosUploader();
        cosUploader.uploadLogFile(file.getName(), file.getAbsolutePath(), this);
        cosUploader.setCallback(new UploadCallback() {
            @Override
            public void onUploadSuccess(String iconUrl) {
                dismissLoadDialog();
                if (!FormatUtils.isBlank(iconUrl)) {

                    user.setIconUrl(iconUrl);
                    user.setLocalIconUrl(randomFileName);
                    DataManager.getInstance().saveUser(user);
                    sendFirebase(TrackEvents.setAvatar);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (activityRun) {
                                bindUserToViews();
                            }
                        }
                    });
                }
            }
            @Override
            public void onUploadFailure(String iconPath) {
                dismissLoadDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    public void clickIcon(View v) {
        showPhotoPicker();
    }

    public void clickName(View v) {
    }

    /**
     * Clears focus from the name field first, as every dialog handler here does, and opens the
     * dialog with the current gender as its flag.
     */
    public void clickGander(View v) {

        if (nameValue != null) {
            nameValue.clearFocus();
        }
        DialogHelper.getInstance().showTopBottomSelect(
                this,
                getString(R.string.user_male),
                getString(R.string.user_female),
                user.getGender(),
                true
        );
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onConfirm(boolean isTrue) {
                genderValue.setText(getString(isTrue ? R.string.user_male : R.string.user_female));
                user.setGender(isTrue);
                DialogHelper.getInstance().dismissAll();
                // With no icon URL, loadIcon swaps in the default avatar for the new gender.
                loadIcon();
            }

            @Override
            public void onSelectCancelled(boolean isTrue) {
                // The second option sets the gender in the same way as onConfirm, just as
                // clickUnit handles both callbacks alike.
                genderValue.setText(getString(isTrue ? R.string.user_male : R.string.user_female));
                user.setGender(isTrue);
                DialogHelper.getInstance().dismissAll();
                loadIcon();
            }
        });
    }

    /**
     * Checks in order that the name is not blank, then the age, then the network; each failed
     * check shows a dialog and stops. The name is stored untrimmed here, and uploadUserInfo later
     * stores the trimmed form.
     */
    public void clickNext(View v) {

        if (nameValue != null) {
            nameValue.clearFocus();
        }
        String userName = nameValue.getText().toString();
        if (FormatUtils.isBlank(userName)) {
            DialogHelper.getInstance().showTipDialogAlt(this, getString(R.string.login_userName_enterUserNameTip), getString(R.string.dialog_OK));
            return;
        }

        user.setLastName(nameValue.getText().toString());

        Date birthday = user.getBirthday();
        Calendar currentDate = Calendar.getInstance();
        int currentYear = currentDate.get(Calendar.YEAR);
        Calendar birthDate = Calendar.getInstance();
        birthDate.setTimeInMillis(birthday.getTime());
        int birthYear = birthDate.get(Calendar.YEAR);
        // Age counts calendar years only: someone born in December of year Y and checked in
        // January of Y + 14 counts as 14, though still 13. abs() makes a birth year in the future
        // count as a positive age.
        int age = Math.abs(currentYear - birthYear);
        if (age <= 13 && !under14Confirmed) {
            DialogHelper.getInstance().showCommonDialog(
                    this,
                    getString(R.string.userInit_under14Desc),
                    getString(R.string.dialog_cancel),
                    getString(R.string.dialog_OK)
            );
            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                @Override
                public void onProceed() {
                    DialogHelper.getInstance().dismissAll();
                    // Accepting sets the flag but does not go on; Next must be tapped again, and
                    // it then skips this dialog. Cancel leaves the flag false, so the dialog
                    // appears again.
                    under14Confirmed = true;
                }

                @Override
                public void onCancel() {
                    DialogHelper.getInstance().dismissAll();
                }
            });
            return;
        }

        if (!ContactNameResolver.isNetworkAvailable(this)) {
            DialogHelper.getInstance().showTipDialog(LoginSetUserInfoActivity.this, getString(R.string.server_error_network));
        } else {
            uploadUserInfo();
        }
    }

    /**
     * Same profile request as uploadUserInfo, but with no loading dialog and no navigation. The
     * nickname falls back to an empty string, and the results are only logged. Without a web id
     * nothing is sent. Called from signOut.
     */
    public final void uploadUserInfoSilently() {
        if (nameValue.getText() != null) {
            String nameString = nameValue.getText().toString();
            if (nameString != null && !FormatUtils.isBlank(nameString.trim())) {
                user.setLastName(nameValue.getText().toString().trim());
            }
        }

        String webId = DataManager.getInstance().getWebIdByUserId(String.valueOf(user.getUserId()));
        if (!FormatUtils.isBlank(webId)) {
            String birdhdayString = TimeUtils.formatMillis(user.getBirthday().getTime(), "yyyy-MM-dd");
            String nickName = user.getLastName();
            nickName = FormatUtils.isBlank(nickName) ? "" : nickName;
            new UserUtils().setUserInBackground(this, Integer.parseInt(webId)
                    , birdhdayString, "" + user.getIconUrl(), user.getGender() ? "1" : "2"
                    , (int) user.getHeight(), user.getWeight(), nickName,
                     user.getRelation(),
                    isMetric ? "2" : "1",   //metric - 2 , us - 1
                    FormatUtils.getCountryCode(this), new ApiRequester.ResultCallback() {
                        @Override
                        public <T> void onError(T bean) {
                            Log.d(TAG, "setUser onFail: ");
                        }

                        @Override
                        public <T> void onSuccess(T bean) {
                            Log.d(TAG, "setUser onSuccess: ");
                        }
                    });
        }
    }

    public void clickAge(View v) {
        if (nameValue != null) {
            nameValue.clearFocus();
        }
        showBirthdayPicker();
    }

    /**
     * Opens with metric as the flag unless metricUnit is 1. Both callbacks store 2 for metric and
     * 1 for imperial and recompute isMetric. They rebuild weightOptions before bindUserToViews so
     * pickers and labels agree; the stored cm and kg values are not converted.
     */
    public void clickUnit(View v) {

        if (nameValue != null) {
            nameValue.clearFocus();
        }
        DialogHelper.getInstance().showTopBottomSelect(
                this,
                getString(R.string.login_unit_metric),
                getString(R.string.login_unit_imperial),
                user.getMetricUnit() != 1,
                true
        );
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onConfirm(boolean isTrue) {
                unitValue.setText(getString(isTrue ? R.string.login_unit_metric : R.string.login_unit_imperial));
                user.setMetricUnit(isTrue ? 2 : 1);
                isMetric = user.getMetricUnit() != 1;
                buildWeightOptions();
                bindUserToViews();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onSelectCancelled(boolean isTrue) {
                unitValue.setText(getString(isTrue ? R.string.login_unit_metric : R.string.login_unit_imperial));
                user.setMetricUnit(isTrue ? 2 : 1);
                isMetric = user.getMetricUnit() != 1;
                buildWeightOptions();
                bindUserToViews();
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Metric uses the single centimetre column; imperial uses the feet and inches columns.
     */
    public void clickHeight(View v) {

        if (nameValue != null) {
            nameValue.clearFocus();
        }
        if (isMetric) {
            showMetricHeightPicker();
        } else {
            showImperialHeightPicker();
        }
    }

    /**
     * Metric uses the kilogram list; imperial uses the stone and pound columns.
     */
    public void clickWeight(View v) {

        if (nameValue != null) {
            nameValue.clearFocus();
        }
        if (isMetric) {
            showMetricWeightPicker();
        } else {
            showImperialWeightPicker();
        }
    }

    public void clickDistanceGoal(View v) {
        if (nameValue != null) {
            nameValue.clearFocus();
        }
        showDistanceGoalPicker();
    }

    public void clickCalGoal(View v) {
        if (nameValue != null) {
            nameValue.clearFocus();
        }
        showCalGoalPicker();
    }

    public void clickStepGoal(View v) {
        if (nameValue != null) {
            nameValue.clearFocus();
        }
        showStepGoalPicker();
    }

    /**
     * Takes kilometres. The unit choice comes from UnitUtils.isImperial(), not from the isMetric
     * field; in imperial the value is converted to miles after adding 0.001. It then snaps to the
     * nearest half: 3.3 gives (int)(6.6) = 6, so 3.0 + 0.001 = 3.001; 3.3 - 3.001 = 0.299 > 0.25,
     * so the result is 3.501. A value of 3.2 stays at 3.001.
     */
    public double getDistanceGoal(double distanceGoal) {
        if (UnitUtils.isImperial()) {
            distanceGoal = UnitUtils.convertToImperialRounded(distanceGoal + 0.001f, 7);
        }
        double result = (int) (distanceGoal / 0.5f) * 0.5f + 0.001d;
        if (distanceGoal - result > 0.25f) {
            result += 0.5f;
        }
        return result;
    }

    /**
     * Album: asks for storage permission, then opens the album for REQUEST_IMAGE_PICTURE.
     * Otherwise: asks for camera permission, then opens the camera with photoFile's path for
     * REQUEST_IMAGE_SHOT. If permission is refused, nothing opens.
     */
    public void refreshImage(int id) {
        if (id == REQUEST_IMAGE_PICTURE) {
            PermissionHelper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean isGranted) {
                    if (isGranted) BitmapUtils.openAlbum(LoginSetUserInfoActivity.this, REQUEST_IMAGE_PICTURE);
                }
            });
        } else {
            PermissionHelper.requestCameraPermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean isGranted) {
                    if (isGranted) {
                        cropUri = Uri.fromFile(photoFile);
                        if (android.os.Build.VERSION.SDK_INT >= 24) {
                            cropUri = FileProvider.getUriForFile(LoginSetUserInfoActivity.this, getPackageName() + ".fileprovider", photoFile);
                        }
                        BitmapUtils.openCamera(LoginSetUserInfoActivity.this, photoFile.getAbsolutePath(), REQUEST_IMAGE_SHOT);

                    }
                }
            });
        }
    }

    /**
     * Passes the source file and crop size as extras; CustomCropImgActivity answers under
     * refreshId, which onActivityResult handles as REQUEST_IMAGE_CROP by reading CROP_PATH.
     */
    public void goToCrop(File cropFile, int width, int height, int refreshId) {

        Intent intent = new Intent(LoginSetUserInfoActivity.this, CustomCropImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CROP_HEIGHT", height);
        bundle.putInt("CROP_WIDTH", width);
        bundle.putString("CROP_FILE", cropFile.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, refreshId);
    }

    /**
     * Saves what was entered, with progress 0, along with the goals, and starts a quiet upload. It
     * then flushes watch data, clears the session prefs and device settings, opens
     * LoginChoiceActivity and finishes this screen.
     */
    public final void signOut() {
        if(user != null) {
            user.setProgress(0);
            DataManager.getInstance().saveUser(user);
            saveGoalSettings();
            uploadUserInfoSilently();
        }
        BleController.getInstance().flushWatchData();
        Log.d("devuser", "SignOut: **");

        // The member, user and rank keys are set to empty strings rather than removed.
        PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", "");
        PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", "");
        PrefsHelper.putString2(HitFitApplication.getInstance(), "USER_RANK_INFO2", "");
        DeviceSettingsManager.getInstance().setSettingEntity(null);
        startActivity(new Intent(this, LoginChoiceActivity.class));
        LoginSetUserInfoActivity.this.finish();
    }

    // Request codes: gender result, album pick, camera shot and crop result
    private final static int REQUEST_CODE_GENDER = 1001;
    /**
     * Request codes for the album pick, the camera shot and the crop result; onActivityResult
     * dispatches on them.
     */
    private final static int REQUEST_IMAGE_PICTURE = 160;
    private final static int REQUEST_IMAGE_SHOT = 161;
    private final static int REQUEST_IMAGE_CROP = 162;

}

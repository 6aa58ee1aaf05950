/*
 * Shows the current user's profile (name, gender, birthday, height, weight, avatar) alongside
 * account actions, and saves edits both locally through DataManager and remotely through
 * UserUtils. onResume reloads the User from DataManager and refreshUserInfo fills the views.
 * DialogHelper pickers change that User in memory and redraw the height/weight labels, while
 * gender and avatar changes are saved at once. An avatar goes from gallery or camera, through the
 * crop screen (request code 162), then compression and upload, and the resulting URL is stored on
 * the User. Leaving the screen saves the profile unless signingOut was set by sign-out or account
 * deletion.
 */
package com.dorlebex.hitfitpro.main.side.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.common.cropimage.CustomCropImgActivity;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.guide.LoginChoiceActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.temperature.SettingTempActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.unit.SettingUnitActivity;
import com.dorlebex.hitfitpro.main.side.goal.GoalsSettingActivity;
import com.dorlebex.hitfitpro.main.side.setting.AccountSecurityActivity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.mobosmart.R;

import app.label.extra.Separator;
import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.util2.DisplayUtils;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import app.device.info.BleInfoManager;
import app.home.component.PermissionHelper;
import app.image.compress.BitmapCompressor;
import devicesettings.DeviceSettingsManager;
import app.model2.Size2;
import app.log.upload.CosUploader;
import app.log.upload.LogHelper;
import app.log.upload.UploadCallback;
import app.track.TrackEvents;
import app.util.AvatarHelper;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;
import app.http.ServerConfig;
import app.http2.ApiRequester.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 个人信息界面
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    ImageView backIcon;
    private TextView titleView;
    private TextView userIdView;
    private EditText nameEdit;
    private ImageView cameraIcon;
    private ConstraintLayout genderLayout;
    private ConstraintLayout nameLayout;
    private ConstraintLayout ageLayout;
    private ConstraintLayout heightLayout;
    private ConstraintLayout weightLayout;
    private TextView genderValue;
    private TextView ageValue;
    private TextView heightValue;
    private TextView weightValue;
    private ImageView iconView;
    private ConstraintLayout googleLayout;
    private ConstraintLayout goalLayout;
    private ConstraintLayout tempLayout;
    private ConstraintLayout unitLayout;
    private ConstraintLayout securityLayout;
    private ConstraintLayout signOutLayout;
    private ConstraintLayout deleteLayout;
    private ConstraintLayout connectLayout;
    private CustomSwitchButton googleFitSwitch;
    /**
     * Profile being edited; reloaded from DataManager on every onResume and null until then or
     * when no current user exists, so most edit clicks return early on null.
     */
    private User user;
    /**
     * Camera output Uri built once camera permission is granted: a FileProvider content Uri on
     * Android N and later, a plain file Uri before that.
     */
    private Uri photoUri;
    /**
     * Cache file named IMG_<millis>.jpg, created in initData; the camera writes here and request
     * code 161 crops this file.
     */
    private File photoFile;
    /**
     * True when UnitUtils is not in imperial mode; recomputed in initData and onResume and used to
     * choose between metric and imperial pickers.
     */
    private boolean metricUnits;
    /**
     * 退出登录后不再保存数据
     */
    private boolean signingOut;
    /**
     * Row chosen in the single height picker, updated on each scroll and read when the user
     * proceeds, so confirming without scrolling keeps the preselected row.
     */
    private int heightPickerIndex;
    /**
     * Row chosen in the kilogram picker; it starts at the preselected row and is updated by
     * onSingleChanged.
     */
    private int weightPickerIndex;

    public PersonalInfoActivity() {
        // Registers a result callback during construction, which AndroidX requires to happen
        // before the activity is started; the callback does nothing further when there is no
        // result or no returned Intent.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result == null) {
                        return;
                    }
                    Intent intent = result.getData();
                    if (intent == null) {
                        return;
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();

                }
            });
    }

    /**
     * Returns the file set in initData, so it is null before onCreate has run.
     */
    private File getPhotoFile() {
        return photoFile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be looked up before initData and setListener, because both dereference them;
        // user data itself is loaded later, in onResume.
        addContentView(R.layout.activity_personal_info);
        initView();
        initData();
        setListener();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101) {
            Log.d(TAG, "onActivityResult: ");
            // When the user returns without granting write access, the stored GOOGLE_FIT flag is
            // reset to false; the switch view itself is not changed here.
            if (!hasGoogleFitPermissions()) {
                PrefsHelper.putBoolean(HitFitApplication.getInstance(), "GOOGLE_FIT", false);
            }
        }
        if (requestCode == 1001) {
            if (data != null) {
                // A missing extra defaults to true, which is shown and saved as male.
                boolean gender = data.getBooleanExtra("data", true);

                genderValue.setText(getString(gender ? R.string.user_male : R.string.user_female));
                // Loads the user by the id stored in preferences rather than using this.user, and
                // saves the gender straight away.
                User user = DataManager.getInstance().loadUser(DataManager.getInstance().getCurrentUserIdFromPrefs());
                if (user != null) {
                    user.setGender(gender);
                    DataManager.getInstance().saveUser(user);
                }
            }
        } else if (requestCode == 160) {
            try {
                // Makes sure the cache/img directory exists; this happens even when the gallery
                // returned no data.
                File file = new File(getCacheDir(), "img");
                if (!file.exists()) {
                    file.mkdir();
                }
                if (data == null) return;
                Uri uri = data.getData();

                // Turns the picked content Uri into a file path, then into a File through
                // Uri.parse(path).getPath().
                String path = BitmapUtils.getPathFromUri(this, uri);
                Uri localUri = Uri.parse(path);
                File picFile = new File(localUri.getPath());
                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                // Width and height both come from the display width, so the crop asked for is
                // square, for example 1080 by 1080 on a 1080-pixel-wide screen.
                int height = wm.getDefaultDisplay().getWidth();

                goToCrop(picFile, width, height, 162);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 161) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getWidth();
            // The camera writes into photoFile and returns no data Intent, so the crop starts only
            // on RESULT_OK, using that file.
            if (resultCode == RESULT_OK) {
                goToCrop(photoFile, width, height, 162);
            }
        } else if (requestCode == 162) {
            if (data == null) return;
            // The crop screen returns the output path under CROP_PATH; the upload starts and the
            // image is shown with 40 dp rounded corners before the upload finishes.
            String cropFile = data.getStringExtra("CROP_PATH");
            uploadAvatar(cropFile);
            RequestOptions options = RequestOptions
                    .bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(40.0F, HitFitApplication.getInstance())));
            Glide.with(HitFitApplication.getInstance()).load(cropFile).apply(options)
                    .into(iconView);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; saveOnBack still runs afterwards
        // because the instance is still alive.
        super.onBackPressed();
        saveOnBack();
    }

    @Override
    public void onClick(View view) {
        // One dispatcher for every view registered in setListener. Profile edits need a loaded
        // user, while navigation rows open their screens unconditionally.
        int id = view.getId();
        switch (id) {
            //点击跳到修改性别
            case R.id.layout_personal_gender:
                if (user == null) {
                    return;
                }
                clickGander();
                break;
            case R.id.iv_back:
                saveOnBack();
                finish();
                break;
            case R.id.layout_personal_Weight:
                if (user == null) return;
                // Metric units use the single kilogram picker, imperial units the
                // stones-and-pounds double picker.
                if (metricUnits) {
                    pickWeightKg();
                } else {
                    pickWeightStones();
                }
                break;
            case R.id.layout_personal_height:
                if (user == null) {
                    return;
                }
                // Metric units open the single centimetre picker, imperial units the
                // feet-and-inches double picker.
                if (metricUnits) {
                    pickHeightCm();
                } else {
                    pickHeightFeetInches();
                }
                break;
            case R.id.layout_personal_age:
                if (user == null)
                    return;
                pickBirthday();
                break;
            case R.id.iv_personal_icon:

                pickAvatarSource();

                break;
            case R.id.layout_account_goal:
                startActivity(new Intent(this, GoalsSettingActivity.class));
                break;
            case R.id.layout_account_temp:
                startActivity(new Intent(this, SettingTempActivity.class));
                break;
            case R.id.layout_account_unit:
                startActivity(new Intent(this, SettingUnitActivity.class));
                break;
            case R.id.layout_account_security:
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            case R.id.layout_account_connect:
                loginStrava();
                break;
            case R.id.layout_account_signout:
                // Pushes the profile to the server and saves it locally before the session is
                // cleared. Any exception from saving or clearing is swallowed, so the move to
                // LoginChoiceActivity still happens.
                try {
                    if (user != null) {
                        Log.d("TAG 网", "layout_account_signout *: ");
                        saveUserProfile();
                        DataManager.getInstance().saveUser(user);
                    }
                    // clearUserSession sets signingOut, so a later saveOnBack does not write the
                    // user again.
                    clearUserSession();
                } catch (Exception e) {

                }
                startActivity2(new Intent(this, LoginChoiceActivity.class));
                finish();
                break;
            case R.id.layout_account_delete:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示生日对话框
     */
    private void pickBirthday() {
        // Seeds the dialog with the stored birthday. Calendar months are 0-based, so March is read
        // as 2 and shown as 3, and on selection 3 is set back as 2. calendar.set changes only
        // year, month and day, so the new date keeps the current time of day. The change stays in
        // memory until saveOnBack or sign-out saves it.
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(this.user.getBirthday().getTime());
        int year = nowCalendar.get(Calendar.YEAR);
        int month = nowCalendar.get(Calendar.MONTH) + 1; // 是从0开始的
        int day = nowCalendar.get(Calendar.DAY_OF_MONTH);
        DialogHelper.getInstance().showDateDialog(this, year, month, day, 0, 1900, false);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                user.setBirthday(calendar.getTime());
                ageValue.setText(FormatUtils.formatDate(PersonalInfoActivity.this, user.getBirthday().getTime()));
            }
        });
    }

    /**
     * 显示输入英尺对话框
     */
    private void pickHeightFeetInches() {
        List<String> data1 = new ArrayList<>();
        List<String> data2 = new ArrayList<>();

        float height = user.getHeight();
        int heightFeetSelectIndex;
        int heightInchSelectIndex;
        // Feet rows hold 1 to 8, so a row index equals feet minus 1; inch rows hold 0 to 11, so
        // the index equals the inches.
        for (int i = 1; i <= 8; i++) { // 1尺 - 8尺
            data1.add(String.valueOf(i));
        }
        for (int i = 0; i <= 11; i++) { // 0寸 - 11寸
            data2.add(String.valueOf(i));
        }

        // The stored height is converted with UnitUtils type 3 to whole inches and split by 12.
        // For example, 70 gives feet index 70 / 12 - 1 = 4 (5 ft) and inch index 10. A value under
        // 12 gives feet index -1, which clampIndex raises to 0.
        int heightImperial = (int) UnitUtils.convertToImperialRounded(height, 3);
        heightFeetSelectIndex = heightImperial / 12 - 1;
        heightInchSelectIndex = heightImperial % 12;

        heightFeetSelectIndex = clampIndex(data1, heightFeetSelectIndex);
        heightInchSelectIndex = clampIndex(data2, heightInchSelectIndex);

        final int finalHeightFeetSelectIndex = heightFeetSelectIndex;
        final int finalHeightInchSelectIndex = heightInchSelectIndex;
        // In this picker the shared height index holds the feet row; onDoubleConfirmed uses its
        // own arguments instead.
        heightPickerIndex = finalHeightFeetSelectIndex;
        DialogHelper.getInstance().showDoublePickerUnitDialog(this, data1, data2, heightPickerIndex, finalHeightInchSelectIndex, getString(R.string.unit_ft), getString(R.string.unit_in));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int first, int second) {
                // Rebuilds total inches from the rows; for example, first 4 and second 10 give 5 *
                // 12 + 10 = 70, plus 0.001, before converting back to the stored unit with
                // UnitUtils type 9. The string round trip turns the returned value into a float.
                float height = (first + 1) * 12 + second + 0.001f;

                user.setHeight(Float.parseFloat(UnitUtils.convertFromImperial(height, 9) + "")); // 要转换成公制
                refreshHeightWeight();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Clamps an index into 0 to size - 1: for example, -1 becomes 0 and 300 on a 201-row list
     * becomes 200. For an empty list it returns -1.
     */
    private int clampIndex(List<String> data, int index) {
        if (index < 0) {
            index = 0;
        }
        if (index >= data.size()) {
            index = data.size() - 1;
        }
        return index;
    }

    /**
     * 显示单列身高选择对话框（厘米或英寸）
     */
    private void pickHeightCm() {
        List<String> data1 = new ArrayList<>();
        int selectIndex;
        float height = user.getHeight();
        if (metricUnits) {
            // 201 rows from 30 to 230, so the row index is the truncated height minus 30; for
            // example, 175.6 selects row 145.
            for (int i = 0; i <= 200; i++) {
                data1.add(String.valueOf(i + 30));
            } // TIPS 厘米显示，30-230
            selectIndex = (int) height - 30;  // TIPS 30 是数据下限
        } else {
            // 80 rows from 15 to 94 inches, with the index being the converted inches minus 15.
            for (int i = 0; i <= 79; i++) {
                data1.add(String.valueOf(i + 15));
            } // TIPS 英寸显示，15-94
            // TIPS 15 是数据下限
            selectIndex = (int) UnitUtils.convertToImperialRounded(height, 3) - 15;
        }
        selectIndex = clampIndex(data1, selectIndex);

        heightPickerIndex = selectIndex;
        DialogHelper.getInstance().showBottomSingleUnit(PersonalInfoActivity.this, data1, selectIndex, UnitUtils.getLengthUnit());
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int index) {
                heightPickerIndex = index;
            }

            @Override
            public void onProceed() {
                if (metricUnits) {
                    // Metric rows map back by adding the lower bound, so row 145 stores 175.
                    user.setHeight(heightPickerIndex + 30);
                } else {
                    // Imperial rows are turned back into inches (15 + row, plus 0.001) and
                    // converted to the stored unit with UnitUtils type 9.
                    float height = 15 + heightPickerIndex + 0.001f;
                    user.setHeight(Float.parseFloat(UnitUtils.convertFromImperial(height, 9) + ""));
                }
                refreshHeightWeight();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * 个人头像点击item
     */
    private void pickAvatarSource() {
        // Offers two choices; in both callbacks isConfirm true means the gallery (request code
        // 160) and false means the camera (161).
        DialogHelper.getInstance().showTopBottomSelect(this, getString(R.string.user_edit_album), getString(R.string.user_edit_takePhoto), true, true);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSelectCancelled(boolean isConfirm) {
                // 拍照
                int type = isConfirm ? 160 : 161;
                refreshImage(type);
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean isConfirm) {
                DialogHelper.getInstance().dismissAll();
                // Only this path logs the choice before starting the gallery or camera flow.
                app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_clickGallery", "showImageSelect " + isConfirm);
                refreshImage(isConfirm ? 160 : 161);
            }
        });
    }

    /**
     * 显示英石+磅体重选择对话框
     */
    private void pickWeightStones() {
        List<String> data1 = new ArrayList<>();
        List<String> data2 = new ArrayList<>();

        int heightFeetSelectIndex;
        int heightInchSelectIndex;
        // Stone rows hold 1 to 61, so the index is stones minus 1; pound rows hold 0 to 13.
        for (int i = 1; i <= 61; i++) { // 1 - 61 英石
            data1.add(String.valueOf(i));
        }
        for (int i = 0; i <= 13; i++) { // 0 - 13 磅
            data2.add(String.valueOf(i));
        }

        // The weight is converted with UnitUtils type 4 to pounds, nudged by 0.011, truncated and
        // split by 14. For example, 154 gives stone index 154 / 14 - 1 = 10 (11 st) and pound
        // index 0.
        int heightImperial = (int) (UnitUtils.convertToImperialRounded(user.getWeight(), 4)+0.011f); // TIPS 加 0.011 修正精度误差
        heightFeetSelectIndex = heightImperial / 14 - 1; // TIPS Stone
        heightInchSelectIndex = heightImperial % 14; // TIPS lb

        heightFeetSelectIndex = clampIndex(data1, heightFeetSelectIndex);
        heightInchSelectIndex = clampIndex(data1, heightInchSelectIndex);

        DialogHelper.getInstance().showDoublePickerUnitDialog(this, data1, data2, heightFeetSelectIndex, heightInchSelectIndex, getString(R.string.unit_st), getString(R.string.unit_lb));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int first, int second) {
                // Rebuilds total pounds; for example, first 10 and second 0 give 11 * 14 + 0 =
                // 154, which is converted back to the stored unit with UnitUtils type 10.
                float weight = (first + 1) * 14 + second;
                user.setWeight(Float.parseFloat(UnitUtils.convertFromImperial(weight, 10) + "")); // 要转换成公制
                refreshHeightWeight();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Weight captured when the kilogram picker opens; it is read only to choose the initial row.
     */
    private float previousWeight = 0;

    /**
     * 显示千克体重选择对话框
     */
    private void pickWeightKg() {
        previousWeight = user.getWeight();
        List<String> data1 = new ArrayList<>();
        // Builds 191 rows labelled 10 to 200, each passed through FormatUtils.roundOrDefault and
        // truncated to an int.
        for (float i = 0; i <= 190f; i += 1) {
            data1.add(String.valueOf((int) FormatUtils.roundOrDefault(10 + i, 1, 0)));
        }
        // TIPS 体重下限为 10
        int selectIndex = (int) (previousWeight - 10);
        selectIndex = clampIndex(data1, selectIndex);

        weightPickerIndex = selectIndex;
        DialogHelper.getInstance().showBottomSingleUnit(this, data1, selectIndex, UnitUtils.getWeightUnit());
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int index) {
                weightPickerIndex = index;
            }

            @Override
            public void onProceed() {
                // Stores whole kilograms: row 62 becomes 72, which drops any fractional part the
                // weight had before.
                user.setWeight(10 + weightPickerIndex);
                refreshHeightWeight();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * 根据性别显示默认头像
     */
    public void showGenderAvatar(User user) {
        // Does nothing for a null user; otherwise AvatarHelper picks the default image from the
        // gender flag.
        if (user != null) {
            AvatarHelper.loadAvatar(user.getGender(), this, iconView);
        }
    }

    private void saveUserProfile() {
        if (user == null) return;
        // The typed name replaces lastName only when it is not blank, so clearing the field keeps
        // the old name.
        if (!FormatUtils.isBlank(nameEdit.getText().toString())) {
            this.user.setLastName(nameEdit.getText().toString());
        }
        // Without a server web id the method stops after the local name update; callers still save
        // the user locally.
        String webId = DataManager.getInstance().getWebIdByUserId(String.valueOf(this.user.getUserId()));
        if (FormatUtils.isBlank(webId)) return;

        // 上传到后台接口更新
        String birthday = TimeUtils.formatMillis(this.user.getBirthday().getTime(), "yyyy-MM-dd");
        String name = this.user.getLastName();
        if (FormatUtils.isBlank(name)) {
            // The server call is never sent with a blank name: the web id stands in for it.
            name = webId; // TIPS 保证名字不能为空
        }
        // 保存到后台用户
        Log.d("TAG 网", "setUser: ");
        // Integer.parseInt throws NumberFormatException if the web id is not numeric. Gender is
        // sent as "1" for true and "2" for false, the height is truncated to an int, and the unit
        // flag is "1" only when getMetricUnit() is 1. Success and failure are only logged.
        new UserUtils().updateUserInfo(this, Integer.parseInt(webId), birthday, user.getIconUrl() + "",
                this.user.getGender() ? "1" : "2", (int) this.user.getHeight(), this.user.getWeight(), name, this.user.getRelation(), this.user.getMetricUnit() == 1 ? "1" : "2", FormatUtils.getCountryCode(this), new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                LogHelper.logLevel3(TAG, "setUser onSuccess: ");
            }

            @Override
            public <T> void onError(T data) {
                LogHelper.logLevel3(TAG, "setUser onFail: ");
            }
        });
    }

    private void refreshHeightWeight() {
        String lengthUnit;
        String weightUnit;

        // The unit labels follow metricUnits: inches and pounds for imperial, centimetres and
        // kilograms for metric.
        if (!metricUnits) {
            lengthUnit = getString(R.string.unit_in);
            weightUnit = getString(R.string.unit_lb);
        } else {
            lengthUnit = getString(R.string.unit_cm);
            weightUnit = getString(R.string.unit_kg);
        }
        // Both branches pass the stored values through UnitUtils types 3 and 4, with the weight
        // nudged by 0.011. The metric branch prints whole numbers with their unit. The imperial
        // branch splits them by 12 and by 14, so 70 and 154 show as 5 ft 10 in and 11 st 0 lb.
        if (metricUnits) {
            heightValue.setText((int) UnitUtils.convertToImperialRounded(user.getHeight(), 3) + " " + lengthUnit);
            weightValue.setText((int) FormatUtils.roundOrDefault(UnitUtils.convertToImperialRounded(user.getWeight(), 4)+0.011f, 1, 0.0) + " " + weightUnit);
        } else {
            int heightVal = (int) UnitUtils.convertToImperialRounded(user.getHeight(), 3);
            int weightVal = (int) (UnitUtils.convertToImperialRounded(user.getWeight(), 4) + 0.011f);
            heightValue.setText(heightVal / 12 + " " + getString(R.string.unit_ft) + " " + heightVal % 12 + " " + getString(R.string.unit_in));
            weightValue.setText(weightVal / 14 + " " + getString(R.string.unit_st) + " " + weightVal % 14 + " " + getString(R.string.unit_lb));
        }
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(String uploadFile) {
        // The loading dialog is closed on success, on failure while the activity is running, or
        // when the returned URL is blank.
        showLoadingDialog();
        final File file = new File(uploadFile);

        //修改图片的大小
        new BitmapCompressor().compressImageFile(file, uploadFile);

        final CosUploader uploadTencent = new CosUploader();
        uploadTencent.uploadLogFile(file.getName(), file.getAbsolutePath(), this);

        uploadTencent.setCallback(new UploadCallback() {
            @Override
            public void onUploadSuccess(String logCloudUrl) {
                Log.d("tag", "onUploadCallBackSuccess: " + logCloudUrl);
                //隐藏loading对话框
                dismissLoadDialog();
                //保存头像地址
                if (!FormatUtils.isBlank(logCloudUrl)) {
                    if (user != null) {
                        user.setIconUrl(logCloudUrl);
                        user.setLocalIconUrl(uploadFile);
                        DataManager.getInstance().saveUser(user);
                        sendFirebase(TrackEvents.setAvatar);
                        // The UI refresh is posted through handler and skipped when activityRun is
                        // false, so no views are touched after the activity has stopped running.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (activityRun) {
                                    refreshUserInfo();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onUploadFailure(String errorMessage) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityRun) {
                            Toast.makeText(PersonalInfoActivity.this, getString(R.string.dial_state_failure), Toast.LENGTH_SHORT).show();
                            dismissLoadDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * 性别选择
     */
    public void clickGander() {
        // Preselects the user's current gender. In both callbacks isConfirm true means male; the
        // choice is saved at once and the icon is refreshed so a default avatar follows the new
        // gender.
        DialogHelper.getInstance().showTopBottomSelect(this, getString(R.string.user_male), getString(R.string.user_female), user.getGender(), true);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSelectCancelled(boolean isConfirm) {
                genderValue.setText(getString(isConfirm ? R.string.user_male : R.string.user_female));

                if (user != null) {
                    user.setGender(isConfirm);
                    DataManager.getInstance().saveUser(user);
                }

                refreshIcon();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean isConfirm) {
                genderValue.setText(getString(isConfirm ? R.string.user_male : R.string.user_female));

                if (user != null) {
                    user.setGender(isConfirm);
                    DataManager.getInstance().saveUser(user);
                }
                DialogHelper.getInstance().dismissAll();
                refreshIcon();
            }
        });
    }

    /**
     * 去剪切
     */
    public void goToCrop(File file, int width, int height, int requestCode) {
        // Passes the crop size and source path under CROP_HEIGHT, CROP_WIDTH and CROP_FILE. The
        // result comes back in onActivityResult under the given request code, which callers set to
        // 162.
        Intent intent = new Intent(this, CustomCropImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CROP_HEIGHT", height);
        bundle.putInt("CROP_WIDTH", width);
        bundle.putString("CROP_FILE", file.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void loginStrava() {

    }

    /**
     * Acts on DataManager's main user, not on this.user.
     */
    public void deleteAccountRemote() {
        showLoadingDialog();
        //调用注销接口，成功后清除本地用户数据
        User mainUserData = DataManager.getInstance().getMainUser();
        if (mainUserData != null) {
            // With no web id, the loading dialog is closed and nothing is deleted, either remotely
            // or locally.
            if (FormatUtils.isBlank(mainUserData.getWebId())) { // TIPS 游客模式，不调接口
                dismissLoadDialog();
                return;
            }
            new UserUtils().deleteAccount(Integer.parseInt(mainUserData.getWebId()), new ResultCallback() {
                @Override
                public <T> void onSuccess(T data) {
                    // Only after the server confirms does it delete local data and clear the
                    // session (which sets signingOut), then move to LoginChoiceActivity and
                    // finish. On error the user stays on this screen.
                    dismissLoadDialog();
                    DataManager.getInstance().deleteCurrentUserData();
                    clearUserSession();
                    startActivity(new Intent(PersonalInfoActivity.this, LoginChoiceActivity.class));
                    finish();
                    Toast.makeText(PersonalInfoActivity.this, getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
                }

                @Override
                public <T> void onError(T t) {
                    dismissLoadDialog();
                    Toast.makeText(PersonalInfoActivity.this, getString(R.string.toast_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 刷新头像，名字，身高体重
     */
    private void refreshUserInfo() {
        User user = this.user;
        if (user != null) {
            // A tourist with no last name gets TOURIST as first name; the name field still shows
            // lastName.
            if (TextUtils.isEmpty(user.getLastName()) && user.getUserId().equals(PreferenceKeys.TOURIST)) {
                user.setFirstName(PreferenceKeys.TOURIST);
            }

            // The email is shown as the id only for the account owner, meaning an email is present
            // and no relation is set; other profiles show an empty id line.
            if (!FormatUtils.isBlank(user.getEmail()) && FormatUtils.isBlank(user.getRelation())) { // 本用户
                userIdView.setText(getString(R.string.user_edit_id) + user.getEmail());
            } else {
                userIdView.setText("");
            }
            nameEdit.setText(user.getLastName());
            genderValue.setText(getString(user.getGender() ? R.string.user_male : R.string.user_female));
            ageValue.setText(TimeUtils.formatDateByPattern(user.getBirthday().getTime(), "MMM. dd yyyy"));
            refreshHeightWeight();
            refreshIcon();
        }
    }

    private void refreshIcon() {
        // Expects a non-null user; every caller in this class has already loaded one.
        if (TextUtils.isEmpty(user.getIconUrl())) {// 没有头像地址时显示默认性别头像
            showGenderAvatar(user);
        } else {
            iconView.setBackgroundColor(getResources().getColor(R.color.translate));
            RequestOptions options = RequestOptions
                    .bitmapTransform(new CircleCrop());
            String iconUrl = user.getIconUrl();
            // Prefers the locally stored cropped file while it still exists and falls back to the
            // remote URL otherwise.
            if (user.getLocalIconUrl() != null) {
                File localFile = new File(user.getLocalIconUrl());
                if (localFile.exists()) {
                    iconUrl = user.getLocalIconUrl();
                }
            }
            Glide.with(this).load(iconUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On a load failure the gender default is shown, posted to the view's
                            // thread; returning false leaves Glide's own failure handling in
                            // place.
                            iconView.post(() -> showGenderAvatar(user));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(options)
                    .into(iconView);
        }
    }

    private void updateUnitMode() {
    }

    private void clearUserSession() {
        // signingOut is set first, so any later saveOnBack does not recreate data for the cleared
        // session. The rest clears state: it posts a Separator event, flushes watch data through
        // BleController, empties three user keys in preferences and resets the device settings
        // entity to null.
        signingOut = true;
        EventBus.getDefault().post(new Separator());
        BleController.getInstance().flushWatchData();
        LogHelper.logLevel3("tester", "SignOut: **");
        PrefsHelper.putString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", "");
        PrefsHelper.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", "");
        PrefsHelper.putString(HitFitApplication.getInstance(), "USER_RANK_INFO2", "");
        DeviceSettingsManager.getInstance().setSettingEntity(null);
    }

    /**
     * 更新图片选择方式
     */
    public void refreshImage(int requestCode) {
        // 160 asks for storage permission and opens the gallery; any other code asks for camera
        // permission and opens the camera with request code 161. A denied permission does nothing.
        if (requestCode == 160) {
            PermissionHelper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        BitmapUtils.openGallery(PersonalInfoActivity.this, 160);
                    }
                }
            });
        } else {
            PermissionHelper.requestCameraPermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        photoUri = Uri.fromFile(getPhotoFile());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From Android N on, the Uri comes from FileProvider with authority
                            // packageName + ".fileprovider", which must match the provider
                            // declared for the app.
                            photoUri = FileProvider.getUriForFile(PersonalInfoActivity.this, PersonalInfoActivity.this.getPackageName() + ".fileprovider", getPhotoFile());
                        }
                        BitmapUtils.openCamera(PersonalInfoActivity.this,
                                getPhotoFile().getAbsolutePath(), 161);
                    }
                }
            });
        }
    }

    public void revokeAccessGoogleAccount() {
        // Revokes access through a client built with an empty FitnessOptions extension; the
        // returned task is not awaited.
        FitnessOptions fitnessOptions = FitnessOptions.builder().build();
        GoogleSignInClient client = GoogleSignIn.getClient((Context) this,
                new GoogleSignInOptions.Builder().addExtension(fitnessOptions).build());
        client.revokeAccess();
        Log.d("Google Fit", "revokeAccessGoogleAccount: ** ");
    }

    /**
     * 是否已获得 Google Fit 权限
     */
    private boolean hasGoogleFitPermissions() {
        // Checks write access for steps, calories and distance; this must stay the same set that
        // the switch listener in initData requests.
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .build();
        return GoogleSignIn.hasPermissions(GoogleSignIn.getAccountForExtension(this, fitnessOptions), fitnessOptions);
    }

    private void showDeleteDialog() {
        DialogHelper.getInstance().showCommonDialog(this, getString(R.string.delete_accountTip), getString(R.string.dialog_cancel), getString(R.string.dialog_OK));
        // Only onProceed is overridden, so the account is deleted only after the user confirms.
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {

            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                deleteAccountRemote();
            }
        });
    }

    private void initView() {
        this.titleView = findViewByIds(R.id.tv_title);
        this.cameraIcon = findViewByIds(R.id.iv_camera);
        this.userIdView = findViewByIds(R.id.tv_user_id);
        this.nameEdit = findViewByIds(R.id.tv_name_value);
        // setTextCursorDrawable exists only from Android Q, so older versions keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            nameEdit.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.bg_edittext_textcursor));
        }
        this.genderValue = findViewByIds(R.id.tv_gender_value);
        this.ageValue = findViewByIds(R.id.tv_age_value);
        this.heightValue = findViewByIds(R.id.tv_height_value);
        this.weightValue = findViewByIds(R.id.tv_weight_value);

        this.iconView = findViewByIds(R.id.iv_personal_icon);
        this.backIcon = findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        this.genderLayout = findViewByIds(R.id.layout_personal_gender);
        this.nameLayout = findViewByIds(R.id.layout_personal_name);
        this.ageLayout = findViewByIds(R.id.layout_personal_age);
        this.heightLayout = findViewByIds(R.id.layout_personal_height);
        this.weightLayout = findViewByIds(R.id.layout_personal_Weight);
        this.googleLayout = findViewByIds(R.id.layout_account_google);
        this.goalLayout = findViewByIds(R.id.layout_account_goal);
        this.tempLayout = findViewByIds(R.id.layout_account_temp);
        this.unitLayout = findViewByIds(R.id.layout_account_unit);
        this.securityLayout = findViewByIds(R.id.layout_account_security);
        this.signOutLayout = findViewByIds(R.id.layout_account_signout);
        this.deleteLayout = findViewByIds(R.id.layout_account_delete);
        this.connectLayout = findViewByIds(R.id.layout_account_connect);
        this.googleFitSwitch = findViewByIds(R.id.switch_btn_google);
    }

    private void initData() {
        // Each opening of the screen gets a new, timestamped camera file in the cache directory.
        photoFile = new File(getCacheDir().getPath() + "/" + "IMG_" + System.currentTimeMillis() + ".jpg");

        setupBackgrounds();

        metricUnits = !UnitUtils.isImperial();
        updateUnitMode();

        // The Google Fit row is always shown for app id 10; otherwise its visibility follows
        // BleInfoManager.
        if(ServerConfig.getInstance().getAppId() == 10){
            googleLayout.setVisibility(View.VISIBLE);
        } else {
            googleLayout.setVisibility(BleInfoManager.getInstance().isGoogleFitEnabled(this)?View.VISIBLE:View.GONE);
        }

        // Google Fit 开关状态
        boolean isGoogleFitEnabled = PrefsHelper.getBoolean(HitFitApplication.getInstance(), "GOOGLE_FIT", false);
        googleFitSwitch.setChecked(isGoogleFitEnabled);
        googleFitSwitch.setOnCheckedChangeListener(new CustomSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomSwitchButton view, boolean isChecked) {
                // The preference is written before permissions are resolved. If the request
                // started with code 101 is not granted, onActivityResult resets it to false.
                PrefsHelper.putBoolean(HitFitApplication.getInstance(), "GOOGLE_FIT", isChecked);
                if (isChecked) {
                    FitnessOptions fitnessOptions = FitnessOptions.builder()
                            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                            .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                            .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                            .build();
                    GoogleSignInAccount googleAccount = GoogleSignIn.getAccountForExtension(
                            PersonalInfoActivity.this, fitnessOptions);
                    if (!hasGoogleFitPermissions()) {
                        GoogleSignIn.requestPermissions(
                                PersonalInfoActivity.this,
                                101,
                                googleAccount,
                                fitnessOptions);
                    }
                } else {
                    // Turning the switch off disables Fit and then revokes access whether
                    // disabling succeeds or fails; with no signed-in account only the preference
                    // changes.
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(PersonalInfoActivity.this);
                    if (account != null) {
                        Fitness.getConfigClient(PersonalInfoActivity.this, account).disableFit()
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        revokeAccessGoogleAccount();
                                    }
                                })
                                .addOnFailureListener(e -> {
                                    revokeAccessGoogleAccount();
                                    Log.w(TAG, "There was an error disabling Google Fit", e);
                                });
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Units and the user are reloaded on every resume, so changes made in screens opened from
        // here, such as unit settings, appear on return.
        metricUnits = !UnitUtils.isImperial();
        this.user = DataManager.getInstance().getCurrentUser();
        if (user != null) {
            updateUnitMode();
            refreshUserInfo();
        }

        connectLayout.setVisibility(View.GONE);
        // Users with a member id cannot sign out or delete the account here; these rows are hidden
        // and nothing on this screen shows them again.
        if (user != null && !FormatUtils.isBlank(user.getMemberId())) {
            deleteLayout.setVisibility(View.GONE);
            signOutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every clickable row shares onClick. The security row is hidden here even though it has a
     * click listener.
     */
    private void setListener() {
        connectLayout.setOnClickListener(this);
        this.genderLayout.setOnClickListener(this);
        this.nameLayout.setOnClickListener(this);
        this.ageLayout.setOnClickListener(this);
        this.heightLayout.setOnClickListener(this);
        this.weightLayout.setOnClickListener(this);
        this.iconView.setOnClickListener(this);
        this.goalLayout.setOnClickListener(this);
        this.tempLayout.setOnClickListener(this);
        this.unitLayout.setOnClickListener(this);
        this.securityLayout.setOnClickListener(this);
        this.signOutLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
        this.securityLayout.setVisibility(View.GONE);
        this.backIcon.setOnClickListener(this);
        this.titleView.setText(R.string.user_edit_title);
    }

    private void saveOnBack() {
        // Saves the user remotely and locally, then posts a Size2 event; this is skipped once
        // sign-out or deletion has cleared the session.
        if (!signingOut) {
            Log.d("TAG 网", "backSave: ");
            saveUserProfile();
            DataManager.getInstance().saveUser(user);
            EventBus.getDefault().post(new Size2());
        }
    }

    /**
     * Both backgrounds take their color from SkinCompatResources, so they follow the active skin;
     * the sizes are passed to DrawableUtils after dp conversion.
     */
    private void setupBackgrounds() {
        // 修改头像按钮背景
        cameraIcon.setBackground(DrawableUtils.createShape(
                0,
                DensityUtils.dp2px(this, 15),
                1,
                0,
                SkinCompatResources.getColor(this, R.color.theme_color)
        ));

        // 退出按钮背景
        signOutLayout.setBackground(DrawableUtils.createShape(
                0,
                DensityUtils.dp2px(this, 22),
                0,
                0,
                SkinCompatResources.getColor(this, R.color.theme_color)
        ));

    }
}

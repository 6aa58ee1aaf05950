/*
 * Drives a form for adding a family member or editing one, with relation, gender, birthday,
 * height, weight, name and avatar, then optionally binding a band to that member. Picker methods
 * write straight into the shared user object and tick entries in completedSteps, and isFormValid
 * checks both before anything is saved. New members are first created on the server by addFamily,
 * whose success callback fills in the ids and then runs saveAndNavigate. Existing ones go straight
 * to save, which stores the member locally and pushes an update. pendingAction, set by the dialogs
 * or the band button before that call, decides whether the screen then closes or opens the band
 * scan. Avatars go through gallery or camera, then crop, then upload, linked by the request codes
 * 160, 161 and 162.
 */
package com.dorlebex.hitfitpro.main.side.family;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.common.cropimage.CustomCropImgActivity;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.dialog.CustomDialog;
import app.util2.DisplayUtils;
import ble.watch.controller.BleController;
import app.home.component.PermissionHelper;
import app.image.compress.BitmapCompressor;
import app.onboarding.UserProfiles;
import app.track.TrackEvents;
import app.log.upload.CosUploader;
import app.log.upload.LogHelper;
import app.log.upload.UploadCallback;
import app.util.AvatarHelper;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;
import app.http2.ApiRequester.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * One activity handles both modes: a user_id intent extra loads an existing member, and without it
 * a blank member is built that takes its units from the main user.
 */
public class AddFamilyActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView;
    public ImageView backView, iconView;
    public TextView nameView, relationView, genderView, birthdayView, heightView, weightView, bluetoothView, macView, firmwareView,
            bandDeviceView, saveView;
    public ConstraintLayout bandLayout, deviceLayout;
    public ImageView cameraView;
    public EditText nameEdit;
    public Uri photoUri;
    /**
     * Selected picker indexes, kept here because the pickers' change callbacks update them before
     * confirmation; the imperial height picker stores its feet column index in heightIndex.
     */
    public int heightIndex, weightIndex;
    /**
     * Holds whichever CustomDialog was shown last, since the bind, complete and exit dialogs all
     * assign to it and their buttons dismiss through it.
     */
    public Dialog dialog;
    /**
     * 0 means nothing pending, 1 means save then finish, 2 means save then open the band scan;
     * saveAndNavigate does nothing for any other value.
     */
    public int pendingAction = 0;
    /**
     * The member being edited; the pickers, save, addFamily and the server update all read and
     * write this one instance.
     */
    public User user;
    public String userId;
    /**
     * bandConnected makes the band button unbind instead of scan; deviceBound lets save and back
     * skip the bind prompt; both are set when loadUserData finds a bound device.
     */
    public boolean bandConnected;
    public boolean deviceBound;
    /**
     * Filled once by initOptions; the order of relations matters, because showRelationPicker
     * infers gender from the chosen index.
     */
    public List<String> relations = new ArrayList<>(), genders = new ArrayList<>();
    public boolean metric;
    /**
     * Per-step completion flags: index 0 for gender (set by the gender or relation picker), 1 for
     * birthday, 2 for height and 3 for weight; isFormValid needs all four true.
     */
    public boolean[] completedSteps = {false, false, false, false};
    /**
     * Camera target path in the app cache dir, named with the time this activity instance was
     * created, so one instance reuses the same file for every photo.
     */
    public File photoFile = new File(HitFitApplication.getInstance().getCacheDir()
            .getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg");
    public String relation = "";
    public int relationIndex = 0;
    public int genderIndex = 0;
    /**
     * Set only by the bind dialog's later button for a new member, so a failed server add closes
     * the screen instead of leaving the user on the form.
     */
    public boolean finishOnAddFail = false;

    /**
     * Only call this once the member has a user id (either loaded or returned by addFamily),
     * because save stores the member and startBandScan passes that id to the scan screen.
     */
    public final void saveAndNavigate() {
        if (pendingAction == 2) {
            save();
            startBandScan();
        } else if (pendingAction == 1) {
            save();
            finish();
        }
    }

    /**
     * Pushes the edited member to the server only when both it and the main user already have web
     * ids; a fresh member gets its web id from addFamily first, so skipping here is normal before
     * then.
     */
    public final void updateFamilyOnServer() {
        User mainUser = DataManager.getInstance().getMainUser();
        // Both web ids are later passed through Integer.parseInt, so they must be numeric strings
        // or a NumberFormatException is thrown.
        if (!FormatUtils.isBlank(user.getWebId()) && !FormatUtils.isBlank(mainUser.getWebId())) {
            String nickname = user.getLastName();
            // The server needs a nickname, so a blank last name is replaced by the member's web
            // id.
            if (FormatUtils.isBlank(nickname)) {
                nickname = user.getWebId();
            }
            String birth = TimeUtils.formatMillis(user.getBirthday().getTime(), "yyyy-MM-dd");
            // Units are sent as "1" when metricUnit is 1 and "2" for any other value; gender
            // likewise maps true to "1" and false to "2".
            int unit = user.getMetricUnit() == 1 ? 1 : 0;
            new UserUtils().updateFamilyMember(this,
                    Integer.parseInt(user.getWebId()),
                    birth,
                    user.getIconUrl(),
                    user.getGender() ? "1" : "2",
                    (int) user.getHeight(),
                    user.getWeight(),
                    nickname,
                    Integer.parseInt(mainUser.getWebId()),
                    user.getRelation(),
                    unit != 0 ? "1" : "2",
                    new ResultCallback() {
                        @Override
                        public <T> void onSuccess(T result) {
                        }

                        @Override
                        public <T> void onError(T error) {

                        }
                    });
        }
    }

    /**
     * Opens the date dialog on the stored birthday, or on 2000-01-01 when there is none, and
     * writes the picked date back into the user and the label.
     */
    public final void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        if (user != null && user.getBirthday() != null) {
            calendar.setTimeInMillis(user.getBirthday().getTime());
        } else {
            calendar.setTimeInMillis(TimeUtils.parseDateToMillis("2000-01-01"));
        }
        // Calendar.MONTH is 0-based while the dialog works with 1-based months, hence the +1 here
        // and the -1 in the callback; a stored 15 March shows as month 3.
        DialogHelper.getInstance().showDateDialog(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 1900, false);
        // DialogHelper is a singleton with one listener, so every picker in this class sets its
        // own listener and replaces the previous one.
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                completedSteps[1] = true;
                Calendar cal = Calendar.getInstance();
                // Only year, month and day are set; the time of day stays at the current clock
                // time taken by getInstance.
                cal.set(year, month - 1, day);
                user.setBirthday(cal.getTime());
                birthdayView.setText(FormatUtils.formatDate(AddFamilyActivity.this, cal.getTimeInMillis()));
            }
        });
    }

    /**
     * Offered when a valid form is being left with no bound device: later (tv_action) saves and
     * finishes, yes (tv_cancel) saves and starts the band scan.
     */
    public final void showBindDeviceDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog);
        builder.setText2(R.id.tv_tipMessageMain, getString(R.string.family_add_completeBandDeviceTip));
        builder.setText2(R.id.tv_action, getString(R.string.family_later));
        builder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1),
                DensityUtils.dpToPx(this, 22), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_text_color6)));
        builder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createBackground(0,
                DensityUtils.dpToPx(this, 22), 0, 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color4)));
        builder.setText2(R.id.tv_cancel, getString(R.string.family_yes));
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 1;
                // A member without a user id has never been created on the server, so addFamily
                // runs first and its success callback performs saveAndNavigate with the action set
                // just above.
                if (user.getUserId() != null) {
                    saveAndNavigate();
                } else {
                    // Only this path sets finishOnAddFail, so a failed add from later still leaves
                    // the screen, while a failure after yes keeps the form open.
                    finishOnAddFail = true;
                    addFamily();
                }
                if (dialog != null) dialog.dismiss();
            }
        });
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
                // pendingAction is set before addFamily because the server answer arrives later
                // and saveAndNavigate reads it then.
                pendingAction = 2;
                if (user.getUserId() != null) {
                    saveAndNavigate();
                } else {
                    addFamily();
                }
            }
        });
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Same choice as the bind dialog but shown from the save button with a different message;
     * unlike that dialog it never sets finishOnAddFail, so a failed add keeps the form open.
     */
    public final void showCompleteDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog);
        builder.setText2(R.id.tv_tipMessageMain, getString(R.string.family_main_completeTip));
        builder.setText2(R.id.tv_action, getString(R.string.family_later));
        builder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1),
                DensityUtils.dpToPx(this, 22), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_text_color6)));
        builder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createBackground(0,
                DensityUtils.dpToPx(this, 22), 0, 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color4)));
        builder.setText2(R.id.tv_cancel, getString(R.string.family_yes));
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is dereferenced without a null check here; it is assigned by
                // builder.create below before any button can be tapped.
                dialog.dismiss();
                pendingAction = 1;
                if (user.getUserId() != null) {
                    saveAndNavigate();
                } else {
                    addFamily();
                }
            }
        });
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pendingAction = 2;
                if (user.getUserId() != null) {
                    saveAndNavigate();
                } else {
                    addFamily();
                }
            }
        });
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows male and female with the current genderIndex preselected; the highlighted row is
     * tracked through onSingleChanged and applied only on proceed.
     */
    public final void showGenderPicker() {
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int index) {
                genderIndex = index;
            }

            @Override
            public void onProceed() {
                completedSteps[0] = true;
                // Index 0 of genders is male, so true means male, matching initOptions and the
                // "1"/"2" mapping sent to the server.
                user.setGender(genderIndex == 0);
                genderView.setText(genders.get(genderIndex));
                DialogHelper.getInstance().dismissAll();
                // The default avatar depends on gender, so it is refreshed here when no custom
                // icon is set.
                showIcon();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
        DialogHelper.getInstance().showBottomSingle(this, genders, genderIndex);
    }

    /**
     * Picks height as feet from 1 to 8 and inches from 0 to 11, starting from the stored height or
     * 170 when none is set.
     */
    public final void showImperialHeightPicker() {
        List<String> feet = new ArrayList<>(), inches = new ArrayList<>();

        float savedHeight = user.getHeight() == 0.0f ? 170.0f : user.getHeight();

        for (int i = 1; i <= 8; i++) {
            feet.add(String.valueOf(i));
        }
        for (int i = 0; i <= 11; i++) {
            inches.add(String.valueOf(i));
        }
        int totalInches = (int) UnitUtils.convertToImperialRounded(savedHeight, 3);
        // Feet values start at 1, so the column index is feet minus one: if the conversion gives
        // 67 inches, 67/12 = 5 selects index 4 ("5") and 67%12 = 7 selects "7".
        int initialFeet = (totalInches / 12) - 1;
        int initialInches = totalInches % 12;
        // Clamping keeps the preselection inside the columns, so very short or tall stored heights
        // open on the first or last entry instead of out of range.
        initialFeet = clampIndex(feet, initialFeet);
        initialInches = clampIndex(inches, initialInches);

        heightIndex = initialFeet;
        DialogHelper.getInstance().showDoublePickerUnitDialog(this, feet, inches, initialFeet, initialInches,
                this.getString(R.string.unit_ft), this.getString(R.string.unit_in));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int select1, int select2) {
                completedSteps[2] = true;
                float epsilon = 0.001f;
                // Inverts the index mapping: select1 4 and select2 7 give (4+1)*12+7 = 67 inches.
                int totalInches = (select1 + 1) * 12 + select2;
                // The small epsilon is added before conversion so the whole-inch value does not
                // land just under an integer when it is converted back and later rounded for
                // display.
                float inches = totalInches + epsilon;
                // The conversion result goes through its string form and Float.parseFloat, so the
                // stored height is exactly the float that the printed value parses to.
                String heightStr = UnitUtils.convertFromImperial(inches, 9) + "";
                user.setHeight(Float.parseFloat(heightStr));
                updateMeasureTexts(1);
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Single-column height picker: in metric it lists 30 to 230 cm (201 entries), in the other
     * branch 15 to 94 inches (80 entries).
     */
    public final void showMetricHeightPicker() {
        List<String> heights = new ArrayList<>();
        float savedHeight = user.getHeight() == 0.0f ? 170.0f : user.getHeight();
        int heightIndex;
        if (metric) {
            for (int i = 0; i <= 200; i++) {
                heights.add(String.valueOf(30 + i));
            }
            // Entries start at 30 cm, so a stored 170 cm opens at index 140; the float is
            // truncated, so 170.9 also lands on 170.
            heightIndex = (int) savedHeight - 30;
        } else {
            for (int i = 0; i <= 79; i++) {
                heights.add(String.valueOf(15 + i));
            }
            int inches = (int) UnitUtils.convertToImperialRounded(savedHeight, 3);
            // Same idea in inches: the list starts at 15, so 67 inches maps to index 52.
            heightIndex = inches - 15;
        }

        // Clamp after computing, since a height below 30 cm or above 230 cm would otherwise give
        // an index outside the list.
        if (heightIndex < 0) heightIndex = 0;
        if (heightIndex >= heights.size()) heightIndex = heights.size() - 1;
        this.heightIndex = heightIndex;

        DialogHelper.getInstance().showBottomSingleUnit(this, heights, heightIndex, UnitUtils.getLengthUnit());
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int index) {
                AddFamilyActivity.this.heightIndex = index;
            }

            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                if (metric) {
                    // Entry value is 30 plus the index, the inverse of the preselection above.
                    user.setHeight(30 + AddFamilyActivity.this.heightIndex);
                } else {
                    float epsilon = 0.001f;
                    int offset = 15;
                    float inches = AddFamilyActivity.this.heightIndex + offset + epsilon;
                    String heightStr = UnitUtils.convertFromImperial(inches, 9) + "";
                    user.setHeight(Float.parseFloat(heightStr));
                }
                // Unlike the other pickers this one dismisses before storing the value; the order
                // does not affect the stored height.
                completedSteps[2] = true;
                updateMeasureTexts(1);
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Asks gallery or camera and hands the answer to refreshImage, where 160 means gallery and 161
     * means camera.
     */
    public final void showPhotoChooser() {
        DialogHelper.getInstance().showTopBottomSelect(this,
                getString(R.string.user_edit_album), getString(R.string.user_edit_takePhoto), true, true);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSelectCancelled(boolean option) {
                // Cancel and confirm map the same flag in opposite directions: with option true,
                // cancel opens the camera and confirm opens the gallery.
                refreshImage(option ? 161 : 160);
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean option) {
                DialogHelper.getInstance().dismissAll();
                app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_clickGallery", "showImageSelect " + option);
                refreshImage(option ? 160 : 161);
            }
        });
    }

    /**
     * Shown when back is pressed on an incomplete form: continue (tv_action) only closes the
     * dialog, while back (tv_cancel) finishes the activity without saving.
     */
    public final void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog);
        builder.setText2(R.id.tv_tipMessageMain, getString(R.string.family_main_noCompleteBackTip));
        builder.setText2(R.id.tv_action, getString(R.string.family_continue));
        builder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createBackground(
                DensityUtils.dpToPx(this, 1),
                DensityUtils.dpToPx(this, 22), 0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.common_text_color_white)));
        builder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createBackground(0,
                DensityUtils.dpToPx(this, 22), 0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color)));
        builder.setText2(R.id.tv_cancel, getString(R.string.family_back));
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown when save or the band button is pressed with an invalid form; onProceed keeps the user
     * on the form, onCancel leaves without saving.
     */
    public final void showIncompleteDialog() {
        DialogHelper.getInstance().showCommonDialog(this,
                getString(R.string.family_add_noCompleteTip),
                getString(R.string.family_back),
                getString(R.string.family_continue));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
                finish();
            }
        });
    }

    /**
     * Opens the relation list on the member's current relation, or on the first entry when it is
     * blank or matches no entry.
     */
    public final void showRelationPicker() {
        relation = user.getRelation();
        int index = 0;

        if (!FormatUtils.isBlank(relation)) {
            for (int i = 0; i < relations.size(); i++) {
                if (relation.equals(relations.get(i))) {
                    index = i;
                    break;
                }
            }
        }
        // relation is primed with the preselected entry so that confirming without scrolling still
        // stores a value; relationIndex, however, keeps its last value until a row changes.
        relation = relations.get(index);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int index) {
                relation = relations.get(index);
                relationIndex = index;
            }

            @Override
            public void onProceed() {
                user.setRelation(relation);
                relationView.setText(relation);
                // Gender follows the relation's index in initOptions order: son, husband,
                // grandson, grandfather and other (0, 3, 4, 6, 8) become male, all the rest
                // female.
                if (relationIndex == 0 || relationIndex == 3 || relationIndex == 4 || relationIndex == 6 || relationIndex == 8) {
                    genderIndex = 0;
                    user.setGender(true);
                } else {
                    genderIndex = 1;
                    user.setGender(false);
                }
                // Choosing a relation also completes the gender step, so a separate gender pick is
                // not required.
                completedSteps[0] = true;
                genderView.setText(genders.get(genderIndex));
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
        DialogHelper.getInstance().showBottomSingle(this, relations, index);
    }

    /**
     * Two-column weight picker in stones from 1 to 61 and pounds from 0 to 13, starting from the
     * stored weight or 70 when none is set.
     */
    public final void showImperialWeightPicker() {
        float savedWeight = user.getWeight() == 0.0f ? 70.0f : user.getWeight();

        List<String> weights = new ArrayList<>(), pounds = new ArrayList<>();

        for (int i = 1; i <= 61; i++) {
            weights.add(String.valueOf(i));
        }
        for (int i = 0; i <= 13; i++) {
            pounds.add(String.valueOf(i));
        }

        // The 0.011 nudge before truncation keeps a conversion such as 153.99 from dropping to
        // 153.
        int totalPounds = (int) (UnitUtils.convertToImperialRounded(savedWeight, 4) + 0.011f);
        // Stones start at 1, so 154 lb gives 154/14 = 11, index 10, and 154%14 = 0 pounds.
        int initialStones = (totalPounds / 14) - 1;
        int initialPounds = totalPounds % 14;
        initialStones = clampIndex(weights, initialStones);
        initialPounds = clampIndex(weights, initialPounds);

        DialogHelper.getInstance().showDoublePickerUnitDialog(this, weights, pounds,
                initialStones, initialPounds, this.getString(R.string.unit_st), this.getString(R.string.unit_lb));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int select1, int select2) {
                completedSteps[3] = true;
                // Inverts the mapping: select1 10 and select2 0 give (10+1)*14+0 = 154 lb before
                // conversion back.
                int totalPounds = (select1 + 1) * 14 + select2;
                String weightStr = UnitUtils.convertFromImperial(totalPounds, 10) + "";
                user.setWeight(Float.parseFloat(weightStr));

                updateMeasureTexts(2);
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Single-column weight picker: metric lists 10 to 200 kg in whole steps (191 entries), the
     * other branch lists 22 to 858 lb in half-pound steps (1673 entries).
     */
    public final void showMetricWeightPicker() {
        List<String> weight = new ArrayList<>();
        float savedWeight = user.getWeight() == 0.0f ? 70.0f : user.getWeight();
        int i;
        float weightIndex;
        if (metric) {
            for (i = 0; i <= 190; i++) {
                weight.add(String.valueOf((int) FormatUtils.roundOrDefault(10 + i, 1, 0)));
            }
            // Metric entries start at 10, so a stored 70 kg opens at index 60; the float index is
            // truncated to int after clamping.
            weightIndex = savedWeight - 10;
        } else {
            // pounds in half-pound steps
            for (float offset = 0.0f; offset <= 836.0f; offset += 0.5f) {
                weight.add(FormatUtils.roundOrDefault(11 * 2 + offset, 1, 0) + "");
            }
            // Converts kilograms to pounds and divides the offset from 22 lb by the 0.5 step: if
            // the pounds come to 154, the index is (154-22)/0.5 = 264.
            weightIndex = (savedWeight * UnitUtils.lbPerKg - 11 * 2) / 0.5f;
        }
        // Clamping is done on the float, and the int cast afterwards truncates toward zero, which
        // only matters for fractional indexes.
        if (weightIndex < 0) weightIndex = 0;
        if (weightIndex >= weight.size()) weightIndex = weight.size() - 1;
        this.weightIndex = (int) weightIndex;
        DialogHelper.getInstance().showBottomSingleUnit(this, weight, this.weightIndex, UnitUtils.getWeightUnit());
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int index) {
                AddFamilyActivity.this.weightIndex = index;
            }

            @Override
            public void onProceed() {
                completedSteps[3] = true;
                if (metric) {
                    user.setWeight(10 + AddFamilyActivity.this.weightIndex);
                } else {
                    float epsilon = 0.001f;
                    float startLb = 11 * 2;
                    float step = 0.5f;
                    // Inverse of the preselection: index 264 gives 22 + 264*0.5 = 154 lb, plus the
                    // epsilon that guards the rounding after conversion.
                    float pounds = startLb + (AddFamilyActivity.this.weightIndex * step) + epsilon;
                    String weightStr = UnitUtils.convertFromImperial(pounds, 10) + "";
                    user.setWeight(Float.parseFloat(weightStr));
                }
                updateMeasureTexts(2);
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Compresses the cropped image, uploads it, and on a non-blank URL stores both the remote URL
     * and the local path on the member before showing the new icon.
     */
    public void uploadIcon(String path) {
        showLoadingDialog();
        File file = new File(path);
        new BitmapCompressor().compressImageFile(file, path);
        CosUploader upload = new CosUploader();
        // The file name becomes the upload key, so it comes from the crop output name rather than
        // being chosen here.
        upload.uploadLogFile(file.getName(), file.getAbsolutePath(), this);
        upload.setCallback(new UploadCallback() {
            @Override
            public void onUploadSuccess(String url) {
                dismissLoadDialog();
                if (!FormatUtils.isBlank(url)) {
                    user.setIconUrl(url);
                    user.setLocalIconUrl(path);
                    sendFirebase(TrackEvents.setAvatar);
                    // Upload callbacks may run off the main thread, so the icon refresh is posted
                    // to the handler and skipped once the activity is no longer running.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A success with a blank URL dismisses the loading dialog but leaves
                            // the member's icon unchanged.
                            if (activityRun) {
                                showIcon();
                            }
                        }
                    });
                }
            }

            @Override
            public void onUploadFailure(String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityRun) {
                            Toast.makeText(AddFamilyActivity.this, getString(R.string.dial_state_failure), Toast.LENGTH_SHORT).show();
                            dismissLoadDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the member on the server under the current account's web id; only the success
     * callback goes on to saveAndNavigate, so pendingAction must be set before calling.
     */
    public void addFamily() {
        showLoadingDialog();
        // user.getBirthday() must be non-null here; isFormValid checks that before any path
        // reaches this method.
        String birth = TimeUtils.formatMillis(user.getBirthday().getTime(), "yyyy-MM-dd");
        String currentId = DataManager.getInstance().getCurrentUserIdFromPrefs();
        // The owning account's web id is found through the user id stored in preferences; when it
        // is blank no request is made and the failure path runs directly.
        String webId = DataManager.getInstance().getWebIdByUserId(String.valueOf(currentId));
        if (!FormatUtils.isBlank(webId)) {
            // The typed name is copied in only when the member has no last name yet, so an
            // existing last name takes precedence over the edit box at this point.
            if (FormatUtils.isBlank(user.getLastName())) {
                if (nameEdit.getText() != null) {
                    String nick = nameEdit.getText().toString().trim();
                    user.setLastName(nick);
                }
                LogHelper.v("devtag", "addFamily: " + webId);
            }
            // The 0 stands in the member-id position that updateFamilyMember fills with the
            // member's own web id, since the member has none yet.
            new UserUtils().addFamilyMember(this, 0,
                    birth,
                    user.getIconUrl(),
                    user.getGender() ? "1" : "2",
                    (int) user.getHeight(),
                    user.getWeight(),
                    user.getLastName(),
                    Integer.parseInt(webId),
                    user.getRelation(),
                    new ResultCallback() {

                        @Override
                        public <T> void onError(T error) {
                            LogHelper.v(TAG, "onFail: ");
                            // Reset after finishing so the flag cannot carry over into a later
                            // attempt.
                            if (finishOnAddFail) {
                                finish();
                                finishOnAddFail = false;
                            }
                            Toast.makeText(AddFamilyActivity.this, getString(R.string.family_add_addMemberFail),
                                    Toast.LENGTH_SHORT).show();
                            dismissLoadDialog();
                        }

                        @Override
                        public <T> void onSuccess(T result) {
                            finishOnAddFail = false;
                            dismissLoadDialog();
                            // The result is cast to UserLoginEntity; the server's account number
                            // becomes both the local user id and the account, and its id becomes
                            // the web id used by later updates.
                            UserLoginData data2 =
                                    ((UserLoginEntity) result).getData2();
                            user.setUserId(String.valueOf(data2.getAccount()));
                            user.setAccount(String.valueOf(data2.getAccount()));
                            userId = user.getUserId();
                            user.setWebId(String.valueOf(data2.getId()));
                            user.setAccount(String.valueOf(data2.getAccount()));
                            LogHelper.v(TAG, "onSuccess: ");
                            // With ids now set, this completes the action chosen before the
                            // request (save and finish, or save and scan).
                            saveAndNavigate();
                        }
                    });
        } else {
            if (finishOnAddFail) {
                finish();
                finishOnAddFail = false;
            }
            Toast.makeText(AddFamilyActivity.this, getString(R.string.family_add_addMemberFail),
                    Toast.LENGTH_SHORT).show();
            dismissLoadDialog();
        }
    }

    /**
     * Launches the crop screen with the target size and source file in its extras; the crop result
     * comes back to onActivityResult under the given request code, always 162 here.
     */
    public void goToCrop(File file, int width, int height, int code) {
        Intent toCrop = new Intent(this, CustomCropImgActivity.class);
        final Bundle bundleToCrop = new Bundle();
        bundleToCrop.putInt("CROP_HEIGHT", height);
        bundleToCrop.putInt("CROP_WIDTH", width);
        bundleToCrop.putString("CROP_FILE", file.toString());
        toCrop.putExtras(bundleToCrop);
        startActivityForResult(toCrop, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the band scan started by startBandScan: a "data" extra means a band was set up
        // and the screen closes, otherwise the device section is reloaded.
        if (requestCode == 1002) {
            if (data != null && data.getStringExtra("data") != null) {
                finish();
            } else {
                loadUserData();
            }
        } else if (requestCode == 160) {
            try {
                // Makes sure an img folder exists in the cache directory before the crop step; the
                // crop itself is given the gallery file.
                File imgFile = new File(this.getCacheDir(), "img");
                if (!imgFile.exists()) {
                    imgFile.mkdir();
                }
                // A null intent means the gallery was cancelled, so nothing is cropped.
                if (data == null) {
                    return;
                }
                Uri sourceUri = data.getData();
                String path = BitmapUtils.getPathFromUri(this, sourceUri);
                Uri newUri = Uri.parse(path);
                File newFile = new File(newUri.getPath());
                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                int screenWidth = wm.getDefaultDisplay().getWidth();
                int screenHeight = wm.getDefaultDisplay().getWidth();
                goToCrop(newFile, screenWidth, screenHeight, 162);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 161) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();
            int screenHeight = wm.getDefaultDisplay().getWidth();
            if (resultCode == RESULT_OK) {
                goToCrop(photoFile, screenWidth, screenHeight, 162);
            }
        } else if (requestCode == 162) {
            if (data != null) {
                String imagePath = data.getStringExtra("CROP_PATH");
                uploadIcon(imagePath);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(40, HitFitApplication.getInstance())));
                Glide.with(HitFitApplication.getInstance()).
                        load(imagePath).
                        apply(options)
                        .into(iconView);
            }
        }
    }

    /**
     * Central click handler for every view registered in onCreate; each picker call is wrapped so
     * that an exception from a picker is printed instead of crashing the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Leaving with an invalid form asks for confirmation; with a valid form the user
                // is only prompted to bind a band when none is bound yet.
                if (!isFormValid()) {
                    showExitDialog();
                } else {
                    if (deviceBound) {
                        finish();
                    } else {
                        showBindDeviceDialog();
                    }
                }
                break;
            case R.id.layout_band:
                // With a bound band this button unbinds it: local device records for the member
                // are removed, pending watch data is flushed, and the screen reloads.
                if (bandConnected) {
                    bandConnected = false;
                    DataManager.getInstance().unbindDevices(user.getUserId());
                    BleController.getInstance().flushWatchData();
                    loadUserData();
                } else {
                    if (!isFormValid()) {
                        showIncompleteDialog();
                    } else {
                        // Without a band this saves (creating the member first if needed) and then
                        // opens the band scan through saveAndNavigate.
                        pendingAction = 2;
                        if (user.getUserId() != null) {
                            saveAndNavigate();
                        } else {
                            addFamily();
                        }
                    }
                }
                break;
            case R.id.tv_birthday_value:
                try {
                    showBirthdayPicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_relation_value:
                try {
                    showRelationPicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_gender_value:
                try {
                    showGenderPicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The metric flag decides between the single cm column and the feet-and-inches picker;
            // the weight case below does the same for kg and stones.
            case R.id.tv_height_value:
                try {
                    if (metric) {
                        showMetricHeightPicker();
                    } else {
                        showImperialHeightPicker();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_weight_value:
                try {
                    if (metric) {
                        showMetricWeightPicker();
                    } else {
                        showImperialWeightPicker();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_personal_icon:
                showPhotoChooser();
                break;
            // A valid form with a bound band saves and closes right away; otherwise the complete
            // dialog offers to bind a band first.
            case R.id.tv_save:
                if (!isFormValid()) {
                    showIncompleteDialog();
                } else {
                    if (deviceBound) {
                        save();
                        finish();
                    } else {
                        showCompleteDialog();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addContentView and findViewByIds are BaseActivity helpers; the views below are looked up
        // once here and used by every other method.
        addContentView(R.layout.activity_add_family);
        backView = findViewByIds(R.id.iv_back);
        backView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = findViewByIds(R.id.tv_title);
        nameView = findViewByIds(R.id.tv_name_value);
        relationView = findViewByIds(R.id.tv_relation_value);
        genderView = findViewByIds(R.id.tv_gender_value);
        birthdayView = findViewByIds(R.id.tv_birthday_value);
        heightView = findViewByIds(R.id.tv_height_value);
        weightView = findViewByIds(R.id.tv_weight_value);
        bandDeviceView = findViewByIds(R.id.tv_band_device);
        cameraView = findViewByIds(R.id.iv_camera);
        bluetoothView = findViewByIds(R.id.tv_bluetooth_value);
        macView = findViewByIds(R.id.tv_mac_value);
        firmwareView = findViewByIds(R.id.tv_firmware_version_value);
        iconView = findViewByIds(R.id.iv_personal_icon);
        bandLayout = findViewByIds(R.id.layout_band);
        deviceLayout = findViewByIds(R.id.layout_device);
        nameEdit = findViewByIds(R.id.et_name_value);
        saveView = findViewByIds(R.id.tv_save);
        // A non-null user_id switches loadUserData into edit mode for that stored member.
        userId = getIntent().getStringExtra("user_id");
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(getString(R.string.family_add_save));

        backView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        relationView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        heightView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        bandLayout.setOnClickListener(this);
        iconView.setOnClickListener(this);

        titleView.setText(getString(R.string.family_add_addFamilyTitle));
        // Limits the name to 20 units as counted by LengthLimitFilter, so non-ASCII names hold
        // fewer characters.
        nameEdit.setFilters(new InputFilter[]{new LengthLimitFilter(20)});
        // metric is fixed here for the activity's lifetime and selects which pickers and display
        // formats are used.
        metric = !UnitUtils.isImperial();
        cameraView.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 15),
                1, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        bandLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        Drawable cursorDrawable = SkinCompatResources.getDrawable(this, R.drawable.bg_edittext_textcursor);
        cursorDrawable.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_color), PorterDuff.Mode.SRC_IN);
        // setTextCursorDrawable only exists from Android Q, so older versions keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            nameEdit.setTextCursorDrawable(cursorDrawable);
        }
        // initOptions must run before any picker opens, since the pickers read relations and
        // genders; it appends, so it is called only once.
        initOptions();
        loadUserData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 160 asks for storage permission and opens the gallery, any other code asks for camera
     * permission and shoots into photoFile; a denied permission simply does nothing.
     */
    public void refreshImage(int code) {
        if (code == 160) {
            PermissionHelper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        BitmapUtils.openGallery(AddFamilyActivity.this, 160);
                    }
                }
            });
        } else {
            PermissionHelper.requestCameraPermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        photoUri = Uri.fromFile(photoFile);
                        // From API 24 file Uris can't be shared with other apps, so a FileProvider
                        // content Uri is built under the package name plus ".fileprovider".
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoUri = FileProvider.getUriForFile(AddFamilyActivity.this,
                                    getPackageName() + ".fileprovider", photoFile);
                        }
                        BitmapUtils.openCamera(AddFamilyActivity.this, photoFile.getAbsolutePath(), 161);
                    }
                }
            });
        }
    }

    // Counts characters up to U+0080 as 1 and all others as 3 against the limit
    public class LengthLimitFilter implements InputFilter {
        /**
         * Budget in units where each character up to U+0080 costs 1 and any other character costs
         * 3.
         */
        public final int maxLength;

        public LengthLimitFilter(int length) {
            this.maxLength = length;
        }

        /**
         * Counts the whole current text and the whole incoming text rather than only the replaced
         * range, and returns the part of the input that fits.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int count = 0;
            int destIndex;
            // The loop stops once count exceeds the limit, so destIndex ends one past the
            // character that crossed it.
            for (destIndex = 0; count <= maxLength && destIndex < dest.length(); destIndex++) {
                count += (dest.charAt(destIndex) <= '\u0080') ? 1 : 3;
            }
            if (count > maxLength) {
                // When the existing text is already over budget, its prefix minus the crossing
                // character is returned as the replacement.
                return dest.subSequence(0, destIndex - 1);
            }
            int sourceIndex;
            // Example with limit 20: existing "abc" counts 3, and eight non-ASCII characters reach
            // 21 after the sixth, so sourceIndex is 6 and five characters (total 18) are kept.
            for (sourceIndex = 0; count <= maxLength && sourceIndex < source.length(); sourceIndex++) {
                count += (source.charAt(sourceIndex) <= '\u0080') ? 1 : 3;
            }
            // Returning the full source when it fits accepts the input unchanged; the -1 drops the
            // character that pushed count past the limit.
            return source.subSequence(0, count > maxLength ? sourceIndex - 1 : sourceIndex);
        }
    }

    /**
     * Opens the band scan for this member's user id; the result returns to onActivityResult as
     * 1002.
     */
    public final void startBandScan() {
        Intent scanIntent = new Intent(this, ScanActivity.class);
        scanIntent.putExtra("from", "family");
        scanIntent.putExtra("member", user.getUserId());
        startActivityForResult(scanIntent, 1002);
    }

    /**
     * Stores the member locally, with the current account as owner when none is set and the
     * trimmed name from the edit box as last name, then pushes the update to the server.
     */
    public final void save() {
        if (user.getMemberId() == null) {
            user.setMemberId(DataManager.getInstance().getCurrentUserIdFromPrefs());
        }
        if (nameEdit.getText() != null) {
            String nick = nameEdit.getText().toString().trim();
            user.setLastName(nick);
        }
        DataManager.getInstance().saveUser(user);
        // The server update runs after the local save and only happens when both web ids exist, as
        // checked in updateFamilyOnServer.
        updateFamilyOnServer();
    }

    /**
     * Besides checking, this writes "default" into a blank relation, so calling it can change the
     * member.
     */
    public final boolean isFormValid() {
        nameEdit.getText().toString();
        if (FormatUtils.isBlank(nameEdit.getText().toString())) {
            return false;
        }
        if (FormatUtils.isBlank(user.getRelation())) {
            user.setRelation("default");
        }
        // Birthday, height and weight must be set and every step flag true; an existing member
        // passes the flag check because loadUserData marks all four done.
        if (user.getBirthday() == null) return false;
        if (user.getHeight() == 0.0f) return false;
        if (user.getWeight() == 0.0f) return false;
        for (boolean step : completedSteps) if (!step) return false;
        return true;
    }

    /**
     * Clamps into 0..size-1; for an empty list it returns -1. Example: index 9 on an eight-entry
     * list becomes 7.
     */
    public final int clampIndex(List<String> list, int index) {
        if (index < 0) {
            index = 0;
        }
        if (index >= list.size()) {
            index = list.size() - 1;
        }
        return index;
    }

    /**
     * Rebuilds the member and the form; it is called from onCreate, after unbinding a band, and
     * when the scan returns without a result.
     */
    public final void loadUserData() {
        if (userId != null) {
            if (user == null) user = UserProfiles.createBasicUser();
            // The stored record is looked up by account using user_id, and its fields are copied
            // into the existing instance so other references to user stay valid.
            User user2 = DataManager.getInstance().findUserByAccount(userId);
            user.setUserId(user2.getUserId());
            user.setWebId(user2.getWebId());
            user.setLastName(user2.getLastName());
            user.setBirthday(user2.getBirthday());
            user.setGender(user2.getGender());
            user.setMetricUnit(user2.getMetricUnit());
            user.setHeight(user2.getHeight());
            user.setWeight(user2.getWeight());
            user.setAccount(user2.getAccount());
            user.setTempUnit(user2.getTempUnit());
            // The relation is carried over from the stored record.
            user.setRelation(user2.getRelation());
            user.setMemberId(user2.getMemberId());
            user.setIconUrl(user2.getIconUrl());
            // Stored members already have every value, so all steps count as done and the form is
            // valid without reopening any picker.
            completedSteps = new boolean[]{true, true, true, true};
        } else {
            if (user == null) {
                user = UserProfiles.createBasicUser();
                // A new member starts as male, matching genderIndex 0, and takes its units from
                // the main user when one exists.
                user.setGender(true);
            }
            User user2 = DataManager.getInstance().getMainUser();
            if (user2 != null) {
                user.setTempUnit(user2.getTempUnit());
                user.setMetricUnit(user2.getMetricUnit());
            }
        }
        showIcon();
        // The device detail section stays hidden in both branches; only the band button text
        // changes when a bound device is found.
        deviceLayout.setVisibility(View.GONE);
        bandDeviceView.setText(getString(R.string.family_add_bandDevice));
        // The form is filled only for a member with a user id, so a brand-new member keeps the
        // empty layout.
        if (!FormatUtils.isBlank(user.getUserId())) {
            Device device = DataManager.getInstance().findBoundDevice(user.getUserId());
            if (device != null) {
                deviceBound = true;
                bluetoothView.setText(device.getDeviceName());
                macView.setText(device.getDeviceId());
                firmwareView.setText(device.getFirmwareVersion());
                deviceLayout.setVisibility(View.GONE);
                bandDeviceView.setText(getString(R.string.family_unboundBtn));
                bandConnected = true;
            }
            if (!FormatUtils.isBlank(user.getLastName())) {
                nameEdit.setText(user.getLastName());
            }
            if (!FormatUtils.isBlank(user.getRelation())) {
                relationView.setText(user.getRelation());
            }
            // Assumes a stored member always has a birthday, since getTime is called on it
            // directly.
            birthdayView.setText(FormatUtils.formatDate(this, user.getBirthday().getTime()));
            updateMeasureTexts(0);
            genderView.setText(user.getGender() ? getString(R.string.family_add_male) : getString(R.string.family_add_female));
        }

    }

    /**
     * Shows the gender default avatar when no icon URL is set, otherwise loads the URL as a circle
     * and falls back to the default if loading fails.
     */
    public final void showIcon() {
        if (TextUtils.isEmpty(user.getIconUrl())) {
            setDefaultAvatar(user);
        } else {
            iconView.setBackgroundColor(this.getResources().getColor(R.color.translate));
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this)
                    .load(user.getIconUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            // Posting to the view runs the fallback on the UI thread; returning
                            // false lets Glide still handle the failure in its normal way.
                            iconView.post(() -> setDefaultAvatar(user));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(options)
                    .into(iconView);
        }
    }

    /**
     * Relation order here is what the index checks in showRelationPicker rely on; inserting or
     * reordering entries changes which relations default to male.
     */
    public final void initOptions() {
        relations.add(getString(R.string.family_add_son));
        relations.add(getString(R.string.family_add_daughter));
        relations.add(getString(R.string.family_add_wife));
        relations.add(getString(R.string.family_add_husband));
        relations.add(getString(R.string.family_add_grandson));
        relations.add(getString(R.string.family_add_granddaughter));
        relations.add(getString(R.string.family_add_grandfather));
        relations.add(getString(R.string.family_add_grandmother));
        relations.add(getString(R.string.family_add_other));
        genders.add(getString(R.string.family_add_male));
        genders.add(getString(R.string.family_add_female));
    }

    /**
     * which selects the label to refresh: 1 for height, 2 for weight and 0 for both.
     */
    public final void updateMeasureTexts(int which) {
        String lengthUnit, weightUnit;
        if (!metric) {
            lengthUnit = getString(R.string.unit_in);
            weightUnit = getString(R.string.unit_lb);
        } else {
            lengthUnit = getString(R.string.unit_cm);
            weightUnit = getString(R.string.unit_kg);
        }
        int heightInches, weightPounds;
        if (metric) {
            if (which == 1 || which == 0) {
                int heightCm = (int) UnitUtils.convertToImperialRounded(user.getHeight(), 3);
                heightView.setText(heightCm + " " + lengthUnit);
            }
            if (which == 2 || which == 0) {
                int weightMetric = (int) FormatUtils.roundOrDefault(UnitUtils.convertToImperialRounded(user.getWeight(), 4) + 0.011f, 1, 0);
                weightView.setText(weightMetric + " " + weightUnit);
            }
        } else {
            heightInches = (int) UnitUtils.convertToImperialRounded(user.getHeight(), 3);
            weightPounds = (int) (UnitUtils.convertToImperialRounded(user.getWeight(), 4) + 0.011f);
            if (which == 1 || which == 0) {
                // Imperial height is shown as feet and inches: 67 inches becomes 5 ft 7 in.
                int heightFt = heightInches / 12;
                int heightIn = heightInches % 12;
                heightView.setText(heightFt + " " + getString(R.string.unit_ft) + " " + heightIn + " " + getString(R.string.unit_in));
            }
            if (which == 2 || which == 0) {
                // Imperial weight is shown as stones and pounds: 154 lb becomes 11 st 0 lb.
                int weightSt = weightPounds / 14;
                int weightLb = weightPounds % 14;
                weightView.setText(weightSt + " " + getString(R.string.unit_st) + " " + weightLb + " " + getString(R.string.unit_lb));
            }
        }
    }

    /**
     * Does nothing for a null member; otherwise the avatar image is chosen from the member's
     * gender.
     */
    public final void setDefaultAvatar(User user) {
        if (user != null) {
            AvatarHelper.loadAvatar(user.getGender(), AddFamilyActivity.this, iconView);
        }
    }
}

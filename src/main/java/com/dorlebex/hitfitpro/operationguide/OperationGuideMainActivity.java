/*
 * Runs a full-screen, multi-step guide over the main page in which each step is a layout that is
 * shown or hidden in turn. onCreate binds and styles every step's views, picks the person image
 * from the current skin or a built-in drawable, and opens straight on the sync step when the
 * "jump" extra is 4. Tapping the first button asks checkSkin whether the person-icon steps apply
 * and where to place them; otherwise the guide ends. Finishing writes 1 to the
 * "OPERATION_GUIDE_MAIN2" preference on most paths, and onDestroy writes it again whenever the
 * activity is destroyed. The back key does nothing.
 */
package com.dorlebex.hitfitpro.operationguide;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.IconConfig;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.mobosmart.R;

import app.util.AvatarHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.data.DataManager;
import skin.theme.SkinManager;
import app.http.ServerConfig;
import app.util2.PrefsHelper;
import app.util2.DisplayUtils;
import app.onboarding.UserProfiles;
import ble.watch.controller.BleController;

import skin.support.content.res.SkinCompatResources;

public class OperationGuideMainActivity extends BaseActivity implements View.OnClickListener {

    public ConstraintLayout guide1Layout;
    public ConstraintLayout guide2Layout, guide3Layout, guide4Layout;
    public ConstraintLayout layout1;
    public TextView titleText;
    public TextView pullGuide1Text, text2, next2Button, next1Button, pushNextButton, next3Button, pushText;
    public ImageView personalImage, mainPageDial, shareImage, personalIcon;
    public View personHeadView;

    public ImageView  syncImage;
    public TextView   syncText,syncNextButton;


    public ConstraintLayout guidePositionLayout;
    public TextView next5Button, text5,text6;

    /**
     * Read from the "jump" intent extra in onCreate, defaulting to 0; only the value 4 changes
     * which step is shown first.
     */
    public int jumpType = 0;

    /**
     * Returns 2 when the skin has both the person icon and the phone entry (without a bound device),
     * 1 when it only has the person icon, otherwise 0.
     */
    public int checkSkin() {
        // Resolves the skin from the project id stored for the current device name. When no skin
        // matches, the result is 0, so tv_next1 ends the guide at once.
        int projectId = BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName());
        SkinEntity skinEntity = SkinManager.getInstance().getEntityByProjectId(projectId);
        int prompt = 0;
        if (skinEntity == null) {
            return prompt;
        } else {
            boolean isHavePhone = false;
            boolean isHavePersonIcon = false;
            // Every middle entry is scanned with no early exit, so the order of entries does not
            // matter. Id 20 counts only while no device is bound, so binding a device turns a 2
            // into a 1.
            for (MiddleConfig middleConfig : skinEntity.getMiddle()) {
                if (middleConfig.getId() == 21) isHavePersonIcon = true;
                if (middleConfig.getId() == 20 && !BleController.getInstance().hasBoundDevice()) {
                    isHavePhone = true;
                }
            }
            if (isHavePhone && isHavePersonIcon) {
                return 2;
            } else {
                if (isHavePersonIcon) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Returns the first middle entry with id 21 from the same skin lookup as checkSkin, or null
     * when there is no skin or no such entry. Before returning, it copies the skin's local path
     * onto that entry so onCreate can build the image file path from the entry alone; this changes
     * the entry object held by the skin.
     */
    public MiddleConfig getMidConfig() {
        int projectId = BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName());
        SkinEntity skinEntity = SkinManager.getInstance().getEntityByProjectId(projectId);

        if (skinEntity != null) {
            for (MiddleConfig middleConfig : skinEntity.getMiddle()) {
                if (middleConfig.getId() == 21) {
                    middleConfig.setLocalPath(skinEntity.getLocalPath());
                    return middleConfig;
                }
            }
        }

        return null;
    }


    @Override
    public void onClick(View v) {
        // Only the first three buttons and the sync button are handled here; the push and dial
        // buttons also use this listener but fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.tv_next1:
                // Worked case: with both entries present, have is 2, so step 2's views move to y =
                // 190dp and step 3's views to y = 230dp. With only the id 21 entry, have is 1 and
                // the offsets are 80dp and 124dp.
                int have = checkSkin();
                // These app variants skip the person icon guide
                if (ServerConfig.getInstance().getAppId() == 14
                        || ServerConfig.getInstance().getAppId() == 286) {
                    // Forcing 0 sends these app ids down the finish branch, whatever the skin
                    // holds.
                    have = 0;
                }
                if (have > 0) {
                    if (have == 1) {
                        // setY takes pixels, so every offset goes through dpToPx to stay the same
                        // on all screen densities. Step 3's views are placed here too, before that
                        // step is ever shown.
                        personalImage.setY(DensityUtils.dpToPx(this, 80));
                        text2.setY(DensityUtils.dpToPx(this, 80));
                        next2Button.setY(DensityUtils.dpToPx(this, 80));
                        personHeadView.setY(DensityUtils.dpToPx(this, 80));
                        personalIcon.setY(DensityUtils.dpToPx(this, 124));
                        text6.setY(DensityUtils.dpToPx(this, 124));
                        next3Button.setY(DensityUtils.dpToPx(this, 124));
                    } else {
                        personalImage.setY(DensityUtils.dpToPx(this, 190));
                        text2.setY(DensityUtils.dpToPx(this, 190));
                        next2Button.setY(DensityUtils.dpToPx(this, 190));
                        personHeadView.setY(DensityUtils.dpToPx(this, 190));
                        personalIcon.setY(DensityUtils.dpToPx(this, 230));
                        text6.setY(DensityUtils.dpToPx(this, 230));
                        next3Button.setY(DensityUtils.dpToPx(this, 230));
                    }
                    guide1Layout.setVisibility(View.GONE);
                    guide2Layout.setVisibility(View.VISIBLE);
                } else {
                    // With no person-icon steps to show, the guide counts as done and closes
                    // straight from the first step.
                    PrefsHelper.putInt2(this, "OPERATION_GUIDE_MAIN2", 1);
                    finish();
                }
                break;
            case R.id.tv_next2:
                // Step 2 leads only to step 3; step 3's button then records completion and closes.
                guide2Layout.setVisibility(View.GONE);
                guide3Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_next3:
                PrefsHelper.putInt2(this, "OPERATION_GUIDE_MAIN2", 1);
                finish();
                break;
            case R.id.tv_next_sync:
                // No preference is written on this path itself; onDestroy records completion as
                // the activity is torn down.
                finish();
                break;


        }

    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed, so the guide can only be left through its buttons.
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isAndroid8 = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_guide);
        jumpType = getIntent().getIntExtra("jump", 0);
        guide1Layout = findViewById(R.id.layout_guide_1);
        next1Button = findViewById(R.id.tv_next1);
        titleText = findViewById(R.id.tv_text_title);
        pullGuide1Text = findViewById(R.id.tv_pull_guide1);
        layout1 = findViewById(R.id.layout_1);
        guide2Layout = findViewById(R.id.layout_guide_2);
        personalImage = findViewById(R.id.iv_personal);
        text2 = findViewById(R.id.tv_text2);
        next2Button = findViewById(R.id.tv_next2);
        personHeadView = findViewById(R.id.view_person_head);

        guidePositionLayout = findViewById(R.id.layout_guide_position);
        shareImage = findViewById(R.id.iv_share);
        pushText = findViewById(R.id.tv_text_push);
        pushNextButton = findViewById(R.id.tv_next_push);

        guide4Layout = findViewById(R.id.layout_guide_4);
        syncText = findViewById(R.id.tv_text_sync);
        syncImage = findViewById(R.id.iv_sync_show);
        syncNextButton = findViewById(R.id.tv_next_sync);



        // Step 5's container is kept only as a local; only its text, button and dial image are
        // stored in fields.
        ConstraintLayout guide5Layout = findViewById(R.id.layout_guide_5);
        text5 = findViewById(R.id.tv_text5);
        next5Button = findViewById(R.id.tv_next5);
        mainPageDial = findViewById(R.id.main_page_dial);

        guide3Layout = findViewById(R.id.layout_guide_3);
        text6 = findViewById(R.id.tv_text6);
        next3Button = findViewById(R.id.tv_next3);
        personalIcon = findViewById(R.id.iv_personal_icon);

        next1Button.setOnClickListener(this);
        next2Button.setOnClickListener(this);
        pushNextButton.setOnClickListener(this);
        next5Button.setOnClickListener(this);
        syncNextButton.setOnClickListener(this);
        next3Button.setOnClickListener(this);

        // A missing current user is replaced with a freshly created profile, so the avatar always
        // has a gender to load from.
        User user = DataManager.getInstance().getCurrentUser();
        if (user == null) {
            user = UserProfiles.createUser();
        }
        // The avatar goes into step 3's icon, not into personalImage, which gets the skin image or
        // the default below.
        AvatarHelper.loadAvatar(user.getGender(), this, personalIcon);

        layout1.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 30), 1, Color.TRANSPARENT, Color.parseColor("#66FFFFFF")));
        pullGuide1Text.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 20), 1, Color.TRANSPARENT, Color.parseColor("#FFFFFF")));
        titleText.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 10), 0, Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_color)));
        text2.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 10), 0, Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_color)));
        pushText.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 10), 0, Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_color)));
        text5.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 10), 0, Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_color)));
        text6.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 10), 0, Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_color)));
        syncText.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 10), 0, Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_color)));

        // Every list and index is checked before use, so a skin entry with no icon list, or an
        // empty one, falls back to the default drawable instead of throwing.
        MiddleConfig middleConfig = getMidConfig();
        // Use the skin's own person icon image when it is configured as an image (mode 1)
        if (middleConfig != null && middleConfig.getList() != null && middleConfig.getList().size() > 0
                && middleConfig.getList().get(0).getIcon() != null && middleConfig.getList().get(0).getIcon().size() > 0
                && middleConfig.getList().get(0).getIcon().get(0).getMode() == 1) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            // The file path is the skin's local directory (set by getMidConfig) plus "/" and the
            // icon's image name, loaded with a circle crop. The separate head view is hidden
            // because the skin image stands in for it.
            Glide.with(this).load(middleConfig.getLocalPath() + "/" + middleConfig.getList().get(0).getIcon().get(0).getImage())
                    .apply(requestOptions).into(personalImage);
            personHeadView.setVisibility(View.GONE);
        } else {

            personHeadView.setVisibility(View.VISIBLE);
            // Default branch: a built-in person drawable on a rounded background, with the head
            // view shown behind it.
            personalImage.setImageDrawable(getResources().getDrawable(R.drawable.main_person_two));
            personalImage.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 20), 1, Color.TRANSPARENT, Color.parseColor("#01FFFFFF")));
        }
        shareImage.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 20), 1, Color.TRANSPARENT, Color.parseColor("#FFFFFF")));
        mainPageDial.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 20), 1, Color.TRANSPARENT, Color.parseColor("#FFFFFF")));

        // A 20dp corner radius, converted with the application context, is applied to the sync
        // illustration through Glide.
        RoundedCorners roundedCorners = new RoundedCorners(DisplayUtils.dpToPx(20, HitFitApplication.getInstance()));
        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
        Glide.with(this).load(R.drawable.main_sync_connect)
        .apply(options).into(syncImage);

        // Entry with jump type 4 goes straight to the sync step, whose button only finishes. Step
        // 3's layout is not touched here, so its visibility stays as the layout inflated it.
        if (jumpType == 4) {
            guide1Layout.setVisibility(View.GONE);
            guide2Layout.setVisibility(View.GONE);
            guidePositionLayout.setVisibility(View.GONE);
            guide4Layout.setVisibility(View.VISIBLE);
        }
        // The head view gets a 6dp-rounded fill in the skin-aware theme colour, resolved through
        // the application context.
        personHeadView.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(HitFitApplication.getInstance(), 6), 0, Color.TRANSPARENT, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.theme_color)));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, so completion is recorded even when the guide closes from the
        // sync step or is destroyed by the system mid-guide.
        PrefsHelper.putInt2(this, "OPERATION_GUIDE_MAIN2", 1);
    }
}

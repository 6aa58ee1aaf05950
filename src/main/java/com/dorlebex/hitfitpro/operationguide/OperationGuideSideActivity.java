/*
 * Shows a two-step guide for the side menu in which the second step is laid out at a vertical
 * position passed in by the caller. onCreate reads the "pick_up_y" extra, compares the screen
 * height against that position plus 208dp, places either the normal second-step views or the
 * alternate "position" views at it, and records the choice in lowScreen. The first button then
 * reveals whichever second-step layout was prepared, and either second-step button closes the
 * guide and writes 1 to "OPERATION_GUIDE_SIDE". The back key does nothing.
 */
package com.dorlebex.hitfitpro.operationguide;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util2.PrefsHelper;

import skin.support.content.res.SkinCompatResources;

public class OperationGuideSideActivity extends BaseActivity implements View.OnClickListener {

    public ConstraintLayout guide1Layout;
    public TextView next1Button;
    public ConstraintLayout guide2Layout;
    public TextView next2Button, text2;
    public ConstraintLayout guidePositionLayout;
    public TextView pushNextButton, pushText;
    /**
     * Set once in onCreate from the screen-height check and read in onClick to choose which
     * second-step layout to reveal.
     */
    public boolean lowScreen;
    public ImageView pickUpImage, hand1Image, hand2Image, pickUp2Image;
    public TextView titleText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next1:
                guide1Layout.setVisibility(View.GONE);
                guide2Layout.setVisibility(View.VISIBLE);
                // The unconditional VISIBLE above is overridden here, so only the layout prepared
                // for this screen ends up shown.
                if (lowScreen) {
                    guide2Layout.setVisibility(View.GONE);
                    guidePositionLayout.setVisibility(View.VISIBLE);
                } else {
                    guide2Layout.setVisibility(View.VISIBLE);
                    guidePositionLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_next2:
            case R.id.tv_next_push:
                finish();
                // finish() only schedules the close, so the preference is still written after it
                // on both second-step buttons.
                PrefsHelper.putInt2(this, "OPERATION_GUIDE_SIDE", 1);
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
        setContentView(R.layout.activity_operation_guide_side);
        guide1Layout = findViewById(R.id.layout_guide_1);
        next1Button = findViewById(R.id.tv_next1);
        titleText = findViewById(R.id.tv_text_title);
        guide2Layout = findViewById(R.id.layout_guide_2);
        pickUpImage = findViewById(R.id.iv_pick_up);
        text2 = findViewById(R.id.tv_text2);
        next2Button = findViewById(R.id.tv_next2);


        hand1Image = findViewById(R.id.iv_hand_1);
        guidePositionLayout = findViewById(R.id.layout_guide_position);
        pickUp2Image = findViewById(R.id.iv_pick_up2);
        pushText = findViewById(R.id.tv_text_push);
        pushNextButton = findViewById(R.id.tv_next_push);

        hand2Image = findViewById(R.id.iv_hand_2);
        next1Button.setOnClickListener(this);
        next2Button.setOnClickListener(this);
        pushNextButton.setOnClickListener(this);

        titleText.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 10), 0, Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_color)));
        text2.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 10), 0, Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_color)));
        pickUpImage.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 22), 1, Color.TRANSPARENT, Color.parseColor("#FFFFFF")));
        text2.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 10), 0, Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_color)));

        pushText.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 10), 0, Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.theme_color)));
        pickUp2Image.setBackground(DrawableUtils.createShapeDrawable(Color.TRANSPARENT, DensityUtils.dpToPx(this, 22), 1, Color.TRANSPARENT, Color.parseColor("#FFFFFF")));
        // With no extra, y is 0, so the views sit at the top and the normal layout is chosen on
        // any screen taller than 208dp.
        float y = getIntent().getFloatExtra("pick_up_y", 0.f);
        WindowManager wm = this.getWindowManager();

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Use the second layout when the first guide would not fit below the given position
        if (outMetrics.heightPixels > DensityUtils.dpToPx(this, 208) + y) {
            lowScreen = false;
            pickUpImage.setY(y);
            text2.setY(y);
            next2Button.setY(y);
            // The hand image sits 20 raw pixels above the other views; this offset is not scaled
            // by density.
            hand1Image.setY(y - 20);
        } else {
            pickUp2Image.setY(y);
            pushText.setY(y);
            pushNextButton.setY(y);
            hand2Image.setY(y - 20);
            lowScreen = true;
        }


    }
}

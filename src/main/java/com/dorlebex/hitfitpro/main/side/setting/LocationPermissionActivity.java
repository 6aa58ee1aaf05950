/*
 * Shows a themed location-permission screen whose button opens the system location-source
 * settings, while the back arrow closes the screen; its colors come from SkinCompatResources, so
 * they follow the active skin.
 */
package com.dorlebex.hitfitpro.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

public class LocationPermissionActivity extends BaseActivity {
    public TextView tvSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_location_permission);
        tvSetting = (TextView) findViewByIds(R.id.tv_setting);
        // The background is a generated shape rather than a fixed drawable: two sizes given in dp
        // are converted to pixels for this device, and two theme colors are read at creation time.
        tvSetting.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dip2px(this, 2),
                DensityUtils.dip2px(this, 15),
                0,
                SkinCompatResources.getColor(this, R.color.theme_text_color4),
                SkinCompatResources.getColor(this, R.color.theme_text_color6)));

        findViewByIds(R.id.iv_back).setOnClickListener(v -> {
            onBackClicked(v);
        });
        ((ImageView) findViewByIds(R.id.iv_back)).setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        ((TextView) findViewByIds(R.id.tv_title)).setText(getString(R.string.setting_location_permission));
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Public with a single View parameter, the form Android requires for a method named in a
     * layout onClick attribute. ACTION_LOCATION_SOURCE_SETTINGS opens the system screen where
     * location is switched on, and this activity stays underneath it.
     */
    public void clickSetting(View view) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }
}

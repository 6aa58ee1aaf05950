/*
 * Builds the about screen: a back icon tinted with the skin's text colour that closes the screen,
 * the app's version text, and a policy row that starts AuthorizationAct.
 */
package com.dorlebex.hitfitpro.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.side.AuthorizationAct;
import com.dorlebex.mobosmart.R;

import app.device.DeviceInfo2;

import skin.support.content.res.SkinCompatResources;

/** About (from the side panel): the app's name and version, and the terms and privacy page. */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_about_us);
        ImageView back = findViewByIds(R.id.iv_back);
        back.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        back.setOnClickListener(v -> finish());
        TextView version = findViewByIds(R.id.tv_version);
        // The version name from DeviceInfo2 is passed as the format argument of the about_version
        // string resource.
        version.setText(getString(R.string.about_version, DeviceInfo2.getVersionName(this)));
        findViewByIds(R.id.layout_policy).setOnClickListener(
                v -> startActivity(new Intent(this, AuthorizationAct.class)));
    }
}

package com.dorlebex.hitfitpro.backgroup;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import skin.support.content.res.SkinCompatResources;

/**
 * Run in background (from the message alerts' quick help): why the app must keep running, and a
 * button to the phone's battery optimisation settings.
 */
public class RunBackgroundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_run_background);
        ImageView back = findViewByIds(R.id.iv_back);
        // Tinted with the skin's text colour so the arrow follows the current theme.
        back.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        back.setOnClickListener(v -> finish());
        // The same settings screen as NewBackGroundActivity, but without the server's list of
        // guides.
        findViewByIds(R.id.tv_setting).setOnClickListener(
                v -> startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)));
    }
}

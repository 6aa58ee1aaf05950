package com.dorlebex.hitfitpro.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.devicesetting.DeviceSettingFragment;

import skin.support.content.res.SkinCompatResources;

/**
 * The watch's settings as a screen of their own: the personal page opens it for a bound watch
 * when the skin has no device-information entry. It holds the same DeviceSettingFragment that the
 * main screen shows as its settings tab.
 */
public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backView;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_device_setting);
        backView = findViewByIds(R.id.iv_back);
        // Tints the back arrow with the skin's text colour, so it follows whichever skin is
        // active.
        backView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        backView.setOnClickListener(this);
        titleView = findViewByIds(R.id.tv_title);
        titleView.setText(getString(R.string.deviceSetting_title));
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, new DeviceSettingFragment())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener, and it closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}

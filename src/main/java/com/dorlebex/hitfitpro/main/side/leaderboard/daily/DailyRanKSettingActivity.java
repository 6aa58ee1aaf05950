/*
 * Settings screen with a single switch that controls whether the user's own row and rank appear on
 * the daily leaderboard. The switch starts from the "daily_rank_setting" preference, which is true
 * when unset, and each toggle writes the new value immediately, so there is no separate save step.
 * DailyLeaderBoardActivity reads the same key in onResume, so the change shows when that screen
 * returns to the front.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.daily;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.format.SettingsStore;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import skin.support.content.res.SkinCompatResources;

public class DailyRanKSettingActivity extends BaseActivity {
    public ImageView backIcon;
    public TextView titleText;
    public CustomSwitchButton switchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_daily_ran_ksetting);
        TextView textView = (TextView) findViewByIds(R.id.tv_text);
        switchButton = (CustomSwitchButton) findViewByIds(R.id.btn_rank);
        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        titleText = (TextView) findViewByIds(R.id.tv_title);
        titleText.setText(R.string.rank_setting_title);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        backIcon.setOnClickListener(this::onBackClicked);
        // The key and the default must match those read in DailyLeaderBoardActivity.onResume, or
        // the two screens would disagree when nothing is stored yet.
        boolean enabled = SettingsStore.getBoolean(this, "daily_rank_setting", true);
        switchButton.setChecked(enabled);
        switchButton.setOnCheckedChangeListener(new CustomSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomSwitchButton view, boolean isChecked) {
                SettingsStore.putBoolean(DailyRanKSettingActivity.this, "daily_rank_setting", isChecked);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onBackClicked(View view) {
        finish();
    }

}

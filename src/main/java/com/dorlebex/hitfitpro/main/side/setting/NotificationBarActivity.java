/*
 * Lets the user switch the stored SERVICE_START_STATE flag on or off, and restarts the main
 * service after each change. onCreate builds the header and then calls initData, which loads the
 * stored value into the switch before attaching the listener. onSwitchChanged writes through
 * PrefsHelper and restarts the service only while isSwitchReady is true.
 */
package com.dorlebex.hitfitpro.main.side.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import app.util2.PrefsHelper;

import skin.support.content.res.SkinCompatResources;

public class NotificationBarActivity extends BaseActivity {

    /**
     * Gate for onSwitchChanged; it is false only while initData attaches the listener.
     */
    public boolean isSwitchReady;
    public CustomSwitchButton switchBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_notice_bar);
        switchBtn = (CustomSwitchButton) findViewByIds(R.id.switch_btn);
        findViewByIds(R.id.iv_back).setOnClickListener(v -> {
            onBackClicked(v);
        });
        ((ImageView) findViewByIds(R.id.iv_back)).setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        ((TextView) findViewByIds(R.id.tv_title)).setText(getString(R.string.setting_notification_bar));

        initData();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void initData() {
        // A missing key reads as true, so before any value is saved the switch shows as on.
        boolean mServiceStartStatus = PrefsHelper.getBoolean2(HitFitApplication.getInstance(), "SERVICE_START_STATE", true);
        // The switch is set before a listener exists, so loading the stored state neither writes
        // the preference nor restarts the service.
        switchBtn.setChecked(mServiceStartStatus);
        // Any callback that fires during registration is ignored while this flag is false.
        isSwitchReady = false;
        switchBtn.setOnCheckedChangeListener((button, isChecked) -> {
            onSwitchChanged(button, isChecked);
        });
        isSwitchReady = true;
    }

    private void onSwitchChanged(CustomSwitchButton button, boolean isChecked) {
        if (isSwitchReady) {
            //把按钮状态保存起来
            if (isChecked) {
                PrefsHelper.putBoolean2(HitFitApplication.getInstance(), "SERVICE_START_STATE", true);
            } else {
                PrefsHelper.putBoolean2(HitFitApplication.getInstance(), "SERVICE_START_STATE", false);
            }
            // This runs on every user toggle, in both directions, and only after the new value has
            // been saved.
            HitFitApplication.getInstance().reStartMainService();
        }
    }
}

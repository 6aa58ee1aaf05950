/*
 * Hub screen for app permissions that opens one of three sub-screens: location permission,
 * background running (NewBackGroundActivity) and the notification-bar switch. Each handler is
 * public with a single View parameter, the form layout onClick attributes use, and starts its
 * activity only when TimeUtils.isCheckDue(800) returns true. The back arrow finishes this screen
 * and returns to whichever screen launched it.
 */
package com.dorlebex.hitfitpro.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.backgroup.NewBackGroundActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.util.TimeUtils;

import skin.support.content.res.SkinCompatResources;

public class PermissionSettingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_permission_setting);

        findViewByIds(R.id.layout_location);
        findViewByIds(R.id.layout_run);
        findViewByIds(R.id.layout_notice_bar);
        findViewByIds(R.id.iv_back).setOnClickListener(v -> {
            onBackClicked(v);
        });
        ((ImageView) findViewByIds(R.id.iv_back)).setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        ((TextView) findViewByIds(R.id.tv_title)).setText(getString(R.string.user_app_permission));
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * All three handlers share the same isCheckDue(800) guard; when it returns false the tap does
     * nothing and no screen opens.
     */
    public void clickLocation(View view) {
        if (TimeUtils.isCheckDue(800)) {
            Intent intent = new Intent(this, LocationPermissionActivity.class);
            startActivity(intent);
        }
    }

    public void clickRunInBack(View view) {
        if (TimeUtils.isCheckDue(800)) {
            startActivity(new Intent(PermissionSettingActivity.this, NewBackGroundActivity.class));
        }
    }

    public void clickNoticeBar(View view) {
        if (TimeUtils.isCheckDue(800)) {
            startActivity(new Intent(PermissionSettingActivity.this, NotificationBarActivity.class));
        }
    }


}

package com.dorlebex.hitfitpro.main.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.core.AppContext;
import app.home.component.PermissionHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * Tells how the watch works as the phone camera's shutter, then opens the camera: with the camera
 * permission granted the watch is put in camera mode and MirrorActivity2 takes over (it leaves
 * camera mode when it closes). Without the permission the helper's settings dialog shows and this
 * screen stays.
 */
public class CameraTipActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backView;
    public TextView titleView;
    public TextView tipView;
    public TextView openView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_camera_tip);
        backView = findViewByIds(R.id.iv_back);
        backView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = findViewByIds(R.id.tv_title);
        tipView = findViewByIds(R.id.tv_content);
        openView = findViewByIds(R.id.tv_confirm);
        titleView.setText(getString(R.string.user_device_camera));
        tipView.setText(getString(R.string.cameraTip_content));
        openView.setText(getString(R.string.cameraTip_open));
        // The 22 dp value is converted to pixels for this screen's density. The fill is the skin's
        // theme color.
        openView.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 22.0F), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        backView.setOnClickListener(this);
        openView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_confirm) {
            // The result comes back to onCameraPermission on this screen.
            PermissionHelper.requestCameraPermission(this, this::onCameraPermission);
        }
    }

    private void onCameraPermission(boolean granted) {
        // Denied: the watch is not put in camera mode and this screen stays open.
        if (!granted) {
            return;
        }
        // Camera mode is set before MirrorActivity2 starts, so the watch acts as the shutter once
        // the camera shows.
        AppContext.getInstance().getSdkImpl().setCameraActive(true);
        startActivity(new Intent(this, MirrorActivity2.class));
        // Finished, so going back from the camera skips this tip screen.
        finish();
    }
}

/*
 * Shows a help screen for watch message push and sends each button to another screen. The targets
 * are the feedback form, the run-in-background guide, the system notification-listener settings,
 * or a settings page opened through SettingsHelper. onCreate inflates the layout and colours the
 * buttons with theme colours read through the skin library, so they follow the active skin. It
 * then wires each click to a small handler that only starts an activity or closes the page.
 * Nothing is stored between clicks.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.backgroup.RunBackgroundActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.FeedBackActivity;
import com.dorlebex.mobosmart.R;

import app.log.LogHelper;
import app.core.main.ble.helper.SettingsHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * 信息推送 帮助页面
 */
public class MessagePushHelpActivity extends BaseActivity {

    public ImageView backButton;
    public View proceedButton;
    public TextView titleView;
    public View helpButton;
    public View notificationButton;
    public View runBackgroundButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_message_push_help);

        proceedButton = findViewByIds(R.id.tv_proceed);
        // Rounded background whose colour comes from SkinCompatResources, so it changes with the
        // current skin rather than being fixed in the layout.
        proceedButton.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        proceedButton.setOnClickListener(this::openFeedback);

        backButton = (ImageView) findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleView = (TextView) findViewByIds(R.id.tv_title);
        titleView.setText(R.string.quickHelp_title);

        runBackgroundButton = findViewByIds(R.id.tv_btn_save_2);
        runBackgroundButton.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dpToPx(this, 2), DensityUtils.dpToPx(this, 15), 0, SkinCompatResources.getColor(this, R.color.theme_text_color4), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        runBackgroundButton.setOnClickListener(this::openRunBackground);

        notificationButton = findViewByIds(R.id.tv_btn_save_5);
        helpButton = findViewByIds(R.id.tv_btn_save_6);
        notificationButton.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dpToPx(this, 2), DensityUtils.dpToPx(this, 15), 0, SkinCompatResources.getColor(this, R.color.theme_text_color4), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
        notificationButton.setOnClickListener(this::openNotificationSettings);
        // Hands the settings helper the application instance rather than this activity as the
        // context.
        helpButton.setOnClickListener(v -> SettingsHelper.getInstance().openSettings(HitFitApplication.getInstance()));

        // Looks up tv_proceed a second time and replaces the click listener set above. Both
        // handlers start FeedBackActivity, so the button opens the same screen either way.
        proceedButton = findViewByIds(R.id.tv_proceed);
        proceedButton.setOnClickListener(this::proceedToFeedback);
        backButton.setOnClickListener(this::close);
    }

    private void openFeedback(View v) {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    private void openRunBackground(View v) {
        startActivity(new Intent(this, RunBackgroundActivity.class));
    }

    private void openNotificationSettings(View v) {
        // Records the click under the CONNECT log type before the user leaves the app for system
        // settings.
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, TAG, "onClick: tv_explainMain");
        // Opens the system page where the user grants notification-listener access. The action is
        // given as a plain string.
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    private void proceedToFeedback(View v) {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    private void close(View v) {
        // Only finishes this page, returning to whatever screen launched it.
        finish();
    }
}

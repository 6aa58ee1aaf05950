/*
 * Lets the signed-in user enter an email for their account and starts its verification. The field
 * is prefilled from DataManager's main user unless that is a guest account. Proceed validates the
 * trimmed text; when a web id is stored for the user, it sends updateEmail with retries, and on
 * success it saves the email and requests a verification mail, whose success opens
 * GuideVerifyEmail. With no web id the server update is skipped and GuideVerifyEmail opens at
 * once.
 */
package com.dorlebex.hitfitpro.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.mobosmart.R;

import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.http2.ApiRequester;
import app.log.LogHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util2.PrefsHelper;

import skin.support.content.res.SkinCompatResources;

public class GuideChangeEmailActivity extends BaseActivity implements View.OnClickListener {
    public EditText etMessage;
    public ImageView ivBack;
    public ImageView ivClose;
    public ConstraintLayout layoutEditMessage;
    public int retryCount = 0;
    public TextView tvProceed;
    public TextView tvTip;
    public TextView tvTitle;

    public GuideChangeEmailActivity() {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                int what = message.what;
                if (what != 16) {
                    if (what == 17) {
                        GuideChangeEmailActivity.this.tvTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    GuideChangeEmailActivity.this.tvTip.setVisibility(View.GONE);
                }
            }
        };
        new Bundle();
    }

    /**
     * Both backgrounds come from DrawableUtils.roundRect, using 10 dp converted to pixels for this
     * display and a color read through SkinCompatResources, so they follow the active skin.
     */
    public final void initView() {
        this.layoutEditMessage.setBackground(DrawableUtils.roundRect(0, DensityUtils.dpToPx(this, 10.0f), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));

        this.tvProceed.setBackground(DrawableUtils.roundRect(0, DensityUtils.dpToPx(this, 10.0f), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
    }

    /**
     * getAccount must be non-null for any non-null main user, since contains is called on it
     * directly. With no main user the field stays empty.
     */
    public final void loadCurrentAccount() {
        User mainUser = DataManager.getInstance().getMainUser();
        // Guest accounts are not prefilled
        if (mainUser != null && !mainUser.getAccount().contains("tourist:")) {
            this.etMessage.setText(mainUser.getAccount());
        }
    }

    /**
     * Fills the bundle with the email plus the user id and the account as stored at call time,
     * before setAccount overwrites it. It then starts GuideVerifyEmail, saves the email as the
     * user's account and finishes this screen. getMainUser must return a user here, because its
     * fields are read without a null check.
     */
    public final void openVerifyEmail(String email) {
        Intent intent = new Intent(this, GuideVerifyEmail.class);
        Bundle bundle = new Bundle();
        bundle.putString(PreferenceKeys.BUNDLE_EMAIL, email);
        User mainUser = DataManager.getInstance().getMainUser();
        bundle.putString(PreferenceKeys.BUNDLE_USER_ID, mainUser.getUserId());
        bundle.putString(PreferenceKeys.BUNDLE_ACCOUNT, mainUser.getAccount());
        intent.putExtras(bundle);
        startActivity(intent);
        mainUser.setAccount(email);
        DataManager.getInstance().saveUser(mainUser);

        finish();
    }

    /**
     * Shows the loading dialog and asks the server to send a verification mail to the address.
     * Only success moves on to openVerifyEmail; an error just dismisses the dialog and leaves the
     * user on this screen.
     */
    public final void requestEmailVerification(final String email) {
        showLoadingDialog();
        new UserUtils().sendEmailVerification(email, this, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onError(T t) {
                GuideChangeEmailActivity.this.dismissLoadDialog();
            }

            @Override
            public <T> void onSuccess(T t) {
                GuideChangeEmailActivity.this.openVerifyEmail(email);
            }
        });
    }

    /**
     * Looks up the web id for the main user. A blank id skips the server update entirely, and a
     * non-blank one must be numeric, because Integer.parseInt throws otherwise.
     */
    public final void updateAccountEmail(final String email) {
        final User mainUser = DataManager.getInstance().getMainUser();
        String webIdByUserId = DataManager.getInstance().getWebIdByUserId(String.valueOf(mainUser.getUserId()));
        if (!FormatUtils.isBlank(webIdByUserId)) {
            new UserUtils().updateEmail(email, Integer.parseInt(webIdByUserId), this, new ApiRequester.ResultCallback() {
                @Override
                public <T> void onError(T t) {
                    app.log.upload.LogHelper.logLevel3(GuideChangeEmailActivity.this.TAG, "onFail: ");
                    // Retry up to three times before reporting the failure
                    if (GuideChangeEmailActivity.this.retryCount < 3) {
                        // retryCount lives on the activity and is not reset here. Errors seen at
                        // counts 0, 1 and 2 each resend and bump it, so the fourth failed request,
                        // seen at count 3, shows the fail dialog.
                        GuideChangeEmailActivity.this.updateAccountEmail(email);
                        GuideChangeEmailActivity.this.retryCount++;
                        return;
                    }
                    GuideChangeEmailActivity.this.showRequestFailDialog(t);
                    GuideChangeEmailActivity.this.dismissLoadDialog();
                }

                @Override
                public <T> void onSuccess(T t) {
                    app.log.upload.LogHelper.logLevel3(GuideChangeEmailActivity.this.TAG, "onSuccess: ");
                    // The loading dialog is dismissed before requestEmailVerification shows it
                    // again for the second request. The user is then saved with the new email as
                    // both account and email.
                    GuideChangeEmailActivity.this.dismissLoadDialog();
                    GuideChangeEmailActivity.this.requestEmailVerification(email);
                    if (mainUser != null) {
                        mainUser.setAccount(email);
                        mainUser.setEmail(email);
                        DataManager.getInstance().saveUser(mainUser);
                    }
                    PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", mainUser.getUserId());
                }
            });
        } else {
            openVerifyEmail(email);
        }
    }

    public final void validateAndSubmit() {
        if (FormatUtils.hasText(this.etMessage)) {
            if (FormatUtils.isValidEmail(this.etMessage.getText().toString().trim())) {
                this.tvTip.setVisibility(View.GONE);
                updateAccountEmail(this.etMessage.getText().toString().trim());
                return;
            }
            this.tvTip.setVisibility(View.VISIBLE);
            this.tvTip.setText(R.string.user_account_inputEmailError);
            return;
        }
        this.tvTip.setVisibility(View.VISIBLE);
        this.tvTip.setText(getString(R.string.user_account_emailEmpty));
    }

    /**
     * Back finishes the screen, close only clears the input, and proceed runs validation. Each
     * action is then logged asynchronously under the CONNECT type, with an action_ tag built from
     * the class name.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + getLocalClassName(), " back ");
        } else if (view.getId() == R.id.iv_close) {
            this.etMessage.setText("");
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + getLocalClassName(), "  close input ");
        } else if (view.getId() == R.id.tv_proceed) {
            validateAndSubmit();
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + getLocalClassName(), " proceed  ");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the view lookups. Every field must be assigned before
        // initView and loadCurrentAccount run, because both use the fields directly.
        addContentView(R.layout.activity_acconut_create_email);
        this.layoutEditMessage = (ConstraintLayout) findViewByIds(R.id.layout_edit_message);
        this.etMessage = (EditText) findViewByIds(R.id.et_message);
        this.tvProceed = (TextView) findViewByIds(R.id.tv_proceed);
        this.ivClose = (ImageView) findViewByIds(R.id.iv_close);
        this.ivBack = (ImageView) findViewByIds(R.id.iv_back);
        this.ivBack.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        this.tvTip = (TextView) findViewByIds(R.id.tv_tip);
        this.tvTitle = (TextView) findViewByIds(R.id.tv_title);
        this.ivClose.setOnClickListener(this);
        this.tvProceed.setOnClickListener(this);
        this.ivBack.setOnClickListener(this);
        this.tvTitle.setText(getString(R.string.user_account_verifyEmailTitle));
        initView();
        loadCurrentAccount();
    }
}

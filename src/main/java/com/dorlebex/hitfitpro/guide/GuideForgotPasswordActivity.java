/*
 * Lets a user request a password reset mail for an email address, prefilled with the last login
 * account saved in preferences. Proceed trims and validates the field, asks the server whether the
 * user exists, and sends the reset mail only for an existing user. The two server calls are
 * nested, so the loading dialog shown first stays up until one of the callbacks dismisses it.
 * Success closes the screen with a toast, and each failure shows a tip dialog or a network error
 * dialog.
 */
package com.dorlebex.hitfitpro.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserExistEntity;
import com.dorlebex.mobosmart.R;

import app.http2.ApiRequester;
import app.log.LogHelper;
import app.network.model.ApiResponse;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util2.PrefsHelper;

import skin.support.content.res.SkinCompatResources;

public class GuideForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    public EditText emailInput;
    public ImageView backView;
    public TextView proceedView;

    /**
     * Prefills the field from the LAST_LOGIN_ACCOUNT preference, falling back to an empty string
     * when nothing is saved.
     */
    public final void initView() {
        this.emailInput.setText(PrefsHelper.getString2(this, "LAST_LOGIN_ACCOUNT", ""));
        this.proceedView.setBackground(DrawableUtils.roundRect(0, DensityUtils.dpToPx(this, 10.0f), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
    }

    /**
     * An empty field and a malformed address both end in the same short toast, since 0 is
     * Toast.LENGTH_SHORT. Only a valid trimmed address reaches the server.
     */
    public final void requestPasswordReset() {
        if (FormatUtils.hasText(this.emailInput)) {
            if (FormatUtils.isValidEmail(this.emailInput.getText().toString().trim())) {
                showLoadingDialog();
                new UserUtils().checkUserExists(this.emailInput.getText().toString().trim(), new ApiRequester.ResultCallback() {
                    @Override
                    public <T> void onError(T t) {
                        GuideForgotPasswordActivity.this.dismissLoadDialog();
                        GuideForgotPasswordActivity.this.showNetWorkErrorDialog();
                    }

                    @Override
                    public <T> void onSuccess(T t) {
                        final UserExistEntity userExistEntity = (UserExistEntity) t;
                        // A null result, or one whose isData is false, is treated as no such user
                        // and ends the flow with the server_error_1008 message. Otherwise the
                        // reset mail is sent.
                        if (userExistEntity == null || !userExistEntity.isData()) {
                            GuideForgotPasswordActivity.this.dismissLoadDialog();
                            DialogHelper.getInstance().showTipDialog(GuideForgotPasswordActivity.this, GuideForgotPasswordActivity.this.getString(R.string.server_error_1008));
                            return;
                        }
                        // The field is read again here instead of reusing the checked value, so
                        // the mail goes to whatever the field holds when the existence check
                        // answers.
                        new UserUtils().sendResetEmail(GuideForgotPasswordActivity.this.emailInput.getText().toString().trim(), HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
                            @Override
                            public <T> void onError(T t) {
                                // Starts from the login_tip_emailError text and replaces it with
                                // the server's message when an error object is passed; that object
                                // is cast to ApiResponse.
                                GuideForgotPasswordActivity.this.dismissLoadDialog();
                                String string = GuideForgotPasswordActivity.this.getString(R.string.login_tip_emailError);
                                if (t != null) {
                                    string = ((ApiResponse) t).getMsg();
                                }
                                DialogHelper.getInstance().showTipDialog(GuideForgotPasswordActivity.this, string);
                            }

                            @Override
                            public <T> void onSuccess(T t) {
                                // Dismisses the dialog and finishes before the toast, which still
                                // shows with the activity as its context. 1 is Toast.LENGTH_LONG.
                                GuideForgotPasswordActivity.this.dismissLoadDialog();
                                GuideForgotPasswordActivity.this.finish();
                                Toast.makeText(GuideForgotPasswordActivity.this, GuideForgotPasswordActivity.this.getString(R.string.login_tip_sendSuccess), 1
                                ).show();
                            }
                        });
                    }
                });
                return;
            }
            Toast.makeText(this, getString(R.string.login_tip_emailError), 0).show();
            return;
        }
        Toast.makeText(this, getString(R.string.login_tip_emailError), 0).show();
    }

    /**
     * Back closes the screen and proceed starts the reset request. Each action is then logged
     * asynchronously with an action_ tag built from the class name.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + getLocalClassName(), " back ");
        } else if (view.getId() == R.id.tv_proceed) {
            requestPasswordReset();
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + getLocalClassName(), " proceed ");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Views are looked up after the layout is set. initView must follow the lookups because it
        // writes to emailInput and proceedView.
        addContentView(R.layout.activity_guide_forgotpassword);
        ConstraintLayout layout = (ConstraintLayout) findViewByIds(R.id.layout_email);
        this.emailInput = (EditText) findViewByIds(R.id.et_email);
        this.proceedView = (TextView) findViewByIds(R.id.tv_proceed);
        this.backView = (ImageView) findViewByIds(R.id.iv_back);
        this.backView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        this.backView.setOnClickListener(this);
        this.proceedView.setOnClickListener(this);
        initView();
    }
}

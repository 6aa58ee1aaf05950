/*
 * An email-verification step of the app's setup guide: the user enters an emailed code of at most
 * four characters, asks for the email again or switches to a change-email screen. The email,
 * account and userId fields are read from the stored main user and then passed into each network
 * call. Proceeding sends the code, then updateProgress records guide progress 8 on the server
 * (when a web id exists), and goToScanPage saves progress 8 locally and opens ScanActivity. On
 * each resume, checkVerifyStatus asks the server whether the email is already verified and, if so,
 * jumps straight to MainActivity.
 */
package com.dorlebex.hitfitpro.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;

import app.log.LogHelper;
import app.util.FormatUtils;
import app.util.DialogHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.data.DataManager;
import app.constants.PreferenceKeys;
import app.util2.PrefsHelper;
import app.http2.ApiRequester;
import app.network.model.ApiResponse;

import skin.support.content.res.SkinCompatResources;

public class GuideVerifyEmail extends BaseActivity implements View.OnClickListener {
    public EditText etInput;
    /**
     * These start empty and are filled by loadUserInfo in onCreate, before any click handler can
     * read them.
     */
    public String email = "";
    public String account = "";
    public String userId = "";
    public TextView tvProceed, tvSendEmail, tvChangeEmail, tvEmailTip, tvTip;

    public ImageView iv_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_verify_email);
        etInput = findViewByIds(R.id.et_code);
        // The input is capped at four characters, but shorter codes are not rejected here; the
        // server decides.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        tvProceed = findViewByIds(R.id.tv_proceed);
        tvSendEmail = findViewByIds(R.id.tv_sendMailAgain);
        tvChangeEmail = findViewByIds(R.id.tv_changeEmail);
        tvEmailTip = findViewByIds(R.id.tv_emailTip);
        tvTip = findViewByIds(R.id.tv_tip);
        ConstraintLayout flLayout = findViewByIds(R.id.layout_code);

        iv_back = findViewByIds(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tvSendEmail.setOnClickListener(this);
        tvChangeEmail.setOnClickListener(this);
        tvProceed.setOnClickListener(this);
        // The back arrow is tinted with the current skin's text color so it matches the theme.
        iv_back.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));

        initView();
        // This also runs in onResume, so on first start it runs twice, and after returning from
        // another screen (such as the change-email one) the tip shows whatever email is stored
        // then.
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        checkVerifyStatus();
    }

    public final void initView() {
        // Each background has a corner size of 10dp converted to pixels for the screen density,
        // e.g. 30px at density 3.
        etInput.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
        tvProceed.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        tvSendEmail.setBackground(DrawableUtils.createDrawable(DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 10.0F), 0, getResources().getColor(R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_text_color6)));
        tvChangeEmail.setBackground(DrawableUtils.createDrawable(DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 10.0F), 0, getResources().getColor(R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_text_color6)));
    }

    // Skips the guide if the server already reports the email as verified
    public final void checkVerifyStatus() {
        User user = DataManager.getInstance().getMainUser();
        // The numeric user id is turned into a string by appending "" to look up its web id.
        String webId = DataManager.getInstance().getWebIdByUserId(user.getUserId() + "");
        // With no web id there is nothing to ask the server, and Integer.parseInt below would fail
        // on a blank value.
        if (FormatUtils.isBlank(webId)) {
            return;
        }
        UserUtils mUserUtils = new UserUtils();
        mUserUtils.getUserInfo(Integer.parseInt(webId), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                UserLoginEntity response = (UserLoginEntity) result;
                try {
                    // A missing data object throws here; the catch swallows it and the user simply
                    // stays on this screen.
                    int verify = response.getData2().getVerify();
                    // Any non-zero verify value counts as verified.
                    if (verify != 0) {
                        // Progress is written to the current user, while the web id above came
                        // from the main user.
                        User user = DataManager.getInstance().getCurrentUser();
                        user.setProgress(8);
                        DataManager.getInstance().saveUser(user);

                        Intent intent = new Intent(GuideVerifyEmail.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Server errors are ignored, so the user continues with manual verification.
            @Override public <T> void onError(T result) { }
        });

    }

    public final void loadUserInfo() {
        email = DataManager.getInstance().getMainUser().getEmail();
        account = DataManager.getInstance().getMainUser().getAccount();
        userId = DataManager.getInstance().getMainUser().getUserId();
        tvEmailTip.setText(getResources().getString(R.string.login_verifyEmail_enterCodeTip) + " " + email + " " + getResources().getString(R.string.login_verifyEmail_confirmEmailTip));
    }

    public final void verifyCode() {
        showLoadingDialog();
        UserUtils mUserUtils = new UserUtils();
        // The code is checked against the account, not the email address.
        mUserUtils.verifyEmailCode(account, etInput.getText().toString(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onError(T result) {
                dismissLoadDialog();
                // Only error code 1007 reveals tvTip; any other error, or a null result, just
                // closes the loading dialog with no message.
                if (result != null && ((ApiResponse) result).getCode() == 1007) {
                    tvTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public <T> void onSuccess(T result) {
                dismissLoadDialog();
                if (result != null) {
                    Log.v("YHF_TEST", result.toString());
                }
                // Any successful response moves on to recording progress; the result's content is
                // only logged.
                updateProgress();

            }
        });
    }

    private void updateProgress() {
        // The loading dialog is shown again because both callers dismiss theirs before calling
        // here.
        showLoadingDialog();
        final String webId = DataManager.getInstance().getWebIdByUserId(userId + "");
        if (!FormatUtils.isBlank(webId)) {
            UserUtils mUserUtils = new UserUtils();
            // 8 is the same progress value goToScanPage saves locally, keeping server and device
            // in step.
            mUserUtils.updateUserProgress(Integer.parseInt(webId), 8, HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
                @Override
                public <T> void onSuccess(T result) {
                    dismissLoadDialog();
                    goToScanPage();
                }

                @Override
                public <T> void onError(T result) {
                    dismissLoadDialog();
                    // On failure the user stays here; local progress is not updated and the scan
                    // page is not opened.
                    DialogHelper.getInstance().showTipDialog(GuideVerifyEmail.this, getString(R.string.signIn_setErrorTip));
                    if (result != null) {
                        Log.v("YHF_TEST", "bean = " + result.toString());
                    }
                }
            });
        } else {
             // Without a web id the server update is skipped and the guide continues with local
             // progress only.
             dismissLoadDialog();
             goToScanPage();
        }
    }

    public final void resendEmail() {
        showLoadingDialog();
        UserUtils mUserUtils = new UserUtils();
        mUserUtils.sendVerifyEmail(email, this, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                dismissLoadDialog();
                Log.v("YHF_TEST", "login success");
                Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T> void onError(T result) {
                Log.v("YHF_TEST", "login fail");
                dismissLoadDialog();
                // Without a response object the dialog falls back to the literal "Error";
                // otherwise the server's message is shown.
                String msg = "Error";
                if (result != null) {
                    ApiResponse bean = (ApiResponse) result;
                    msg = bean.getMsg();
                    // Code 2007: email already verified, continue the guide
                    if (bean.getCode() == 2007) {
                        updateProgress();
                        return;
                    }
                }
                DialogHelper.getInstance().showTipDialog(GuideVerifyEmail.this, msg);
            }
        });
    }

    private void goToScanPage() {
        User user = DataManager.getInstance().getCurrentUser();
        user.setProgress(8);
        DataManager.getInstance().saveUser(user);
        // A tourist user also gets progress 1 stored under a separate temporary preference key.
        if (DataManager.getInstance().getCurrentUser().getUserId().equals(PreferenceKeys.TOURIST)){

            PrefsHelper.putInt2(HitFitApplication.getInstance(), PreferenceKeys.TEMP_USER_ID_PROGRESS,1);
        }
        // Unlike the skip path in checkVerifyStatus, this activity is not finished here, so it
        // stays beneath ScanActivity.
        Intent intent = new Intent(GuideVerifyEmail.this, ScanActivity.class);
        intent.putExtra("flag", true);
        startActivity(intent);
        // An analytics event records that the verify step of the guide was passed.
        sendFirebase("guide_page_verify");
    }

    @Override
    public void onClick(View v) {
        // Every branch logs the tapped action, tagged with this activity's class name.
        if (v.getId() == R.id.iv_back) {
            finish();
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + this.getLocalClassName(), " back ");
        } else if (v.getId() == R.id.tv_changeEmail) {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + this.getLocalClassName(), " change email ");
            // The flag is set before opening the change-email screen; the new email appears here
            // when onResume reloads it.
            PrefsHelper.putBoolean2(HitFitApplication.getInstance(),PreferenceKeys.GUIDE_CHANGE_EMAIL_FLAG,true);
            Intent intent = new Intent(GuideVerifyEmail.this, GuideChangeEmailActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_sendMailAgain) {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + this.getLocalClassName(), " send again ");
            resendEmail();
        } else if (v.getId() == R.id.tv_proceed) {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "action_" + this.getLocalClassName(), " proceed ");
            verifyCode();
        }
    }
}

/*
 * Runs the email sign-up screen, where the user enters an email, asks for a mailed code, types a
 * password and the code, and proceeds. A send tap checks the email and requests a code. A
 * one-second Timer then counts down on the send button and blocks resends until it ends. A proceed
 * tap checks the fields in order, has the server verify the code, and only then registers the
 * account with a hashed password. On success the new user is saved locally and in preferences, and
 * confirming the dialog opens the profile-setup screen.
 */
package com.dorlebex.hitfitpro.guide;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.onboarding.UserProfiles;
import app.data.DataManager;
import app.util2.PrefsHelper;
import app.http2.ApiRequester;
import app.network.model.ApiResponse;

import java.util.Timer;
import java.util.TimerTask;

import skin.support.content.res.SkinCompatResources;

/**
 * Views are looked up once in onCreate, and the callbacks below reach them from timer and network
 * threads through the fields.
 */
public class GuideSignUpActivity extends BaseActivity {

    public EditText tvMessage;
    public EditText etFirstPassword;
    public EditText etVerify;
    public TextView tvSend;
    public TextView tvProceed;
    public ImageView imgEye;
    public TextView tvTip;
    public TextView tvTitle;
    public ImageView ivBack;
    /**
     * One Timer serves the whole activity, and startCountdown schedules each countdown task on it.
     */
    public Timer timer = new Timer();
    /**
     * Kept in a field so the task can cancel itself from inside run once the count reaches zero.
     */
    public TimerTask theTimerTask;
    /**
     * -1 means no countdown is running, and any positive value is the number of seconds left
     * before a new code may be requested.
     */
    public int countdownSeconds = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_sign_up);
        tvMessage = (EditText) findViewByIds(R.id.et_message);
        etFirstPassword = (EditText) findViewByIds(R.id.et_first_password);
        etVerify = (EditText) findViewByIds(R.id.et_verify);
        tvSend = (TextView) findViewByIds(R.id.tv_send);
        tvProceed = (TextView) findViewByIds(R.id.tv_proceed);
        imgEye = (ImageView) findViewByIds(R.id.img_eye);
        tvTip = (TextView) findViewByIds(R.id.tv_tip);
        tvTitle = (TextView) findViewByIds(R.id.tv_title);
        ivBack = (ImageView) findViewByIds(R.id.iv_back);
        ivBack.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        ivBack.setOnClickListener(this::onBackClicked);
        // The eye is marked selected first so the toggle below flips it to unselected and masks
        // the password, so the field opens hidden.
        imgEye.setSelected(true);
        togglePasswordVisibility();
        tvTitle.setText(getString(R.string.login_choice_signUp));

        // Highlight the field on every second touch event
        tvMessage.setOnTouchListener(new View.OnTouchListener() {
            // Each field keeps its own counter, so touches on one field never shift the phase of
            // another.
            private int touch = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touch++;
                // Every MotionEvent counts, so a tap with no move events (down, then up) reaches 2
                // on the up and moves the highlight to this field.
                if (touch == 2) {
                    touch = 0;
                    tvMessage.setCursorVisible(true);
                    etFirstPassword.setCursorVisible(false);
                    etVerify.setCursorVisible(false);
                    setFocus(0);
                }
                // Returning false leaves the event to the EditText, so it still takes focus,
                // places the caret and opens the keyboard.
                return false;
            }
        });

        etFirstPassword.setOnTouchListener(new View.OnTouchListener() {
            private int touch = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touch++;
                if (touch == 2) {
                    touch = 0;
                    etFirstPassword.setCursorVisible(true);
                    tvMessage.setCursorVisible(false);
                    etVerify.setCursorVisible(false);
                    setFocus(1);
                }
                return false;
            }
        });

        etVerify.setOnTouchListener(new View.OnTouchListener() {
            private int touch = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touch++;
                if (touch == 2) {
                    touch = 0;
                    etVerify.setCursorVisible(true);
                    tvMessage.setCursorVisible(false);
                    etFirstPassword.setCursorVisible(false);
                    setFocus(2);
                }
                return false;
            }
        });

        tvSend.setBackground(DrawableUtils.createBackground(0, DensityUtils.dip2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
        tvProceed.setBackground(DrawableUtils.createBackground(0, DensityUtils.dip2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        tvSend.setText(R.string.signUp_send);
        // -1 draws all three fields unhighlighted, so no field looks focused until one is touched.
        setFocus(-1);

    }

    private void onBackClicked(View view) {
        finish();
    }

    public void clickEye(View view) {
        togglePasswordVisibility();
    }

    /**
     * The selected eye means the password shows as plain text. Each call flips between that and
     * the masked form.
     */
    public final void togglePasswordVisibility() {
        if (!imgEye.isSelected()) {
            imgEye.setSelected(true);
            etFirstPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Swapping the transformation method can reset the selection, so the caret is put back
            // at the end of the text.
            etFirstPassword.setSelection(etFirstPassword.getText().toString().length());
        } else {
            imgEye.setSelected(false);
            etFirstPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etFirstPassword.setSelection(etFirstPassword.getText().toString().length());
        }
    }

    /**
     * The -1 guard stops a second task from being scheduled while one runs. For example, a success
     * callback that arrives during a countdown leaves the running countdown as it is.
     */
    public void startCountdown() {
        if (countdownSeconds == -1) {
            countdownSeconds = 60;
            theTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread, so text changes are posted through the handler
                    // rather than made on the views here.
                    countdownSeconds--;
                    if (countdownSeconds == 0) {
                        theTimerTask.cancel();
                        // Going back to -1 lets the next successful code request start a fresh
                        // countdown.
                        countdownSeconds = -1;
                        handler.post(() -> resetSendButtonText());
                    } else {
                        handler.post(() -> showCountdownText());
                    }
                }

                private void showCountdownText() {
                    if (tvSend != null) {
                        tvSend.setText(countdownSeconds + "s");
                    }
                }

                private void resetSendButtonText() {
                    if (tvSend != null) {
                        tvSend.setText(getString(R.string.signUp_send));
                    }
                }
            };
            // With a delay of 0 the first tick runs at once and turns 60 into 59, so the button
            // shows 59s right away. The tick at about 59 seconds brings the count to 0 and
            // restores the send label.
            timer.schedule(theTimerTask, 0, 1000);
        }
    }

    // Retry counter for requests that failed without a server response
    private int count;

    /**
     * The code typed in the verify field is read but not sent, because verifyCode has already
     * checked it. The password is sent only as its md5Hex digest, untrimmed, while the email is
     * trimmed.
     */
    public final void signUp() {
        String email = tvMessage.getText().toString().trim();
        String password = etFirstPassword.getText().toString();
        String verify = etVerify.getText().toString().trim();
        showLoadingDialog();
        new UserUtils().register(email, FormatUtils.md5Hex(password), HitFitApplication.getInstance(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                dismissLoadDialog();
                UserLoginEntity loginEntity = (UserLoginEntity) result;
                User user = UserProfiles.createUser();
                UserLoginData data2 = loginEntity.getData2();
                user.setAccount(data2.getAccount());
                // The local user id is the account string, not the server id. The server id is
                // kept separately as the web id.
                user.setUserId(String.valueOf(data2.getAccount()));
                user.setWebId(String.valueOf(data2.getId()));
                user.setAccount(data2.getAccount());
                user.setEmail(data2.getAccount());
                if (data2.getGender() != null) {
                    // Gender is set only when the server sends it, and "1" maps to true. Any other
                    // non-null value maps to false.
                    user.setGender(data2.getGender().equals("1"));
                }
                DataManager.getInstance().saveUser(user);
                PrefsHelper.putString2(HitFitApplication.getInstance(), "CURRENT_USER_ID", user.getUserId());
                // The last-login account is not recorded for the "tourist" account.
                // CURRENT_USER_ID is always written.
                if (!user.getAccount().equals("tourist")) {
                    PrefsHelper.putString2(HitFitApplication.getInstance(), "LAST_LOGIN_ACCOUNT", user.getAccount());
                }
                DialogHelper.getInstance().showTipDialogWithCancel(GuideSignUpActivity.this, getString(R.string.signIn_completeRegister_success), getString(R.string.dialog_Yes));
                // The next screen opens only from the dialog's proceed action. Cancelling the
                // dialog leaves the user on this screen with the account already saved.
                DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                    @Override
                    public void onProceed() {
                        GuideSignUpActivity.this.finish();
                        Intent intent = new Intent(GuideSignUpActivity.this, LoginSetUserInfoActivity.class);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public <T> void onError(T error) {
                dismissLoadDialog();
                // A non-null error is a server answer, and it is shown only when its message is
                // not blank. A null error means no answer came, and the request is retried.
                if (error != null) {
                    ApiResponse errorRes = (ApiResponse) error;
                    if (!FormatUtils.isBlank(errorRes.getMsg()))
                        DialogHelper.getInstance().showTipDialogWithCancel(GuideSignUpActivity.this, errorRes.getMsg(), getString(R.string.dialog_OK));
                } else {
                    // count is shared with requestVerifyCode and never reset. For example, two
                    // retries used while requesting the code leave one retry for sign-up before
                    // the failure dialog appears.
                    if (count < 3) {
                        signUp();
                        count++;
                    } else {
                        showRequestFailDialog(null);
                    }
                }
            }
        });
    }

    /**
     * The checks run in order and the first failure shows its dialog. The length test uses the
     * trimmed password, so "  abc12  " has length 5 and is rejected.
     */
    public void sendProceed(View view) {
        if (FormatUtils.isBlank(tvMessage.getText().toString().trim())) {
            DialogHelper.getInstance().showTipDialogWithCancel(this, getString(R.string.login_createEmail_title), getString(R.string.dialog_action));
        } else if (FormatUtils.isBlank(etFirstPassword.getText().toString().trim())) {
            DialogHelper.getInstance().showTipDialogWithCancel(this, getString(R.string.dialog_passwordCannotEmpty), getString(R.string.dialog_action));
        } else if (etFirstPassword.getText().toString().trim().length() < 6) {
            DialogHelper.getInstance().showTipDialogWithCancel(this, getString(R.string.dialog_passwordLessThan6), getString(R.string.dialog_action));
        } else if (FormatUtils.isBlank(etVerify.getText().toString().trim())) {
            DialogHelper.getInstance().showTipDialogWithCancel(this, getString(R.string.register_noVerifyTips), getString(R.string.dialog_action));
        } else {
            verifyCode();
        }
    }

    // The server checks the mailed code before the account is made; a wrong code makes none.
    public final void verifyCode() {
        showLoadingDialog();
        new UserUtils().verifyEmailCode(tvMessage.getText().toString().trim(), etVerify.getText().toString().trim(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                // Nothing is dismissed here: signUp shows the loading dialog again and dismisses
                // it when registration ends.
                signUp();
            }

            @Override
            public <T> void onError(T error) {
                dismissLoadDialog();
                showRequestFailDialog(error);
            }
        });
    }

    /**
     * A running countdown makes the send button do nothing. An empty field shows the inline tip,
     * while a malformed address shows a dialog instead.
     */
    public void sendVerify(View view) {
        if (countdownSeconds > 0) return;
        if (FormatUtils.isBlank(tvMessage.getText().toString())) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(getString(R.string.login_createEmail_title));
        } else {
            tvTip.setVisibility(View.GONE);
            if (FormatUtils.isValidEmail(tvMessage.getText().toString().trim())) {
                requestVerifyCode(tvMessage.getText().toString().trim());
            } else {
                DialogHelper.getInstance().showTipDialogWithCancel(this, getString(R.string.user_account_inputEmailError), getString(R.string.dialog_OK));
            }
        }
    }


    /**
     * On success the sent dialog shows a fixed address string rather than the one typed, and the
     * countdown starts.
     */
    public final void requestVerifyCode(String email) {
        showLoadingDialog();
        new UserUtils().sendVerifyCode(email, this, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                showSentDialogWithEmail("support@mail.example");
                startCountdown();
                dismissLoadDialog();
            }

            @Override
            public <T> void onError(T error) {
                dismissLoadDialog();
                ApiResponse errorRes = (ApiResponse) error;
                if (errorRes != null) {
                    // Code 2000 has its own localized message. Other server errors show the
                    // server's message text as it stands.
                    if (errorRes.getCode() == 2000) {
                        DialogHelper.getInstance().showTipDialogWithCancel(GuideSignUpActivity.this, getString(R.string.server_error_2000), getString(R.string.dialog_action));
                    } else {
                        DialogHelper.getInstance().showTipDialogWithCancel(GuideSignUpActivity.this, errorRes.getMsg(), getString(R.string.dialog_action));
                    }
                } else {
                    // A null error means no response came. The same request is repeated with the
                    // same email while the shared count is below 3.
                    if (count < 3) {
                        requestVerifyCode(email);
                        count++;
                    } else {
                        showRequestFailDialog(null);
                        dismissLoadDialog();
                    }
                }
            }
        });
    }

    /**
     * State -1 clears every highlight, 0 highlights the email field and 1 the password field, and
     * any other value highlights the verify field. The highlighted field gets a 2dp stroke in the
     * click color, and the others get no stroke.
     */
    public final void setFocus(int state) {
        if (state == -1) {
            etFirstPassword.setBackground(DrawableUtils.createBackground(0, DensityUtils.dip2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            etVerify.setBackground(DrawableUtils.createBackground(0, DensityUtils.dip2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            tvMessage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dip2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            // setTextCursorDrawable exists only from API 29 (Q), so older devices keep their
            // default caret.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                etFirstPassword.setTextCursorDrawable(null);
                etVerify.setTextCursorDrawable(null);
                tvMessage.setTextCursorDrawable(null);
            }
        } else if (state == 0) {
            tvMessage.setBackground(DrawableUtils.createBackground(DensityUtils.dip2px(this, 2), DensityUtils.dip2px(this, 10), 0, SkinCompatResources.getColor(this, R.color.theme_color_click), SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            etFirstPassword.setBackground(DrawableUtils.createBackground(0, DensityUtils.dip2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            etVerify.setBackground(DrawableUtils.createBackground(0, DensityUtils.dip2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                tvMessage.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.bg_edittext_textcursor));
                etFirstPassword.setTextCursorDrawable(null);
                etVerify.setTextCursorDrawable(null);
            }
        } else if (state == 1) {
            etFirstPassword.setBackground(DrawableUtils.createBackground(DensityUtils.dip2px(this, 2), DensityUtils.dip2px(this, 10), 0, SkinCompatResources.getColor(this, R.color.theme_color_click), SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            tvMessage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dip2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            etVerify.setBackground(DrawableUtils.createBackground(0, DensityUtils.dip2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                etFirstPassword.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.bg_edittext_textcursor));
                tvMessage.setTextCursorDrawable(null);
                etVerify.setTextCursorDrawable(null);
            }
        } else {
            etVerify.setBackground(DrawableUtils.createBackground(DensityUtils.dip2px(this, 2), DensityUtils.dip2px(this, 10), 0, SkinCompatResources.getColor(this, R.color.theme_color_click), SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            tvMessage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dip2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            etFirstPassword.setBackground(DrawableUtils.createBackground(0, DensityUtils.dip2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                etVerify.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.bg_edittext_textcursor));
                tvMessage.setTextCursorDrawable(null);
                etFirstPassword.setTextCursorDrawable(null);
            }

        }
    }

    /**
     * Only the email is colored: the span starts after the success text and its newline. For
     * example, a 20-character message gives text1 a length of 21, so the span covers index 21 to
     * the end.
     */
    public final void showSentDialogWithEmail(String email) {
        String text1 = getString(R.string.register_sendVerifySuccess) + "\n";
        String text = text1 + email;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.theme_text_color4)),
                text1.length(),
                text.length(),
                0);
        DialogHelper.getInstance().showSpannableTipDialog(this, R.dimen.common_dialog_height5, spannableString, getString(R.string.dialog_action));
    }
}
